// Stand-in for the OpenVPN engine's VpnProfile: a name, an id, and the server the config names.
package e.a.a;

import java.util.UUID;

public class a {

    /** The profile's name. */
    public String h;
    public String serverName;
    public String serverPort;
    public boolean useUdp;
    private final String uuid = UUID.randomUUID().toString();

    /** The profile's id. */
    public String s() {
        return uuid;
    }
}

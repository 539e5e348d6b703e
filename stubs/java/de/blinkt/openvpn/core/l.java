// Stand-in for the OpenVPN engine's profile store: the profiles of this run, by id.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class l {

    private static l instance;
    private final Map<String, e.a.a.a> profiles = new HashMap<>();
    String connectedId;

    /** The instance. */
    public static synchronized l f(Context context) {
        if (instance == null) instance = new l();
        return instance;
    }

    /** Add a profile. */
    public synchronized void a(e.a.a.a profile) {
        profiles.put(profile.s(), profile);
    }

    synchronized e.a.a.a get(String id) {
        return profiles.get(id);
    }

    /** Mark that no profile is connected. */
    public static void k(Context context) {
        f(context).connectedId = null;
    }
}

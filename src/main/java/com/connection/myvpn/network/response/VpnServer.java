/*
 * Gson fills these fields by reflection from JSON keys with the same names. DatabaseHelper writes
 * the same object back as JSON, so renaming a field changes both the wire format and the stored
 * rows. Keys missing from the JSON leave numbers at 0 and strings at null.
 */
package com.connection.myvpn.network.response;

/** One server as the server list sends it; configData is its OpenVPN config in base64. */
public class VpnServer {

    private String hostName;
    private String ipAddress;
    /**
     * The counters are long, so values beyond int's limit of about 2.1 billion still fit.
     */
    private long score;
    private long ping;
    private long speed;
    private String countryName;
    private String countryCode;
    private long sessions;
    private long uptime;
    private long totalUsers;
    private long totalTraffic;
    private String logType;
    private String configData;

    public String getHostName() {
        return hostName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public long getScore() {
        return score;
    }

    public long getPing() {
        return ping;
    }

    public long getSpeed() {
        return speed;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getSessions() {
        return sessions;
    }

    public long getUptime() {
        return uptime;
    }

    public long getTotalUsers() {
        return totalUsers;
    }

    public long getTotalTraffic() {
        return totalTraffic;
    }

    public String getLogType() {
        return logType;
    }

    public String getConfigData() {
        return configData;
    }
}

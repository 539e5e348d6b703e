/*
 * The constructor takes a full server description but keeps only name and configData, dropping
 * every other argument. The two getters are therefore the whole state. Neither value is checked,
 * so null passes through.
 */
package com.connection.myvpn.model;

/** The server picked for connecting; MainActivity reads its name and its OpenVPN config. */
public class Server {

    private final String name;
    private final String configData;

    public Server(String hostName, String ipAddress, String score, String ping, String speed,
                  String countryName, String countryCode, String sessions, String uptime,
                  String totalUsers, String totalTraffic, String logType, String name,
                  String message, String configData, int quality, String city, int type,
                  String region, int latitude, int longitude) {
        this.name = name;
        this.configData = configData;
    }

    public String getName() {
        return name;
    }

    public String getConfigData() {
        return configData;
    }
}

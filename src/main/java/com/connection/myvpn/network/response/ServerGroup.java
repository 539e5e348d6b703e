package com.connection.myvpn.network.response;

import java.util.List;

/** One country's group in the server list's answer. */
public class ServerGroup {

    private List<VpnServer> servers;

    public List<VpnServer> getServers() {
        return servers;
    }
}

/*
 * Checks which server name, port and protocol a fresh c_2 yields from OpenVPN config text, and
 * which texts must throw c_2.a.
 */
package de.blinkt.openvpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.StringReader;

public class ConfigParserTest {

    private static e.a.a.a parse(String config) throws Exception {
        c_2 parser = new c_2();
        parser.k(new StringReader(config));
        return parser.d();
    }

    @Test
    public void firstRemoteWinsOverGlobalsAndInlineBlocksAreSkipped() throws Exception {
        // The remote line's 443 and udp win over the earlier port 1000 and proto tcp, and remotes
        // inside <ca> or after the first are ignored. A bare remote falls back to the global port
        // and protocol.
        e.a.a.a profile = parse("port 1000\nproto tcp\n<ca>\nremote inline 1\n</ca>\nremote vpn.example.net 443 udp\nremote other 2\n");
        assertEquals("vpn.example.net", profile.serverName);
        assertEquals("443", profile.serverPort);
        assertTrue(profile.useUdp);
        profile = parse("# comment\nport 1000\nproto tcp\nremote vpn.example.net\n");
        assertEquals("1000", profile.serverPort);
        assertFalse(profile.useUdp);
    }

    @Test
    public void noServerOrMalformedIsAParseError() {
        // Expected failures: no remote, remote without host, port above 65535, unknown protocol,
        // unclosed block.
        for (String config : new String[]{"client\n", "remote\n", "remote h 70000\n", "remote h 1 icmp\n", "remote h\n<ca>\nx\n"}) {
            assertThrows(config, c_2.a.class, () -> parse(config));
        }
    }
}

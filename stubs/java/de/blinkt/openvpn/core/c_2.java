// Stand-in for the OpenVPN engine's config parser: reads an OpenVPN config's remote, port and proto
// into a profile; other directives and inline blocks (<ca>…</ca>) are read past.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class c_2 {

    /** A config that names no server or is malformed. */
    public static class a extends Exception {
        a(String message) {
            super(message);
        }
    }

    private String remoteHost;
    private String remotePort;
    private String remoteProto;
    private String port = "1194";
    private String proto = "udp";

    /** Parse the config. */
    public void k(Reader reader) throws IOException, a {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">")) {
                // Inline block contents are thrown away here, whereas the engine's parser stores
                // them, so a <ca> block becomes the profile's CA.
                String end = "</" + line.substring(1);
                String inner;
                do {
                    inner = lines.readLine();
                    if (inner == null) throw new a("unterminated inline block " + line);
                } while (!inner.trim().equals(end));
                continue;
            }
            // Words split on whitespace only; the engine's parser also honours quotes and
            // backslash escapes.
            String[] words = line.split("\\s+");
            switch (words[0]) {
                case "remote":
                    if (words.length < 2) throw new a("remote without a host");
                    // Later remote lines are ignored; the engine's parser keeps each remote as a
                    // connection entry.
                    if (remoteHost != null) break;
                    remoteHost = words[1];
                    if (words.length > 2) remotePort = checkPort(words[2]);
                    if (words.length > 3) remoteProto = checkProto(words[3]);
                    break;
                case "port":
                    if (words.length < 2) throw new a("port without a number");
                    port = checkPort(words[1]);
                    break;
                case "proto":
                    if (words.length < 2) throw new a("proto without a protocol");
                    proto = checkProto(words[1]);
                    break;
            }
        }
        if (remoteHost == null) throw new a("the config names no remote server");
    }

    private static String checkPort(String value) throws a {
        try {
            int number = Integer.parseInt(value);
            if (number > 0 && number < 65536) return value;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw new a("bad port " + value);
    }

    private static String checkProto(String value) throws a {
        if (value.startsWith("udp") || value.startsWith("tcp")) return value;
        throw new a("unknown protocol " + value);
    }

    /** The profile that was read. */
    public e.a.a.a d() {
        e.a.a.a profile = new e.a.a.a();
        profile.serverName = remoteHost;
        profile.serverPort = remotePort != null ? remotePort : port;
        profile.useUdp = (remoteProto != null ? remoteProto : proto).startsWith("udp");
        return profile;
    }
}

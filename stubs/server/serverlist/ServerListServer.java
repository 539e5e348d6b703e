// Stand-in for the server-list server, which can't be had here. Run from stubs/server:
//   java serverlist/ServerListServer.java PORT DATA_FILE
// The data file's first line names VpnServer's fields; each further line is a server, comma-separated.
// GET /servers answers with them grouped by country code as JSON; an unreadable file is an HTTP 500.
package serverlist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerListServer {

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/servers", exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        int status = 200;
        String body;
        try {
            body = toJson(Files.readAllLines(dataFile, StandardCharsets.UTF_8));
        } catch (IOException e) {
            status = 500;
            body = "{\"error\":\"cannot read the server list\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String toJson(List<String> lines) {
        String[] fields = lines.get(0).split(",");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            if (values.length != fields.length) continue;
            List<String> pairs = new ArrayList<>();
            for (int i = 0; i < fields.length; i++) {
                String value = values[i].trim();
                pairs.add('"' + fields[i] + "\":" + (value.matches("\\d+") ? value : '"' + value.replace("\"", "\\\"") + '"'));
            }
            groups.computeIfAbsent(values[List.of(fields).indexOf("countryCode")], k -> new ArrayList<>())
                    .add("{" + String.join(",", pairs) + "}");
        }
        List<String> json = new ArrayList<>();
        groups.forEach((code, servers) -> json.add("{\"countryCode\":\"" + code + "\",\"servers\":[" + String.join(",", servers) + "]}"));
        return "[" + String.join(",", json) + "]";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("server list on port " + args[0] + " from " + args[1]);
    }
}

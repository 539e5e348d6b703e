// Stand-in for the server-list server, which can't be had here. Run from this folder:
//   java serverlist/ServerListServer.java PORT DATA_FILE
// It answers GET /servers with the servers of the data file (one a line, comma-separated, in
// VpnServer's field order; # starts a comment) grouped by country as JSON; an unreadable data file
// is an HTTP 500.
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

    private static final String[] FIELDS = {"hostName", "ipAddress", "score", "ping", "speed", "countryName",
            "countryCode", "sessions", "uptime", "totalUsers", "totalTraffic", "logType", "configData"};
    private static final List<String> NUMBERS = List.of("score", "ping", "speed", "sessions", "uptime",
            "totalUsers", "totalTraffic");
    private static final int COUNTRY_CODE = 6;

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

    static String toJson(List<String> lines) {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] values = line.split(",", -1);
            if (values.length != FIELDS.length) continue;
            StringBuilder server = new StringBuilder("{");
            for (int i = 0; i < FIELDS.length; i++) {
                String value = values[i].trim();
                boolean number = NUMBERS.contains(FIELDS[i]);
                if (i > 0) server.append(',');
                server.append('"').append(FIELDS[i]).append("\":");
                server.append(number ? value : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
            }
            groups.computeIfAbsent(values[COUNTRY_CODE].trim(), k -> new ArrayList<>()).add(server.append('}').toString());
        }
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append("{\"countryCode\":\"").append(group.getKey()).append("\",\"servers\":[")
                    .append(String.join(",", group.getValue())).append("]}");
        }
        return json.append(']').toString();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("server list on port " + args[0] + " from " + args[1]);
    }
}

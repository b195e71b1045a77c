/*
 * Stand-in for the portal server, which is not available here: a small HTTP server on 127.0.0.1
 * that answers the app's two requests (see README) from a users file whose lines are
 * user,password,mail[,blocked]; a user's uid is its place among the users, from 1.
 * POST api/login (userName, password, tag): {"user":{"status":"1","uid":..,"mail":..}} on a match,
 * status "2" for a blocked user, "0" otherwise.
 * POST api/device (registrationId, type, uid): {"success":1} and the id kept for a known uid,
 * -1 when the id is missing or empty, 0 for an unknown uid.
 * Run: java portal.PortalServer PORT USERS_FILE
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortalServer {

    private final List<String[]> users = new ArrayList<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PortalServer(int port, Path usersFile) throws IOException {
        for (String line : Files.readAllLines(usersFile)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                users.add(line.trim().split(","));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/api/device", exchange -> answer(exchange, registerDevice(form(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The registration id kept for a uid, or null. */
    public String device(String uid) {
        return devices.get(uid);
    }

    private String login(Map<String, String> form) {
        for (int i = 0; i < users.size(); i++) {
            String[] user = users.get(i);
            if (user[0].equals(form.get("userName")) && user[1].equals(form.get("password"))) {
                if (user.length > 3 && user[3].equals("blocked")) {
                    return "{\"user\":{\"status\":\"2\"}}";
                }
                return "{\"user\":{\"status\":\"1\",\"uid\":\"" + (i + 1) + "\",\"mail\":" + quote(user[2]) + "}}";
            }
        }
        return "{\"user\":{\"status\":\"0\"}}";
    }

    private String registerDevice(Map<String, String> form) {
        String id = form.get("registrationId");
        if (id == null || id.isEmpty()) {
            return "{\"success\":-1}";
        }
        String uid = form.getOrDefault("uid", "");
        if (!uid.matches("[0-9]{1,9}") || Integer.parseInt(uid) < 1 || Integer.parseInt(uid) > users.size()) {
            return "{\"success\":0}";
        }
        devices.put(uid, id);
        return "{\"success\":1}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Portal stand-in at " + portal.url());
    }
}

/*
 * Stand-in for the WebDriver hosts that can't be had on this machine: the Winium desktop driver,
 * geckodriver, IEDriverServer, and the Appium server (which commands devices). A W3C WebDriver
 * remote end in plain Java, JDK only, with just the commands the library sends:
 * GET /status, POST /session (starts the "app" the capabilities name), POST /session/{id}/element
 * (found when the selector occurs in the app's file), GET /session/{id}/screenshot (a blank PNG)
 * and DELETE /session/{id}, under any path prefix such as /wd/hub.
 * Run: java stubs/WebDriverStub.java --port=N (other arguments are ignored).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WebDriverStub {

    record Session(String app, Process process) {}

    static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = 4444;
        for (String arg : args) {
            if (arg.startsWith("--port=")) {
                port = Integer.parseInt(arg.substring("--port=".length()));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", WebDriverStub::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int at = path.indexOf("/session");
        String rest = at < 0 ? "" : path.substring(at + "/session".length());
        String[] command = rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
        Session session = command.length > 0 ? sessions.get(command[0]) : null;
        if (method.equals("GET") && path.endsWith("/status")) {
            send(exchange, 200, "{\"ready\":true,\"message\":\"stand-in ready\"}");
        } else if (method.equals("POST") && command.length == 0 && at >= 0) {
            newSession(exchange, body);
        } else if (session == null) {
            error(exchange, 404, at < 0 ? "unknown command" : "invalid session id", method + " " + path);
        } else if (method.equals("DELETE") && command.length == 1) {
            sessions.remove(command[0]);
            if (session.process() != null) {
                session.process().destroy();
            }
            send(exchange, 200, "null");
        } else if (method.equals("POST") && command.length == 2 && command[1].equals("element")) {
            String selector = stringValue(body, "value");
            // An element is found only when its selector text occurs in the app file, whatever the
            // locator strategy; a real driver searches the live UI.
            String appText = session.app() == null ? "" : new String(Files.readAllBytes(Paths.get(session.app())), StandardCharsets.ISO_8859_1);
            if (selector != null && appText.contains(selector)) {
                String id = UUID.randomUUID().toString();
                send(exchange, 200, "{\"element-6066-11e4-a52e-4f735466cecf\":\"" + id + "\",\"ELEMENT\":\"" + id + "\"}");
            } else {
                error(exchange, 404, "no such element", "Unable to locate element: " + selector);
            }
        } else if (method.equals("GET") && command.length == 2 && command[1].equals("screenshot")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", png);
            send(exchange, 200, "\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"");
        } else {
            error(exchange, 404, "unknown command", method + " " + path);
        }
    }

    static void newSession(HttpExchange exchange, String body) throws IOException {
        String browserName = stringValue(body, "browserName");
        String app = stringValue(body, "app");
        Process process = null;
        if (app != null) {
            try {
                process = new ProcessBuilder(app).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            } catch (IOException e) {
                error(exchange, 500, "session not created", "Cannot start " + app + ": " + e.getMessage());
                return;
            }
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(app, process));
        // The returned capabilities hold only the requested browserName, echoed back, unlike real
        // drivers, which report the capabilities of the session they started.
        send(exchange, 200, "{\"sessionId\":\"" + id + "\",\"capabilities\":{\"browserName\":\""
                + (browserName == null ? "" : browserName) + "\"}}");
    }

    /** The first string value of the key anywhere in the JSON text, unescaped; null where there is none. */
    static String stringValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(1)).replaceAll(e -> Matcher.quoteReplacement(
                e.group(1).length() == 5 ? String.valueOf((char) Integer.parseInt(e.group(1).substring(1), 16)) : e.group(1))) : null;
    }

    static void error(HttpExchange exchange, int code, String error, String message) throws IOException {
        send(exchange, code, "{\"error\":\"" + error + "\",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"stacktrace\":\"\"}");
    }

    static void send(HttpExchange exchange, int code, String value) throws IOException {
        byte[] bytes = ("{\"value\":" + value + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

// Stands in for the AI-class backend ("/classai/..."), which can't be had: a small HTTP server on
// 127.0.0.1 that keeps every request it gets (requests()) and answers from what it holds: the
// data held for a path in the backend's envelope {"errNo":0,"errstr":"","data":{...}}, the bytes
// held for a file path (packages to download), and the events held for a stream path, each
// {"event": name, "data": {...}}, sent as server-sent events ("event:" and "data:" lines). Paths with nothing held answer 404.
// A PUT stores its body as the file of its path, as an object store's upload does.
// Tests start it and point ServerHostConfig's host at it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ClassAiServer {
    /** One request as it came: method, path and its query and form parameters. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Received(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> streams = new ConcurrentHashMap<>();
    private final List<Received> received = new ArrayList<>();
    private HttpServer http;
    private String base;

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the base url. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return base;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The full url of a path on this server. */
    public String url(String path) {
        return base + path;
    }

    public void hold(String path, JSONObject value) {
        data.put(path, value);
    }

    public void holdFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public void holdEvents(String path, List<JSONObject> events) {
        streams.put(path, new ArrayList<>(events));
    }

    public synchronized List<Received> requests() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            boolean put = "PUT".equals(exchange.getRequestMethod());
            if (!put) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                received.add(new Received(exchange.getRequestMethod(), path, params));
            }
            if (put) {
                // An object store's upload: the bytes are kept at the path and served from it.
                files.put(path, body);
                send(exchange, "text/plain", new byte[0]);
                return;
            }
            byte[] file = files.get(path);
            List<JSONObject> events = streams.get(path);
            JSONObject value = data.get(path);
            if (file != null) {
                send(exchange, "application/octet-stream", file);
            } else if (events != null) {
                StringBuilder out = new StringBuilder();
                for (JSONObject event : events) {
                    out.append("event: ").append(event.optString("event")).append('\n')
                            .append("data: ").append(event.opt("data")).append("\n\n");
                }
                send(exchange, "text/event-stream", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (value != null) {
                String envelope = new JSONObject().put("errNo", 0).put("errstr", "").put("data", value).toString();
                send(exchange, "application/json", envelope.getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

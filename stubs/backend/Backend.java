// Stand-in for the app's backend server, which cannot be had: a small HTTP server on this machine
// (the JDK's com.sun.net.httpserver and Gson) that answers the paths the app calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1. Every answer is HTTP 200 with the envelope
 * {"status":200,"message":"...","result":...} that library.http reads; a {@link Refused} route
 * answers its status and message (under /media/ also as the HTTP status); a path that no route
 * knows answers HTTP 404 (with the envelope).
 * Two kinds of answer go out without the envelope: a byte[] result (files under /media/...) and a
 * String result of a path under /web/ (plain HTML).
 */
public class Backend {

    private static final class Entry {
        final String method;
        final String[] segments;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.segments = split(pattern);
            this.route = route;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Entry> routes = new ArrayList<>();
    private final Store store = new Store();
    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        StartRoutes.register(this);
        ReportRoutes.register(this);
        AuthRoutes.register(this);
        ExamRoutes.register(this);
        QuestionBankRoutes.register(this);
        MallRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
        FindRoutes.register(this);
        PracticeRoutes.register(this);
    }

    /** Starts a Backend on the port (0 = any free port) of 127.0.0.1. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    /** Starts on the port of the system property medicine.server (default 18080) and waits. */
    public static void main(String[] args) throws Exception {
        URI uri = URI.create(System.getProperty("medicine.server", "http://127.0.0.1:18080/"));
        Backend b = start(uri.getPort() < 0 ? 80 : uri.getPort());
        System.out.println("backend stand-in listening at " + b.baseUrl());
        new CountDownLatch(1).await();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /**
     * Adds a route. method: "GET", "POST", "PUT", "DELETE" or "*"; pattern: a path with {name}
     * segments, e.g. "/v1/mall/MallLiveStream/detail/{seq}/{user}", written as the app writes it
     * (a double slash stays a double slash).
     */
    public synchronized void on(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(1).split("/", -1);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The route with the most literal segments that matches, its path variables put in vars. */
    private synchronized Entry find(String method, String[] segs, Map<String, String> vars) {
        Entry best = null;
        int bestScore = -1;
        Map<String, String> bestVars = null;
        for (Entry e : routes) {
            if (e.segments.length != segs.length || !("*".equals(e.method) || e.method.equalsIgnoreCase(method))) {
                continue;
            }
            Map<String, String> v = new HashMap<>();
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String s = e.segments[i];
                if (s.length() > 1 && s.startsWith("{") && s.endsWith("}")) {
                    v.put(s.substring(1, s.length() - 1), decode(segs[i]));
                } else if (s.equals(segs[i])) {
                    score++;
                } else {
                    ok = false;
                }
            }
            if (ok && score > bestScore) {
                best = e;
                bestScore = score;
                bestVars = v;
            }
        }
        if (bestVars != null) {
            vars.putAll(bestVars);
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            JsonObject params = new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                readForm(query, params);
            }
            JsonElement body = JsonNull.INSTANCE;
            String text = readAll(ex.getRequestBody());
            if (!text.trim().isEmpty()) {
                try {
                    body = JsonParser.parseString(text);
                } catch (JsonParseException notJson) {
                    readForm(text, params);
                }
            }
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : body.getAsJsonObject().entrySet()) {
                    params.add(f.getKey(), f.getValue());
                }
            }
            Map<String, String> vars = new HashMap<>();
            Entry entry = find(method, split(path), vars);
            if (entry == null) {
                envelope(ex, 404, 404, "no route for " + method + " " + path, null);
                return;
            }
            String normalized = path.startsWith("/") ? path : "/" + path;
            Call call = new Call(this, method, normalized, vars, params, body, ex.getRequestHeaders().getFirst("token"));
            Object result;
            try {
                result = entry.route.handle(call);
            } catch (Refused r) {
                // a file that is not there is a real HTTP error, so no downloader keeps the envelope
                envelope(ex, normalized.startsWith("/media/") ? r.status : 200, r.status, r.getMessage(), null);
                return;
            }
            if (result instanceof byte[]) {
                send(ex, 200, contentType(normalized), (byte[]) result);
            } else if (result instanceof String && normalized.startsWith("/web/")) {
                send(ex, 200, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
            } else {
                envelope(ex, 200, 200, "success", result);
            }
        } catch (Exception e) {
            envelope(ex, 200, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private static void readForm(String form, JsonObject into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.add(name, new JsonPrimitive(eq < 0 ? "" : decode(pair.substring(eq + 1))));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        } else if (p.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private void envelope(HttpExchange ex, int http, int status, String message, Object result) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("message", message);
        env.add("result", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        send(ex, http, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int http, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(http, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The Gson that writes the envelope (nulls kept), for routes that build JSON themselves. */
    public Gson gson() {
        return gson;
    }
}

/*
 * Stand-in for the app's content server (which can't be had): serves, per app name, the screen
 * list and the data of one screen from a data folder, plus plain files (icons, images, an RSS feed,
 * pages, PDFs) and the YouTube Data API's playlistItems. Plain JDK HttpServer on 127.0.0.1.
 *
 *   GET /api/screens?appName=A&version=N             -> dataDir/A/screens.json
 *   GET /api/screenData?appName=A&screenName=S&...   -> {"data": {"S": dataDir/A/data/S.json}}
 *   GET /files/<path>                                -> dataDir/files/<path> (query ignored)
 *   GET /youtube/v3/playlistItems?playlistId=P&...   -> dataDir/youtube/P.json
 * Anything unknown gives 404. In served text files the token ${SERVER} becomes getBaseUrl().
 * Every request's path and query is recorded (requests()) so tests can see which screens were asked for.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {
    private static final String NAME = "[A-Za-z0-9_-]+";
    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<>();

    /** Binds 127.0.0.1:port at once (0 = a free port); start() begins serving. */
    public ContentServer(File dataDir, int port) {
        this.dataDir = dataDir.getAbsoluteFile();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getBaseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Path and decoded query of every request received so far, in order. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public void clearRequests() {
        synchronized (requests) { requests.clear(); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            synchronized (requests) { requests.add(path + (uri.getRawQuery() != null ? "?" + uri.getQuery() : "")); }
            Map<String, String> q = query(uri.getRawQuery());
            String app = q.getOrDefault("appName", "");
            Path file = null;
            String prefix = null;
            if (path.equals("/api/screens") && app.matches(NAME)) {
                file = dataDir.toPath().resolve(app).resolve("screens.json");
            } else if (path.equals("/api/screenData") && app.matches(NAME) && q.getOrDefault("screenName", "").matches(NAME)) {
                String screen = q.get("screenName");
                file = dataDir.toPath().resolve(app).resolve("data").resolve(screen + ".json");
                prefix = "{\"data\": {\"" + screen + "\": ";
            } else if (path.startsWith("/files/")) {
                Path root = dataDir.toPath().resolve("files").normalize();
                file = root.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(root)) file = null;
            } else if (path.equals("/youtube/v3/playlistItems") && q.getOrDefault("playlistId", "").matches(NAME)) {
                file = dataDir.toPath().resolve("youtube").resolve(q.get("playlistId") + ".json");
            }
            if (file == null || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getFileName().toString().toLowerCase();
            String ext = name.substring(name.lastIndexOf('.') + 1);
            byte[] body = Files.readAllBytes(file);
            if (ext.matches("json|xml|html|txt")) {
                String text = new String(body, StandardCharsets.UTF_8).replace("${SERVER}", getBaseUrl());
                if (prefix != null) text = prefix + text.trim() + "}}";
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), body);
        } finally {
            ex.close();
        }
    }

    private static final Map<String, String> TYPES = Map.of("json", "application/json; charset=utf-8",
            "xml", "application/rss+xml; charset=utf-8", "html", "text/html; charset=utf-8",
            "txt", "text/plain; charset=utf-8", "pdf", "application/pdf", "png", "image/png");

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            map.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Arguments: [dataDir, default stubs/server-data] [port, default 8790]. Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server-data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8790;
        ContentServer server = new ContentServer(dir, port);
        server.start();
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }
}

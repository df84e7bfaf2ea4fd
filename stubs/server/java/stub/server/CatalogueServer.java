// Stand-in for the game's catalogue server and the push-registration server (not rebuilt): a plain
// JDK HttpServer on a free loopback port, serving the small catalogue in stubs/server/data.
// "{base}" in the data files is replaced by this server's base URL.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes each request by path: the list endpoints turn the mpInfo or module query value and a
 * cursor (default 1) into a JSON file name, after stripping every character but letters, digits,
 * underscore and hyphen, and wrap the file text in an errorCode 0 envelope, while an absent file
 * gives an empty 404. Picture requests read from a per-id folder, and content.zip is built from
 * four of its files on each request. Any exception during handling becomes a 500 whose body is the
 * exception text. start must run before baseUrl, read or stop, which all use the server it
 * creates.
 */
public class CatalogueServer {
    private final File dataDir;
    private HttpServer server;
    /** Query parameters of each push registration received, oldest first. */
    public final List<Map<String, String>> registrations = new ArrayList<>();

    public CatalogueServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/category/list")) {
                json(exchange, envelope(read("categories.json")));
            } else if (path.equals("/task/list")) {
                String page = read("tasks/" + safe(query.get("mpInfo")) + "_" + safe(query.getOrDefault("cursor", "1")) + ".json");
                json(exchange, page == null ? null : envelope(page));
            } else if (path.equals("/module/items")) {
                String page = read("modules/" + safe(query.get("module")) + "_" + safe(query.getOrDefault("cursor", "1")) + ".json");
                json(exchange, page == null ? null : envelope(page));
            } else if (path.equals("/server/time")) {
                json(exchange, envelope("{\"timestamp\":" + System.currentTimeMillis() / 1000 + "}"));
            } else if (path.equals("/push/register")) {
                synchronized (registrations) {
                    registrations.add(query);
                }
                json(exchange, "{\"errorCode\":0,\"errorMsg\":\"ok\"}");
            } else if (path.startsWith("/picture/")) {
                picture(exchange, path.substring("/picture/".length()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /picture/<id>/preview.png, /picture/<id>/finished.png, /picture/<id>/content.zip, /picture/<id>/music.wav */
    private void picture(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/");
        File dir = new File(dataDir, "pictures/" + safe(parts[0]));
        if (parts.length != 2 || !dir.isDirectory()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (parts[1].equals("content.zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String name : new String[]{"config", "contourv", "finished", "thumbs.jpg"}) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(new File(dir, name).toPath()));
                    zip.closeEntry();
                }
            }
            send(exchange, 200, "application/zip", bytes.toByteArray());
        } else if (parts[1].equals("preview.png") || parts[1].equals("finished.png")) {
            String name = parts[1].equals("preview.png") ? "thumbs.jpg" : "finished";
            send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, name).toPath()));
        } else if (parts[1].equals("music.wav") && new File(dir, "music.wav").isFile()) {
            send(exchange, 200, "audio/wav", Files.readAllBytes(new File(dir, "music.wav").toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private String envelope(String data) {
        return "{\"errorCode\":0,\"errorMsg\":\"ok\",\"data\":" + data + "}";
    }

    private String read(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) return null;
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    private static String safe(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9_\\-]", "");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    private void json(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Start command: serves stubs/server/data (or the folder given) until stopped. */
    public static void main(String[] args) throws IOException {
        CatalogueServer server = new CatalogueServer(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println(server.start());
    }
}

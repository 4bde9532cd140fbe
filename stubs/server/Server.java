// Stand-in for the company's server, which can't be had here: one small HTTP server in this JVM,
// data in memory, seeded from stubs/server/seed.json. Every base URL of the app (crm/api/, app/,
// blm/, api/ and the bare hosts) is pointed at it by the system property boleme.server, which
// start() sets. Answers have the app's BaseEntity shape: {"code":"000","msg":..,"data":..}.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class Server {

    /** What a request asks: its form fields or JSON body, and the signed-in user if any. */
    public static class Request {
        public final Map<String, String> form = new HashMap<>();
        public JsonObject json = new JsonObject();
        public byte[] body = new byte[0];
        public String contentType = "";
        public JsonObject user;

        /** A field from the form or the JSON body; null when absent. */
        public String get(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String get(String name, String def) {
            String v = get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** The signed-in user; a request without a session is refused. */
        public JsonObject signedIn() {
            if (user == null) {
                throw new ApiError("100003", "登录已失效，请重新登录");
            }
            return user;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A refusal, answered with the given code and message. */
    public static class ApiError extends RuntimeException {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public final Data data;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Callable<byte[]>> pages = new HashMap<>();
    private final Gson gson = new Gson();
    private final AtomicInteger serving = new AtomicInteger();

    private Server(int port, File seed) throws IOException {
        data = new Data(JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            serving.incrementAndGet();
            try {
                serve(exchange);
            } finally {
                serving.decrementAndGet();
            }
        });
        UserEndpoints.register(this);
        HomeEndpoints.register(this);
        PlanEndpoints.register(this);
        MapEndpoints.register(this);
        OrderEndpoints.register(this);
        CrmListEndpoints.register(this);
        CrmDetailEndpoints.register(this);
    }

    /** Starts on the port (0 for a free one) and points the app at it. */
    public static Server start(int port) throws IOException {
        Server server = new Server(port, new File(System.getProperty("boleme.seed", "stubs/server/seed.json")));
        server.http.start();
        System.setProperty("boleme.server", server.url());
        return server;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether no request is being answered now. */
    public boolean idle() {
        return serving.get() == 0;
    }

    /** path is the request path after the base (e.g. "User/sendSmsCode"). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Where two services of the app share a path, one answers JSON bodies and one forms. */
    public void onJson(String path, Endpoint endpoint) {
        endpoints.put(path + "#json", endpoint);
    }

    public void onForm(String path, Endpoint endpoint) {
        endpoints.put(path + "#form", endpoint);
    }

    /** Keeps bytes that GET answers at /path (uploads, downloads, pages). */
    public String putFile(String path, byte[] bytes) {
        files.put(path, bytes);
        return url() + path;
    }

    /** A page that GET answers at /path, built on each request. */
    public void onPage(String path, Callable<byte[]> page) {
        pages.put(path, page);
    }

    /** A picture of one colour. */
    static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    private static final String[] BASES = {"/crm/api/", "/blm/", "/app/", "/api/", "/"};

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // A path that starts with "//" (the app's OSS image addresses) is read as a host: put it back
        String path = uri.getAuthority() == null ? uri.getPath() : "//" + uri.getAuthority() + uri.getPath();
        try {
            Request request = read(exchange);
            if ("PUT".equals(exchange.getRequestMethod())) {
                putFile(path, request.body);
                if (path.startsWith("/oss/")) {
                    // The app shows the object at //<key> of the bucket's host, pointed here
                    putFile("/" + path.substring(path.indexOf('/', "/oss/".length())), request.body);
                }
                send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (pages.containsKey(path)) {
                send(exchange, 200, "text/html; charset=utf-8", pages.get(path).call());
                return;
            }
            if (files.containsKey(path)) {
                send(exchange, 200, path.matches(".*\\.(html?|php)") ? "text/html; charset=utf-8" : "application/octet-stream", files.get(path));
                return;
            }
            Endpoint endpoint = null;
            String kind = request.contentType.startsWith("application/json") ? "#json" : "#form";
            for (String base : BASES) {
                if (endpoint == null && path.startsWith(base)) {
                    String relative = path.substring(base.length());
                    endpoint = endpoints.containsKey(relative + kind) ? endpoints.get(relative + kind) : endpoints.get(relative);
                }
            }
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            request.user = data.userOf(request.get("token"), request.get("userId"));
            answer(exchange, "000", "成功", endpoint.handle(request));
        } catch (ApiError e) {
            answer(exchange, e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, "500", "服务器错误：" + e, null);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            request.body = out.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        request.contentType = type == null ? "" : type;
        String text = new String(request.body, StandardCharsets.UTF_8);
        parseForm(exchange.getRequestURI().getRawQuery(), request.form);
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, request.form);
        } else if (request.contentType.startsWith("application/json") && !text.isEmpty()) {
            request.json = JsonParser.parseString(text).getAsJsonObject();
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void answer(HttpExchange exchange, String code, String msg, Object result) throws IOException {
        JsonObject entity = new JsonObject();
        entity.addProperty("code", code);
        entity.addProperty("msg", msg);
        if (result != null) {
            entity.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        }
        send(exchange, 200, "application/json; charset=utf-8", entity.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

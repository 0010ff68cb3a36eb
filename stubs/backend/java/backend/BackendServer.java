/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every call of com.jalratra.gczj.http.HttpUtils from the data in stubs/backend/data.json.
 * Pages, category filters, like toggles, uploads and update reports are worked out from each
 * request. Pictures are solid-colour PNGs drawn from the colour named in their URL.
 * Run: mvn -q test-compile exec:java (see README), or BackendServer.start(port) in-process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class BackendServer {
    public static final int PORT = 8765;
    private static BackendServer running;

    /** The data the answers come from; tests may change it. */
    public final JsonObject data;
    /** Version codes sent by update reports, in order. */
    public final List<String> updateReports = new ArrayList<>();
    private final Map<Integer, Set<String>> likes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final String base;

    private BackendServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(json.replace("{base}", base)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once for this class loader; a port already taken is left as it is. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (BindException e) {
                return null;
            }
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("backend stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path.substring(5)));
                return;
            }
            if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                send(exchange, 200, "image/png", uploads.get(path.substring(9)));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            JsonElement answer = answer(path, params, type, body);
            reply(exchange, answer == null ? 404 : 200, answer, answer == null ? "no such call" : "ok");
        } catch (ApiError e) {
            reply(exchange, e.code, null, e.getMessage());
        } catch (RuntimeException e) {
            reply(exchange, 400, null, String.valueOf(e));
        }
    }

    private synchronized JsonElement answer(String path, Map<String, String> p, String type, byte[] body) {
        switch (path) {
            case "/api/logo":
                return filter(data.getAsJsonArray("logo"), "place", p.get("type"));
            case "/api/version":
                return data.get("version");
            case "/api/version/report":
                updateReports.add(required(p, "version_code"));
                return new JsonPrimitive("reported " + p.get("version_code"));
            case "/api/banner":
                return filter(data.getAsJsonArray("banners"), "hot", p.get("hot"));
            case "/api/circle/hot":
                return page(withLikes(filter(data.getAsJsonArray("posts"), "hot", "1"), p.get("token")), p);
            case "/api/goods/home":
                return filter(data.getAsJsonArray("goods"), "home", "1");
            case "/api/user/detail":
                return user(p.get("token"));
            case "/api/point/sort":
                return data.get("point_sorts");
            case "/api/point/goods":
                return page(filter(data.getAsJsonArray("point_goods"), "point_class_id", p.get("point_class_id")), p);
            case "/api/circle/sort":
                return data.get("circle_sorts");
            case "/api/circle/list":
                return page(withLikes(filter(data.getAsJsonArray("posts"), "note_category_id",
                        p.get("note_category_id")), p.get("token")), p);
            case "/api/circle/like":
                return like(user(p.get("token")).get("token").getAsString(), Integer.parseInt(required(p, "note_id")));
            case "/api/shop/sort":
                return data.get("shop_sorts");
            case "/api/shop/goods":
                return page(filter(data.getAsJsonArray("goods"), "goods_class_id", p.get("goods_class_id")), p);
            case "/api/upload":
                return upload(type, body);
            default:
                return null;
        }
    }

    /** The items whose field equals the value; all of them when no value is asked for. */
    private static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value == null || (v != null && v.getAsString().equals(value))) {
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject page(JsonArray items, Map<String, String> p) {
        int page = Integer.parseInt(required(p, "page"));
        int size = Integer.parseInt(required(p, "pagesize"));
        if (page < 1 || size < 1) {
            throw new ApiError(400, "page and pagesize start at 1");
        }
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            slice.add(items.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("data", slice);
        out.addProperty("total_page", (items.size() + size - 1) / size);
        return out;
    }

    private JsonArray withLikes(JsonArray posts, String token) {
        JsonArray out = new JsonArray();
        for (JsonElement element : posts) {
            JsonObject post = element.getAsJsonObject().deepCopy();
            Set<String> likers = likes.getOrDefault(post.get("id").getAsInt(), new HashSet<>());
            post.addProperty("is_like", likers.contains(token) ? 1 : 0);
            post.addProperty("like_count", post.get("like_count").getAsInt() + likers.size());
            out.add(post);
        }
        return out;
    }

    private JsonObject like(String token, int noteId) {
        if (filter(data.getAsJsonArray("posts"), "id", String.valueOf(noteId)).size() == 0) {
            throw new ApiError(404, "no such post");
        }
        Set<String> likers = likes.computeIfAbsent(noteId, id -> new HashSet<>());
        boolean liked = !likers.remove(token);
        if (liked) {
            likers.add(token);
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_like", liked ? 1 : 0);
        out.addProperty("note_id", noteId);
        return out;
    }

    private JsonObject user(String token) {
        JsonArray found = filter(data.getAsJsonArray("users"), "token", token == null ? "" : token);
        if (token == null || token.isEmpty() || found.size() == 0) {
            throw new ApiError(401, "请先登录");
        }
        return found.get(0).getAsJsonObject();
    }

    /** Keeps each file of a multipart form and answers where it is served. */
    private JsonArray upload(String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, "multipart form expected");
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray out = new JsonArray();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("filename=")) {
                String name = uploads.size() + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                byte[] content = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                uploads.put(name, content);
                JsonObject result = new JsonObject();
                result.addProperty("url", base + "/uploads/" + name);
                out.add(result);
            }
            start = next;
        }
        if (out.size() == 0) {
            throw new ApiError(400, "no file in the form");
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 320x160 PNG of the colour named by the file name, e.g. "d32f2f.png". */
    private static byte[] image(String name) throws IOException {
        int rgb = Integer.parseInt(name.replace(".png", ""), 16);
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 160; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String required(Map<String, String> p, String key) {
        if (!p.containsKey(key)) {
            throw new ApiError(400, key + " is missing");
        }
        return p.get(key);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, JsonElement data, String msg) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8",
                new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

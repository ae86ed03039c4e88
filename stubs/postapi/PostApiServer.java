// Stand-in for the post API's server, which can't be had here: a small HTTP server on this
// machine. It answers the app's three calls from posts.json beside it, and serves the images
// that the posts name from img/, under the address that the request came to.
package postapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PostApiServer {
    /** Posts in one feed batch, and in one category page. */
    static final int BATCH = 3, PAGE = 2;
    static final Path DIR = Paths.get("stubs", "postapi");

    private final JsonObject data;

    private PostApiServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server on the loopback address at this port; it serves until stopped. */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(DIR.resolve("posts.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        PostApiServer api = new PostApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            Path file = DIR.resolve("img").resolve(Paths.get(path).getFileName().toString());
            if (Files.isRegularFile(file)) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        JsonObject message = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8), JsonObject.class).getAsJsonObject("message");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject payload = new JsonObject();
        switch (path) {
            case "/sharechatone":
                feed(payload, host, text(message, "l"), Integer.parseInt(text(message, "o")));
                break;
            case "/sharechatcategory":
                categories(payload, text(message, "l"));
                break;
            case "/sharechatcategoryview":
                page(payload, host, text(message, "t"), Integer.parseInt(text(message, "s")));
                break;
            default:
                send(exchange, 404, new byte[0]);
                return;
        }
        JsonObject reply = new JsonObject();
        reply.add("payload", payload);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A batch of the language's posts, starting at the offset and wrapping round; no d if none. */
    private void feed(JsonObject payload, String host, String language, int offset) {
        JsonArray posts = select("posts", "l", language);
        if (posts.size() == 0) {
            return;
        }
        JsonArray d = new JsonArray();
        for (int k = 0; k < Math.min(BATCH, posts.size()); k++) {
            d.add(post(posts.get((offset + k) % posts.size()).getAsJsonObject(), host));
        }
        payload.add("d", d);
    }

    /** The language's categories as tg; no tg if none. */
    private void categories(JsonObject payload, String language) {
        JsonArray tg = new JsonArray();
        for (JsonElement category : select("categories", "l", language)) {
            JsonObject c = new JsonObject();
            c.add("i", category.getAsJsonObject().get("i"));
            c.add("n", category.getAsJsonObject().get("n"));
            tg.add(c);
        }
        payload.add("d", new JsonArray());
        if (tg.size() > 0) {
            payload.add("tg", tg);
        }
    }

    /** The page of the category's posts that starts at the cursor, and the next cursor as n. */
    private void page(JsonObject payload, String host, String category, int cursor) {
        JsonArray posts = select("posts", "c", category);
        if (cursor < 0 || cursor >= posts.size()) {
            return;
        }
        int end = Math.min(cursor + PAGE, posts.size());
        JsonArray d = new JsonArray();
        for (int k = cursor; k < end; k++) {
            d.add(post(posts.get(k).getAsJsonObject(), host));
        }
        payload.add("d", d);
        payload.addProperty("n", String.valueOf(end));
    }

    private JsonArray select(String list, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** A post as the app reads it, its image paths made into URLs on this server. */
    private static JsonObject post(JsonObject stored, String host) {
        JsonObject post = new JsonObject();
        post.addProperty("y", host + stored.get("y").getAsString());
        post.addProperty("g", host + stored.get("g").getAsString());
        post.add("n", stored.get("n"));
        post.add("o", stored.get("o"));
        return post;
    }

    private static String text(JsonObject message, String key) {
        JsonElement value = message.get(key);
        return value == null ? null : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

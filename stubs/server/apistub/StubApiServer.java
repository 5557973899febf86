// A stand-in for the app's own server, which can't be had here. It answers every call of
// leo.daily.horoscopes.http.HoroscopeApi from a JSON data file and keeps posted comments in memory.
//
// Run: java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
//          stubs/server/apistub/StubApiServer.java [dataFile] [port]
// Data file: {"texts":{"<block>":{"<sign>":{"<section>":"text"}}}, "articles":{"<sign>":[ArticleTo...]},
//             "videos":{"<sign>":[{"title","id"}]},
//             "comments":[{"block","sign","section","url","commentId","postedName","text","parentId"}]}
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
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

public class StubApiServer {

    private final JsonObject data;
    private final List<JsonObject> comments = new ArrayList<>();
    private int lastCommentId;

    private StubApiServer(JsonObject data) {
        this.data = data;
        JsonElement stored = data.get("comments");
        if (stored != null) {
            for (JsonElement c : stored.getAsJsonArray()) {
                comments.add(c.getAsJsonObject());
                lastCommentId = Math.max(lastCommentId, c.getAsJsonObject().get("commentId").getAsInt());
            }
        }
    }

    public static void main(String[] args) {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        start(port, dataFile);
        System.out.println("Stub API server on http://localhost:" + port + "/ with " + dataFile);
    }

    /** Starts a server on the loopback address, serving the given data file. */
    public static HttpServer start(int port, Path dataFile) {
        try {
            String json = Files.readString(dataFile, StandardCharsets.UTF_8);
            StubApiServer stub = new StubApiServer(JsonParser.parseString(json).getAsJsonObject());
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", stub::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        JsonElement body;
        if (path.equals("/comments") && ex.getRequestMethod().equals("POST")) {
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            body = addComment(p);
        } else if (path.equals("/horo/desc")) {
            body = new JsonObject();
            JsonElement text = at(data, "texts", p.get("block"), p.get("sign"), p.get("section"));
            if (text != null) {
                body.getAsJsonObject().add("horoDesc", text);
            }
        } else if (path.equals("/articles")) {
            body = wrap("articlelist", articles(p));
        } else if (path.equals("/videos")) {
            boolean asked = "4".equals(p.get("block")) && "0".equals(p.get("section"));
            body = wrap("youtube", asked ? at(data, "videos", p.get("sign")) : null);
        } else if (path.equals("/comments")) {
            body = wrap("comments", listComments(p.get("url"), p));
        } else {
            send(ex, 404, "{}");
            return;
        }
        send(ex, 200, body.toString());
    }

    /** Section 0: all of the sign's articles; section N: only the article with id N. */
    private JsonArray articles(Map<String, String> p) {
        JsonArray out = new JsonArray();
        JsonElement all = "0".equals(p.get("block")) ? at(data, "articles", p.get("sign")) : null;
        if (all != null) {
            for (JsonElement a : all.getAsJsonArray()) {
                String id = a.getAsJsonObject().get("id").getAsString();
                if ("0".equals(p.get("section")) || id.equals(p.get("section"))) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** With a url: every comment posted with it; without: those of the block, sign and section. */
    private synchronized JsonArray listComments(String url, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) {
            boolean match = url != null && !url.isEmpty()
                    ? url.equals(str(c, "url"))
                    : p.get("block") != null && p.get("block").equals(str(c, "block"))
                            && p.get("sign") != null && p.get("sign").equals(str(c, "sign"))
                            && p.get("section") != null && p.get("section").equals(str(c, "section"));
            if (match) {
                out.add(commentTo(c));
            }
        }
        return out;
    }

    private synchronized JsonObject addComment(Map<String, String> p) {
        JsonObject c = new JsonObject();
        c.addProperty("block", p.get("block"));
        c.addProperty("sign", p.get("sign"));
        c.addProperty("section", p.get("section"));
        c.addProperty("url", p.get("url"));
        c.addProperty("commentId", ++lastCommentId);
        c.addProperty("postedName", p.get("name"));
        c.addProperty("text", p.get("text"));
        String parentId = p.get("parentId");
        c.addProperty("parentId", parentId == null || parentId.isEmpty() ? 0 : Integer.parseInt(parentId));
        comments.add(c);
        return commentTo(c);
    }

    private static JsonObject commentTo(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"commentId", "postedName", "text", "parentId"}) {
            out.add(key, c.get(key));
        }
        return out;
    }

    /** The element at the given keys, or null when any key is missing. */
    private static JsonElement at(JsonObject root, String... keys) {
        JsonElement e = root;
        for (String key : keys) {
            if (key == null || e == null || !e.isJsonObject()) {
                return null;
            }
            e = e.getAsJsonObject().get(key);
        }
        return e;
    }

    private static JsonObject wrap(String name, JsonElement list) {
        JsonObject out = new JsonObject();
        out.add(name, list != null ? list : new JsonArray());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return out;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

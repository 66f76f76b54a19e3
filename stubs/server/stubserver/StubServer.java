package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 that
 * keeps its data in memory and answers the paths of the app's retrofit services in the app's
 * envelope {"code":1,"msg":"...","data":...}. A refusal is another code with a message; a missing
 * or unknown token is HTTP 401. Each area of the app registers its paths in a class of its own.
 *
 * usage: StubServer <port>
 */
public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler returns the envelope's data (null for none) or throws Refusal. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refusal answered as {"code":code,"msg":msg}. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refusal(String msg) {
            this(0, msg);
        }
    }

    /** HTTP 401: no token or an unknown one. */
    public static class Unauthorized extends RuntimeException {
    }

    /** A page of a list: data is the items, totalCount the size of the whole list. */
    public static class Page {
        final List<?> items;
        final int total;

        public Page(List<?> items, int total) {
            this.items = items;
            this.total = total;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    // 各区域的路径与数据，一个区域一个类
    public final Account account;
    public final Health health;
    public final Home home;
    public final Circle circle;
    public final Topics topics;
    public final Sport sport;
    public final Classroom classroom;
    public final Search search;
    public final Anonymous anonymous;
    public final Mine mine;
    public final Events events;
    public final Social social;
    public final Messages messages;
    public final Exercise exercise;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        account = new Account(this);
        health = new Health(this);
        home = new Home(this);
        circle = new Circle(this);
        topics = new Topics(this);
        sport = new Sport(this);
        classroom = new Classroom(this);
        search = new Search(this);
        anonymous = new Anonymous(this);
        mine = new Mine(this);
        events = new Events(this);
        social = new Social(this);
        messages = new Messages(this);
        // after sport: the paths it serves too go to it for what is its own
        exercise = new Exercise(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a path, whatever the HTTP method; returns the one it replaces. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Handler handler = routes.get(path);
        int status = 200;
        String out;
        try {
            if (handler == null) {
                status = 404;
                out = "{\"code\":404,\"msg\":\"no such path: " + path + "\"}";
            } else {
                Req req = new Req(this, ex);
                Object data = handler.handle(req);
                if (data instanceof byte[]) {
                    send(ex, 200, (byte[]) data, req.contentType);
                    return;
                }
                JsonObject env = new JsonObject();
                env.addProperty("code", 1);
                env.addProperty("msg", "success");
                if (data instanceof Page) {
                    env.add("data", GSON.toJsonTree(((Page) data).items));
                    env.addProperty("totalCount", ((Page) data).total);
                } else {
                    env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
                }
                out = GSON.toJson(env);
            }
        } catch (Unauthorized e) {
            status = 401;
            out = "{\"code\":401,\"msg\":\"no login\"}";
        } catch (Refusal e) {
            JsonObject env = new JsonObject();
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            out = GSON.toJson(env);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        send(ex, status, out.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            // HEAD: the length of what GET would send, and no body
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: query parameters, JSON body, and the logged-in user of its token. */
    public static class Req {
        final StubServer server;
        final String method;
        final Map<String, String> query = new LinkedHashMap<>();
        final List<String[]> pairs = new java.util.ArrayList<>();
        final byte[] body;
        final String token;
        /** content type of a byte[] answer */
        String contentType = "application/octet-stream";

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                    pairs.add(new String[]{k, v});
                    query.merge(k, v, (a, b) -> a + "," + b); // name=1&name=2 -> "1,2"
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                body = bytes.toByteArray();
            }
            String t = ex.getRequestHeaders().getFirst("token");
            token = t != null ? t : query.get("token");
        }

        /** A query parameter; a missing one is refused. */
        public String q(String name) {
            String v = query.get(name);
            if (v == null) {
                throw new Refusal("缺少参数 " + name);
            }
            return v;
        }

        public String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** Every value of a query parameter that repeats (e.g. idList=1&idList=2). */
        public List<String> qAll(String name) {
            List<String> out = new java.util.ArrayList<>();
            for (String[] p : pairs) {
                if (p[0].equals(name)) {
                    out.add(p[1]);
                }
            }
            return out;
        }

        public long qLong(String name) {
            return Long.parseLong(q(name));
        }

        public int qInt(String name, int def) {
            return Integer.parseInt(q(name, String.valueOf(def)));
        }

        /** The JSON body (an empty object when there is none). */
        public JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public byte[] body() {
            return body;
        }

        /** The user of the request's token; 401 without one. */
        public Store.User user() {
            Store.User u = token == null ? null : server.store.userOfToken(token);
            if (u == null) {
                throw new Unauthorized();
            }
            return u;
        }

        /** The user of the token when there is one, else null. */
        public Store.User userOrNull() {
            return token == null ? null : server.store.userOfToken(token);
        }

        /** pageNum (from 1) and pageSize of the query applied to a list. */
        public Page page(List<?> all) {
            int num = Math.max(1, qInt("pageNum", 1));
            int size = Math.max(1, qInt("pageSize", 10));
            int from = Math.min(all.size(), (num - 1) * size);
            int to = Math.min(all.size(), from + size);
            return new Page(all.subList(from, to), all.size());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        StubServer server = start(port);
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/");
    }
}

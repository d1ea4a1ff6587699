// Stand-in for the mall server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's form POSTs with the {status, msg, result} envelope, doing the work on
// in-memory state seeded from stubs/test/resources/mall/data.json. Each part of the app registers
// its endpoints from its own *Endpoints class.
package com.calverex.mall;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MallServer {

    /** One request: its form fields, uploaded files, and the account its token names, if any. */
    public static class Call {
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject account;

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** Thrown by an endpoint to answer with another status than 200. */
    public static class Answer extends RuntimeException {
        final int status;

        public Answer(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public interface Endpoint {
        Object handle(Call call) throws IOException;
    }

    private static class Route {
        final boolean needsLogin;
        final Endpoint endpoint;

        Route(boolean needsLogin, Endpoint endpoint) {
            this.needsLogin = needsLogin;
            this.endpoint = endpoint;
        }
    }

    public final Gson gson = new Gson();
    /** The mall's state, seeded from data.json. */
    public JsonObject db;
    /** token -> account name. */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> the last SMS code issued to it (the SMS gateway is not rebuilt: tests read it here). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded file name -> bytes, served back under files/. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;

    private static MallServer shared;
    /** The colours of the pictures the mall has no file of. */
    private static final String[] TONES = {"#D8C3A5", "#A5C4D8", "#B8D8A5", "#D8A5B8"};

    private MallServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        CommonEndpoints.register(this);
        PersonEndpoints.register(this);
        LoginEndpoints.register(this);
        SceneEndpoints.register(this);
        OrderEndpoints.register(this);
        PayEndpoints.register(this);
        GoodsEndpoints.register(this);
        server.start();
    }

    /**
     * The mall at the address that the system property mall.host names (the app reads the same
     * property), started on first use.
     */
    public static synchronized MallServer shared() throws IOException {
        if (shared == null) {
            shared = new MallServer(URI.create(System.getProperty("mall.host")).getPort());
        }
        return shared;
    }

    /** Starts a mall on a free port of this machine, for the start command. */
    public static MallServer start() throws IOException {
        return new MallServer(0);
    }

    /** Back to the seeded state: the data file, no sessions, codes or uploads. */
    public void reset() throws IOException {
        try (InputStream in = MallServer.class.getResourceAsStream("/mall/data.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        tokens.clear();
        smsCodes.clear();
        uploads.clear();
        SceneEndpoints.pictures(this);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void post(String path, boolean needsLogin, Endpoint endpoint) {
        routes.put(path, new Route(needsLogin, endpoint));
    }

    /** Makes a token for the named account, as a login does. */
    public String login(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public JsonObject account(String name) {
        for (JsonElement element : db.getAsJsonArray("accounts")) {
            if (name.equals(element.getAsJsonObject().get("account").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of a list, with the page bean {currentPage, lastPage} that the app's lists read. */
    public static JsonObject page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size) && i >= 0; i++) {
            list.add(all.get(i));
        }
        JsonObject pageBean = new JsonObject();
        pageBean.addProperty("currentPage", page);
        pageBean.addProperty("lastPage", Math.max(1, (all.size() + size - 1) / size));
        JsonObject result = new JsonObject();
        result.add("page", pageBean);
        result.add("list", list);
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // Pictures are asked for with a size suffix, as "files/a.png!240px": the file is the same.
        path = path.startsWith("files/") && path.contains("!") ? path.substring(0, path.indexOf('!')) : path;
        if (path.startsWith("files/") && uploads.containsKey(path.substring(6))) {
            send(exchange, 200, "application/octet-stream", uploads.get(path.substring(6)));
            return;
        }
        // The seeded pictures (goods, banners, icons, parts) have no files: a plain one in their stead.
        if (path.matches("files/.*\\.(png|jpg)") && "GET".equals(exchange.getRequestMethod())) {
            send(exchange, 200, "image/png", SceneEndpoints.png(TONES[Math.floorMod(path.hashCode(), TONES.length)]));
            return;
        }
        Route route = routes.get(path);
        if (route == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = read(exchange);
        JsonObject answer = new JsonObject();
        try {
            String name = tokens.get(call.get("token"));
            call.account = name == null ? null : account(name);
            if (route.needsLogin && call.account == null) {
                throw new Answer(301, "请重新登录");
            }
            Object result = route.endpoint.handle(call);
            answer.addProperty("status", 200);
            answer.addProperty("msg", "操作成功");
            answer.add("result", addresses(result instanceof JsonElement ? ((JsonElement) result).deepCopy() : gson.toJsonTree(result), ""));
        } catch (Answer e) {
            answer.addProperty("status", e.status);
            answer.addProperty("msg", e.getMessage());
        }
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The mall's file paths ("files/...": pictures, uploads, the update) in an answer as the addresses the app loads, on this
     * server, also inside JSON text (a goods' "skus"); a "path", which the app sends back, stays.
     */
    private JsonElement addresses(JsonElement element, String key) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(field -> field.setValue(addresses(field.getValue(), field.getKey())));
        } else if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                element.getAsJsonArray().set(i, addresses(element.getAsJsonArray().get(i), key));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("files/") && !"path".equals(key)) {
            return new JsonPrimitive(url() + element.getAsString());
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("{") && element.getAsString().contains("\"files/")) {
            return new JsonPrimitive(addresses(new JsonParser().parse(element.getAsString()), key).toString());
        }
        return element;
    }

    private static Call read(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            readMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return call;
    }

    private static void readMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name, bytes);
            } else {
                call.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

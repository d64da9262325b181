/*
 * Stand-in for the app's REST server (test classpath only): a JDK HttpServer on 127.0.0.1 that answers the
 * endpoints of ISecurity and IRequest from the data files in stubs/server/data, keeping its state in memory.
 * start() sets the system property api.url, which AppController.getBaseUrl() reads, to this server.
 */
package com.welvera.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public static final Gson GSON = new Gson();
    public static final File DATA = new File("stubs/server/data");

    /** One request as the app sent it; path is what follows /rest/{deviceUuid}, e.g. "/v1/login". */
    public static class Request {
        public String method, path, body;
        /** The {deviceUuid} path segment: which installation of the app sent it. */
        public String device;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();

        public JsonElement json() {
            return new JsonParser().parse(body);
        }
    }

    /** A raw answer; a handler that returns any other object has it sent as JSON with status 200. */
    public static class Reply {
        public final int status;
        public final byte[] bytes;
        public final String type;

        public Reply(int status, byte[] bytes, String type) {
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final AccountApi accounts;
    private HttpServer http;

    public StubServer() throws IOException {
        accounts = new AccountApi(this);
        FormsApi.register(this);
        BrochuresApi.register(this);
        route("GET", "/img/", new Handler() {
            @Override
            public Object handle(Request r) throws Exception {
                File file = new File(DATA, r.path.substring(1));
                return file.isFile() ? new Reply(200, Files.readAllBytes(file.toPath()), "image/png")
                        : new Reply(404, new byte[0], "text/plain");
            }
        });
    }

    /** Routes "METHOD path"; a path ending in "/" also takes every path below it. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.http.getAddress().getPort() + "/rest/");
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received so far on a path (as in Request.path). */
    public List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) if (r.path.equals(path)) found.add(r);
        return found;
    }

    /** The data file's JSON. */
    public static JsonElement data(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    /** The value of the token header when it names a signed-in user, else null. */
    public String user(Request r) {
        return accounts.userOfToken(r.headers.get("token"));
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();          // /rest/{uuid}/...
        int third = path.indexOf('/', "/rest/".length());
        r.path = third < 0 ? path : path.substring(third);
        r.device = third < 0 ? "" : path.substring("/rest/".length(), third);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) r.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        for (String name : ex.getRequestHeaders().keySet()) r.headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
        r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(r);
        Reply reply;
        try {
            Handler handler = find(r.method, r.path);
            Object answer = handler == null ? new Reply(404, new byte[0], "text/plain") : handler.handle(r);
            reply = answer instanceof Reply ? (Reply) answer
                    : new Reply(200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Handler find(String method, String path) {
        Handler exact = routes.get(method + " " + path);
        if (exact != null) return exact;
        String best = null;
        for (String key : routes.keySet())
            if (key.endsWith("/") && (method + " " + path).startsWith(key) && (best == null || key.length() > best.length())) best = key;
        return best == null ? null : routes.get(best);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A GeneralModel answer {"status": status, "message": message}, to which a handler adds fields. */
    public static Map<String, Object> answer(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        if (message != null) m.put("message", message);
        return m;
    }
}

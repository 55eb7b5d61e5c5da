/*
 * Replacement of the app's backend server, which cannot be had. Plain Java on the JDK's
 * com.sun.net.httpserver, with an in-memory store. It also stands in for the Qiniu upload host
 * and CDN (form upload at "/", stored files served under /files/), for the SMS gateway (codes
 * are printed and kept in the store) and for the chat server (relay under /chat/).
 *
 * Every endpoint that the app calls is a form POST under /Yixiu_Server/ and answers
 * {"code":200,"desc":…,"data":…}; 202 with a desc for a refused input; 203 for a missing or
 * unknown token. Content that no screen creates comes from seed.json beside this file.
 *
 * Run: java stubserver.StubServer (port from -Deshow.stub_port, default 8090; 127.0.0.1 only).
 */
package stubserver;

import com.google.gson.Gson;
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
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String APP_PATH = "/Yixiu_Server/";
    public static final String FILE_PATH = "/files/";

    /** An endpoint of the app's API; user is null for endpoints that take no token. */
    interface Endpoint {
        Object handle(Request request, Store.User user);
    }

    /** The fields of a form POST; files hold the parts of a multipart form that carry a file name. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Map<String, Endpoint> mTokenEndpoints = new HashMap<>();
    private final Map<String, Endpoint> mOpenEndpoints = new HashMap<>();
    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    public final Store store;
    public final String baseUrl;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        store = new Store(baseUrl + FILE_PATH);
        new UserApi(store).register(this);
        AbilityApi abilities = new AbilityApi(store);
        abilities.register(this);
        new NoticeApi(store).register(this);
        new FriendApi(store, abilities).register(this);
        new ChatRelay(store).register(this);
        mServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        mServer.setExecutor(Executors.newFixedThreadPool(8));
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.mServer.start();
        System.out.println("stub server on " + server.baseUrl);
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** An endpoint that needs a valid token: without one it answers 203. */
    void token(String path, Endpoint endpoint) {
        mTokenEndpoints.put(path, endpoint);
    }

    /** An endpoint that takes no token. */
    void open(String path, Endpoint endpoint) {
        mOpenEndpoints.put(path, endpoint);
    }

    static Map<String, Object> reply(int code, String desc, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("desc", desc);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    static Map<String, Object> ok(String desc, Object data) {
        return reply(200, desc, data);
    }

    static Map<String, Object> refused(String desc) {
        return reply(202, desc, null);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FILE_PATH) && "GET".equals(exchange.getRequestMethod())) {
            Store.StoredFile file;
            synchronized (store) {
                file = store.file(path.substring(FILE_PATH.length()));
            }
            if (file == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, file.contentType, file.bytes);
            }
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Request request = parse(exchange);
        Object reply;
        synchronized (store) {
            reply = reply(path, request);
        }
        if (reply == null) {
            send(exchange, path.startsWith(APP_PATH) || "/".equals(path) ? 400 : 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json;charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object reply(String path, Request request) {
        if ("/".equals(path)) {
            return store.qiniuUpload(request);
        }
        String name = path.startsWith(APP_PATH) ? path.substring(APP_PATH.length()) : path;
        Endpoint endpoint = mTokenEndpoints.get(name);
        if (endpoint != null) {
            Store.User user = store.userByToken(request.get("token"));
            return user == null ? reply(203, "登录过期，请重新登录", null) : endpoint.handle(request, user);
        }
        endpoint = mOpenEndpoints.get(name);
        return endpoint == null ? null : endpoint.handle(request, null);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    private static void parseMultipart(Request request, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0 || headerStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            if (headerValue(headers, "filename") != null) {
                request.files.put(name, content);
                request.params.put(name + ".filename", headerValue(headers, "filename"));
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        return i < 0 ? null : headers.substring(i + marker.length(), headers.indexOf('"', i + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(System.getProperty("eshow.stub_port", "8090")));
    }
}

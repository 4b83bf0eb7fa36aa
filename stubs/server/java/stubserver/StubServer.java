/*
 * Runs the stub on the JDK HttpServer, bound to 127.0.0.1. read turns each exchange into a Req.
 * serve then holds the Store's monitor and dispatches on the lower-cased path, with any trailing
 * slash dropped, to the form upload, stored files, fixed pages or a registered Route. For /api
 * paths that were not registered without a ticket, the Ticket header must resolve to a user before
 * the route runs. Route replies and errors go out as JSON: HttpError carries its own status, and
 * any other exception becomes a 500.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the consumer app's backend, for local runs and tests. It answers
 * every path that ApiClient names (GET with query parameters, POST with a JSON body) in the reply
 * envelope, keeps its state in memory seeded from seed.json, and also serves Qiniu's form upload
 * ("/"), a plain stand-in of WeChat's two OAuth paths (/sns/...), the uploaded and seeded pictures
 * (/files/...), a few plain pages (/html/..., /share/..., /invite/...) and the merchant app download.
 *
 * Every /api path except login, SMS code and GetNewTicket needs the header "Ticket" with a ticket
 * that a login or GetNewTicket issued; a missing, unknown or expired ticket answers HTTP 401.
 */
public final class StubServer {
    /** One handler per path. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply with another HTTP status than 200. */
    static final class HttpError extends RuntimeException {
        final int status;
        final JsonElement body;

        HttpError(int status, JsonElement body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** One request: its parameters (query or JSON body, names matched ignoring case), user and base URL. */
    static final class Req {
        String method, path, base;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JsonObject body = new JsonObject();
        byte[] raw;
        String contentType;
        Store.User user;

        String s(String name) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    JsonElement v = e.getValue();
                    return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                }
            }
            return query.get(name);
        }

        String s(String name, String def) {
            String v = s(name);
            return v == null ? def : v.trim();
        }

        boolean has(String name) {
            String v = s(name);
            return v != null && !v.trim().isEmpty() && !v.trim().equals("null");
        }

        int i(String name, int def) {
            try {
                return (int) Double.parseDouble(s(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name, double def) {
            try {
                return Double.parseDouble(s(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String name) {
            String v = s(name, "");
            return v.equalsIgnoreCase("true") || v.equals("1");
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> withoutTicket = new HashSet<>();

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        new UserApi(store).register(this);
        new ShopApi(store).register(this);
        new OrderApi(store).register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the port (0 = a free one) with the seed from the property stubserver.seed. */
    public static StubServer start(int port) {
        try {
            Path seed = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
            return new StubServer(new Store(seed), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The cart of the user with that phone: goods id to number, summed over property choices. */
    public Map<Integer, Integer> cartOf(String phone) {
        synchronized (store) {
            Map<Integer, Integer> numbers = new HashMap<>();
            for (Store.CartLine l : store.cart) {
                Store.User u = store.users.get(l.userId);
                if (u != null && phone.equals(u.phone)) numbers.merge(l.goodsId, l.number, Integer::sum);
            }
            return numbers;
        }
    }

    /** The last SMS code made for that phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("stub server listening on http://localhost:" + server.port());
    }

    void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    void routeWithoutTicket(String path, Route route) {
        route(path, route);
        withoutTicket.add(path.toLowerCase());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String p = r.path.toLowerCase();
            if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            Object reply;
            synchronized (store) {
                if (p.equals("/") && r.method.equals("POST")) {
                    reply = upload(r);
                } else if (p.startsWith("/files/")) {
                    sendFile(ex, r.path.substring("/files/".length()));
                    return;
                } else if (p.equals("/download/merchant.apk")) {
                    send(ex, 200, "application/vnd.android.package-archive",
                            "stand-in merchant app package\n".getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (p.startsWith("/html/") || p.startsWith("/share/") || p.startsWith("/invite/")) {
                    send(ex, 200, "text/html; charset=utf-8", page(p).getBytes(StandardCharsets.UTF_8));
                    return;
                } else {
                    Route route = routes.get(p);
                    if (route == null) throw new HttpError(404, Json.fail("no such path: " + r.path));
                    if (p.startsWith("/api/") && !withoutTicket.contains(p)) {
                        r.user = store.userByTicket(ex.getRequestHeaders().getFirst("Ticket"));
                        if (r.user == null) throw new HttpError(401, Json.fail("票据无效或已过期"));
                    }
                    reply = route.handle(r);
                }
            }
            sendJson(ex, 200, (JsonElement) reply);
        } catch (HttpError e) {
            sendJson(ex, e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Json.fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                r.query.put(k, v);
            }
        }
        r.raw = readAll(ex.getRequestBody());
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (r.raw.length > 0 && (r.contentType == null || !r.contentType.startsWith("multipart/"))) {
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    r.body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new HttpError(400, Json.fail("请求内容不是有效的JSON"));
                }
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", Store.randomToken(16));
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Store.Upload up = store.uploads.get(name);
        if (up != null) {
            send(ex, 200, up.type, up.data);
            return;
        }
        Path file = store.filesDir.resolve(name).normalize();
        if (!name.contains("..") && file.startsWith(store.filesDir) && Files.isRegularFile(file)) {
            send(ex, 200, contentType(Files.readAllBytes(file)), Files.readAllBytes(file));
        } else {
            sendJson(ex, 404, Json.fail("文件不存在"));
        }
    }

    private static String contentType(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') return "image/png";
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    private String page(String p) {
        String title;
        String text;
        if (p.startsWith("/share/")) {
            title = "分享红包";
            text = "好友送你外卖红包，打开点餐应用领取。";
        } else if (p.startsWith("/invite/")) {
            title = store.seed.invite.title;
            text = "注册即得新人红包。";
        } else {
            String name = p.substring("/html/".length());
            text = store.seed.pages.get(name);
            if (text == null) throw new HttpError(404, Json.fail("页面不存在"));
            title = name;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ---------------------------------------------------------------- Qiniu form upload

    /** multipart/form-data with token, optional key and file; answers {"key","hash"}. */
    private JsonElement upload(Req r) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        multipart(r, parts, fileNames);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        // Only tokens handed out by Store.uploadToken during this run pass. Neither a signature
        // nor the policy's deadline is checked, whereas Qiniu verifies both and rejects expired
        // tokens.
        if (token == null || !store.uploadTokens.contains(token)) {
            throw new HttpError(401, Json.obj("error", "bad token"));
        }
        byte[] data = parts.get("file");
        if (data == null) throw new HttpError(400, Json.obj("error", "file is not specified in multipart"));
        StringBuilder hash = new StringBuilder("F");
        // The hash is F followed by the hex SHA-1 of the data. Qiniu instead returns its etag in
        // URL-safe Base64.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hash.append(String.format("%02x", b));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash.toString();
        // Keys containing "/" are refused here, although Qiniu accepts them, because the key
        // becomes a file name under /files/.
        if (key.isEmpty() || key.contains("/") || key.contains("..")) throw new HttpError(400, Json.obj("error", "invalid key"));
        Store.Upload existing = store.uploads.get(key);
        if (existing != null && !java.util.Arrays.equals(existing.data, data)) throw new HttpError(614, Json.obj("error", "file exists"));
        Store.Upload up = new Store.Upload();
        up.data = data;
        up.type = contentType(data);
        store.uploads.put(key, up);
        return Json.obj("key", key, "hash", hash.toString());
    }

    private static void multipart(Req r, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) throw new HttpError(400, Json.obj("error", "multipart/form-data expected"));
        String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = r.raw;
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delimiter, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, content);
                String fileName = attribute(headers, "filename");
                if (fileName != null) fileNames.put(name, fileName);
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(attr + "=")) return piece.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}

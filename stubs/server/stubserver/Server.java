// Replacement server for the app's backend and its web pages (stand-in), plain Java on the JDK's HTTP server,
// listening on 127.0.0.1. /agt/<name>.action and /agtBackend/dist/<page>.html go to the handler registered under the
// last path segment; fileuplaod.up stores a multipart upload; /files/<name> serves stored and generated files.
// Run: java -cp <classes> stubserver.Server [port]   (prints the agt.home_url and agt.page_url the app takes)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Server {
    /** Answers a request: a Map goes out as JSON, a String as an HTML page. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with this reply at once (e.g. a refused session). */
    public static final class Reply extends RuntimeException {
        final Map<String, Object> body;

        public Reply(Map<String, Object> body) {
            super(String.valueOf(body.get("desc")), null, false, false);
            this.body = body;
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, Object[]> DEFAULTS = new HashMap<>();
    private static HttpServer http;
    private static String base;
    private static Path files;

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("agt.home_url=" + System.getProperty("agt.home_url"));
        System.out.println("agt.page_url=" + System.getProperty("agt.page_url"));
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per class loader (port 0: any free port), seeded, and points the app's settings
     * (system properties agt.home_url and agt.page_url) at it. Returns its base address.
     */
    public static synchronized String start(int port) throws IOException {
        if (http == null) {
            files = Files.createTempDirectory("agt-files");
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", Server::exchange);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort();
            System.setProperty("agt.home_url", base + "/agt/");
            System.setProperty("agt.page_url", base);
            route("fileuplaod.up", req -> {
                if (req.files.isEmpty()) throw fail("没有上传文件");
                Map.Entry<String, byte[]> f = req.files.entrySet().iterator().next();
                return ok("上传成功", "resultMap", Store.row("message", saveFile(f.getKey(), f.getValue())));
            }, "resultMap", Store.row());
            AccountApi.install();
            GroupApi.install();
            TravelApi.install();
            ChatApi.install();
            reset();
        }
        return base;
    }

    /** Drops all that was stored and seeds the starting data again. */
    public static void reset() {
        synchronized (Store.class) {
            Store.clear();
            Store.seed();
            AccountApi.seed();
            GroupApi.seed();
            TravelApi.seed();
            ChatApi.seed();
        }
    }

    public static String base() {
        return base;
    }

    /**
     * Registers a handler under the last path segment of its address, e.g. "login_byAppOrdinaryUser.action" or
     * "index.html". The key, value pairs in defaults are put into every JSON reply that lacks them, failures included.
     */
    public static void route(String name, Handler handler, Object... defaults) {
        ROUTES.put(name, handler);
        DEFAULTS.put(name, defaults);
    }

    /** {"status":"1","desc":desc, ...kv}. */
    public static Map<String, Object> ok(String desc, Object... kv) {
        Map<String, Object> m = Store.row("status", "1", "desc", desc);
        m.putAll(Store.row(kv));
        return m;
    }

    /** A refusal: {"status":"0","desc":desc}, thrown to the dispatcher. */
    public static Reply fail(String desc) {
        return new Reply(Store.row("status", "0", "desc", desc));
    }

    /** A plain HTML page with this title over the body. */
    public static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
                + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Stores a file under a new name (keeping its extension) and returns its address. */
    public static String saveFile(String originalName, byte[] data) throws IOException {
        String ext = originalName.matches(".*\\.[A-Za-z0-9]{1,5}") ? originalName.substring(originalName.lastIndexOf('.')) : "";
        String name = "f" + Store.newId() + ext;
        Files.write(files.resolve(name), data);
        return base + "/files/" + name;
    }

    /** A picture the server serves itself: a 64x64 PNG of one colour, made once; returns its address. */
    public static String image(String name, int rgb) {
        try {
            Path p = files.resolve(name);
            if (!Files.exists(p)) Files.write(p, png(64, 64, rgb));
            return base + "/files/" + name;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type;
        int code = 200;
        try {
            if (path.startsWith("/files/")) {
                Path p = files.resolve(path.substring(7).replace("/", ""));
                if (!Files.exists(p)) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(p));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Handler h = ROUTES.get(name);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex);
            Object out;
            synchronized (Store.class) {
                try {
                    out = h.handle(req);
                } catch (Reply r) {
                    out = r.body;
                }
            }
            if (out instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) out;
                Object[] d = DEFAULTS.get(name);
                for (int i = 0; i + 1 < d.length; i += 2) m.putIfAbsent((String) d[i], d[i + 1]);
                body = Json.write(m).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            } else {
                body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        }
        send(ex, code, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A request: its parameters (query string and form fields) and uploaded files (file name to bytes). */
    public static final class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] data;
            try (InputStream in = ex.getRequestBody()) {
                data = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(data, type.substring(type.indexOf("boundary=") + 9));
            } else {
                form(new String(data, StandardCharsets.UTF_8));
            }
        }

        /** The parameter's value, "" when it was not sent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The user whose session the sessionid parameter names, or null. */
        public Map<String, Object> user() {
            Map<String, Object> s = Store.find("sessions", "sessionid", p("sessionid"));
            return s == null ? null : Store.find("users", "user_id", s.get("user_id"));
        }

        /** The session's user; refuses the request when there is none. */
        public Map<String, Object> auth() {
            Map<String, Object> u = user();
            if (u == null) throw fail("登录已失效，请重新登录");
            return u;
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] data, String boundary) {
            String text = new String(data, StandardCharsets.ISO_8859_1);
            String delim = "--" + boundary;
            for (String part : text.split(Pattern.quote(delim))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(headers, "name");
                String fileName = attr(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(fileName, bytes);
                } else if (name != null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }
    }
}

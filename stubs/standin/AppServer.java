// Stand-in for the app's backend server (which can't be had here): a loopback HTTP server that
// answers every endpoint of CommonApi in the {code, data, error, msg, trace} envelope, the miner
// device API (device/details, device/bindAccount, device/unbindAccount,
// wallet/importKeystoreNoPassword with query __sn) in the {code, message, data, error} shape, and
// Qiniu's form upload (multipart POST to "/"). Requests are matched on the tail of their path, so
// any host, port or path prefix the app is pointed with works. State: see Backend and seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public final class AppServer {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "standin-server");
        thread.setDaemon(true);
        return thread;
    });
    private final Backend backend;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One reply: HTTP status, JSON body and, for Qiniu, a request id header. */
    private static final class Reply {
        final int status;
        final JsonObject body;
        final String reqId;

        Reply(int status, JsonObject body, String reqId) {
            this.status = status;
            this.body = body;
            this.reqId = reqId;
        }
    }

    private AppServer(Backend backend) throws IOException {
        this.backend = backend;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", this::exchange);
        this.server.setExecutor(executor);
    }

    /**
     * Starts on loopback at a free port, seeded from the file named by the system property
     * standin.seed, else from stubs/standin/seed.json under the working directory.
     */
    public static AppServer start() throws IOException {
        String path = System.getProperty("standin.seed", "stubs/standin/seed.json");
        String seed = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        AppServer appServer = new AppServer(new Backend(seed));
        appServer.server.start();
        return appServer;
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this mobile and not yet used to log in (what the user reads on the phone), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (backend) {
            return backend.lastSms.get(mobile);
        }
    }

    /** The token balance of a resident, as a plain decimal text, or null for an unknown resident. */
    public String tokenBalance(int residentId) {
        return backend.balance(residentId);
    }

    /** Switches a device on or off (what its owner would do); false for an unknown serial number. */
    public boolean setDeviceOnline(String sn, boolean online) {
        return backend.setDeviceOnline(sn, online);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, Backend.failEnvelope(500, "服务器内部错误", String.valueOf(e)), null);
        }
        byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.reqId != null) {
            exchange.getResponseHeaders().set("X-Reqid", reply.reqId);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().toString();
        HttpUrl url = target.startsWith("/") ? HttpUrl.parse("http://standin" + target) : HttpUrl.parse(target);
        if (url == null) {
            return new Reply(400, Backend.failEnvelope(400, "bad request", target), null);
        }
        Backend.Req r = new Backend.Req();
        r.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String tail = url.encodedPath().substring(1);
        r.tail = tail.endsWith("/") ? tail.substring(0, tail.length() - 1) : tail;
        for (String name : url.queryParameterNames()) {
            r.query.put(name, url.queryParameter(name));
        }
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        r.raw = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String type = String.valueOf(contentType).toLowerCase(Locale.ROOT);
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();

        if (r.tail.isEmpty() && "POST".equals(r.method) && type.startsWith("multipart/form-data")) {
            return qiniuUpload(contentType, r.raw);
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.parse("http://standin/?" + text);
            if (form != null) {
                for (String name : form.queryParameterNames()) {
                    r.form.put(name, form.queryParameter(name));
                }
            }
        } else if (text.startsWith("{")) {
            try {
                r.body = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return new Reply(200, Backend.failEnvelope(400, "请求格式错误", r.tail), null);
            }
        }

        String key = backend.match(r.method, r.tail);
        if (key == null) {
            int code = backend.hasPath(r.tail) ? 405 : 404;
            return new Reply(200, Backend.failEnvelope(code, code == 405 ? "请求方法错误" : "接口不存在", r.tail), null);
        }
        return new Reply(200, backend.isMinerPath(key) ? backend.miner(key, r) : backend.api(key, r), null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Qiniu's form upload: a multipart POST with the fields token, key and file. */
    private Reply qiniuUpload(String contentType, byte[] raw) {
        String reqId = UUID.randomUUID().toString().replace("-", "");
        Map<String, byte[]> fields = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (b.find()) {
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (part.startsWith("--") || split < 0) {
                    continue;
                }
                Matcher name = PART_NAME.matcher(part.substring(0, split));
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                if (name.find()) {
                    fields.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        try {
            return new Reply(200, backend.qiniuUpload(fields), reqId);
        } catch (Backend.Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            return new Reply(f.code, error, reqId);
        }
    }
}

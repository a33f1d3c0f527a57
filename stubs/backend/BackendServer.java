package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's REST backend: a small in-memory HTTP server on
 * loopback. Every path is served on one origin; parameters come from the query and the form body;
 * answers are the envelope {code, msg, data} with HTTP 200. Endpoints that need a user check the
 * Bearer token (code 1200 when it is unknown). Files (images, the APK) are served under /files/.
 * Each area of the protocol registers its endpoints from its own class.
 */
public class BackendServer {
    public static final int CODE_TOKEN = 1200;
    /** Business error codes: a value is missing / malformed / a wrong SMS code / the mobile is taken or unknown /
     * a wrong password / no such item / no such robot (ScanSuccessActivity closes on it) / a robot not bound to
     * the user / a relation another user holds. */
    public static final int CODE_MISSING = 1001, CODE_INVALID = 1002, CODE_SMS = 1003, CODE_MOBILE = 1004,
            CODE_PASSWORD = 1005, CODE_NOT_FOUND = 1006, CODE_NO_ROBOT = 1113, CODE_NOT_BOUND = 1114,
            CODE_RELATION = 1115;

    public interface Endpoint {
        Object handle(Call call) throws ApiException;
    }

    /** A business error: answered as HTTP 200 with this code and msg. */
    public static class ApiException extends Exception {
        final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters and, for user endpoints, the user its token names. */
    public static class Call {
        public final Map<String, String> params;
        public final User user;
        public final String token;
        /** The msg of a success answer; a handler may set it. */
        public String msg = "ok";

        Call(Map<String, String> params, User user, String token) {
            this.params = params;
            this.user = user;
            this.token = token;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiException {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) throw new ApiException(CODE_MISSING, "缺少参数 " + name);
            return value;
        }

        public int requireInt(String name) throws ApiException {
            try {
                return Integer.parseInt(require(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiException(CODE_INVALID, name + " 须为整数");
            }
        }
    }

    public static class User {
        public String mobile, password, nickname, avatarUrl = "", birthday = "", email = "";
        public String easemobUsername, easemobPassword;
        public final List<String> robotSns = new ArrayList<>();
    }

    public static class Robot {
        public String sn, name, avatarUrl = "", model, easemobUsername;
        /** The relation to the child that each bound user (by mobile) holds. */
        public final Map<String, String> relations = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<String, Endpoint> publicEndpoints = new HashMap<>();
    private final Map<String, Endpoint> userEndpoints = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    public final Map<String, Robot> robots = new ConcurrentHashMap<>();
    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final VersionApi versions;
    public final AuthApi auth;
    public final UserApi userApi;
    public final RobotApi robotsApi;
    public final PhotoApi photos;
    public final VideoApi videos;
    public final MessageApi messages;
    private int fileCount;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        versions = new VersionApi(this);
        auth = new AuthApi(this);
        userApi = new UserApi(this);
        robotsApi = new RobotApi(this);
        photos = new PhotoApi(this);
        videos = new VideoApi(this);
        messages = new MessageApi(this);
    }

    /** Starts a server on loopback; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on " + backend.origin());
    }

    public void stop() {
        server.stop(0);
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void publicEndpoint(String path, Endpoint endpoint) {
        publicEndpoints.put(path, endpoint);
    }

    public void userEndpoint(String path, Endpoint endpoint) {
        userEndpoints.put(path, endpoint);
    }

    /** Serves the bytes under /files/name and returns their URL. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return origin() + "/files/" + name;
    }

    /** Signs a user in: a new token that names the user. */
    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** Stores a base64 image (line breaks allowed) as a new file and returns its URL. */
    public String putImage(String prefix, String base64) throws ApiException {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new ApiException(CODE_INVALID, "图片格式不正确");
        }
        if (image.length == 0) throw new ApiException(CODE_INVALID, "图片格式不正确");
        return putFile(prefix + "-" + (++fileCount) + ".png", image);
    }

    /** The robot sn names (it must be bound to the user), or the user's first robot when sn is empty. */
    public Robot boundRobot(User user, String sn) throws ApiException {
        if (sn == null || sn.isEmpty()) {
            if (user.robotSns.isEmpty()) throw new ApiException(CODE_NOT_BOUND, "还没有绑定机器人");
            sn = user.robotSns.get(0);
        }
        if (!user.robotSns.contains(sn)) throw new ApiException(CODE_NOT_BOUND, "没有绑定该机器人");
        return robots.get(sn);
    }

    /** One page of the items, by the call's page (default 1) and per_page (default perPage):
     * {last_page, current_page, per_page, total, data}. */
    public static JSONObject page(List<?> items, Call call, int perPage) {
        perPage = number(call.param("per_page"), perPage);
        int page = number(call.param("page"), 1), from = Math.min(items.size(), (page - 1) * perPage);
        return new JSONObject(true).fluentPut("last_page", Math.max(1, (items.size() + perPage - 1) / perPage))
                .fluentPut("current_page", page).fluentPut("per_page", perPage).fluentPut("total", items.size())
                .fluentPut("data", new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + perPage)))));
    }

    private static int number(String value, int otherwise) {
        try {
            int number = Integer.parseInt(value.trim());
            return number > 0 ? number : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The ids of a JSON array text such as [3,7]. */
    public static List<Integer> ids(String text) throws ApiException {
        try {
            List<Integer> ids = JSON.parseArray(text, Integer.class);
            if (ids != null && !ids.isEmpty() && !ids.contains(null)) return ids;
        } catch (RuntimeException e) {
            // answered below
        }
        throw new ApiException(CODE_INVALID, "ids 须为非空的 JSON 数组");
    }

    /** A w x h PNG of one RGB colour (8-bit truecolour, no filter). */
    public static byte[] png(int width, int height, int rgb) {
        try {
            byte[] rows = new byte[height * (1 + 3 * width)];
            for (int y = 0, i = 0; y < height; y++) {
                rows[i++] = 0;
                for (int x = 0; x < width; x++) {
                    rows[i++] = (byte) (rgb >> 16);
                    rows[i++] = (byte) (rgb >> 8);
                    rows[i++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
            deflater.write(rows);
            deflater.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0});
            pngChunk(out, "IHDR", header.array());
            pngChunk(out, "IDAT", zipped.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                reply(exchange, HttpURLConnection.HTTP_OK, files.get(path.substring(7)), "application/octet-stream");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            log(exchange.getRequestMethod() + " " + path + " " + params.keySet());
            requests.add(path);
            Endpoint endpoint = publicEndpoints.get(path);
            User user = null;
            String token = null;
            if (endpoint == null) {
                endpoint = userEndpoints.get(path);
                if (endpoint == null) {
                    reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
                user = token == null ? null : tokens.get(token);
                if (user == null) throw new ApiException(CODE_TOKEN, "请重新登录");
            }
            Call call = new Call(params, user, token);
            Object data;
            synchronized (this) {
                data = endpoint.handle(call);
            }
            envelope(exchange, 0, call.msg, data);
        } catch (ApiException e) {
            envelope(exchange, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void envelope(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        JSONObject body = new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
        reply(exchange, HttpURLConnection.HTTP_OK, body.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

// Stand-in for the game servers (the dalvibex SDK's API and HuLai's tracking endpoint), which no run
// here may contact: one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). It answers the
// SDK's envelope {"errno":1,"msg":"","data":...} from its own state (tokens it issued, orders it
// created and the purchases of those orders it verifies), checks the DES sign of the signed endpoints,
// and records every request.
// Paths under /files/ are files a page links to (downloads, the float icons of /v4/home/iconlist).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    private static final String API = "/v4";
    private static final List<String> SIGNED = Arrays.asList(API + "/game/init", API + "/game/token", API + "/game/sdklog");

    private static GameServer running;

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + body;
        }
    }

    private final String appKey;
    private final HttpServer server;

    // Test-settable answers of /v4/game/init (a run sets them with -Dserver.NAME=VALUE).
    public String updateStatus;
    public String updateVersions;
    public String updateUrl;
    public String updateNotice;
    public int storeType;
    public String googleClientId;
    public String naverCafeId;
    /** path -> errno to answer instead (msg "server error"). */
    public final Map<String, Integer> errnoFor = new ConcurrentHashMap<>();
    /** Set by UnityHost's run: each request is printed as "server METHOD PATH QUERY BODY". */
    public volatile boolean print;

    private final List<Request> requests = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private int counter;

    private GameServer(String appKey) throws IOException {
        this.appKey = appKey;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized GameServer start(String appKey) {
        if (running == null) {
            try {
                running = new GameServer(appKey);
            } catch (IOException e) {
                throw new IllegalStateException("game server: cannot listen on port " + PORT, e);
            }
        }
        return running;
    }

    /** Forgets state and recorded requests; answers go back to the defaults. */
    public synchronized void reset() {
        updateStatus = System.getProperty("server.updateStatus", "0");
        updateVersions = System.getProperty("server.updateVersions", "");
        updateUrl = System.getProperty("server.updateUrl", "");
        updateNotice = System.getProperty("server.updateNotice", "");
        storeType = Integer.parseInt(System.getProperty("server.storeType", "0"));
        googleClientId = "local-google-client";
        naverCafeId = System.getProperty("server.naverCafeId", "");
        errnoFor.clear();
        // server.errno=PATH=ERRNO[;PATH=ERRNO...]: a run's answers instead of the data
        for (String pair : System.getProperty("server.errno", "").split(";")) {
            if (pair.contains("=")) {
                errnoFor.put(pair.substring(0, pair.indexOf('=')), Integer.valueOf(pair.substring(pair.indexOf('=') + 1)));
            }
        }
        requests.clear();
        tokens.clear();
        orders.clear();
        counter = 0;
    }

    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    public synchronized Request last(String path) {
        List<Request> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** What the login page sends with "loginSuccess" for the player account (StandIn.uid). */
    public String loginJson(String loginType, boolean newUser) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", StandIn.uid);
            json.put("timestamp", timestamp);
            json.put("sign", md5(StandIn.uid + timestamp + appKey));
            json.put("isNewUser", newUser ? "1" : "0");
            json.put("isShowFloat", "0");
            json.put("loginType", loginType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The SDK's sign: hex of DES/ECB/PKCS5 (key = app key, 8 bytes) over the hex MD5 of the body. */
    public static String sign(String appKey, String body) {
        try {
            byte[] key = Arrays.copyOf(appKey.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return hex(cipher.doFinal(md5(body).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String answer;
        byte[] file = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            synchronized (this) {
                requests.add(new Request(exchange.getRequestMethod(), path, query, body));
                if (print) {
                    System.out.println("server " + requests.get(requests.size() - 1));
                }
            }
            if (path.startsWith("/hulai/")) {
                type = "text/plain; charset=utf-8";
                answer = "ok";
            } else if (path.startsWith("/files/")) {
                // Any file a page links to or the icon list names: a small picture (.png) or a line of text.
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                answer = "file " + path.substring("/files/".length()) + "\n";
                file = path.endsWith(".png") ? picture() : null;
            } else if (path.equals(API + "/home/index")) {
                type = "text/html; charset=utf-8";
                answer = loginPage(query.get("token"));
            } else {
                answer = api(path, query, body);
                if (answer == null) {
                    status = 404;
                    type = "text/plain; charset=utf-8";
                    answer = "not found";
                }
            }
        } catch (Exception e) {
            answer = envelope(0, "server error: " + e, null);
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The envelope for an API path, or null for an unknown path. */
    private synchronized String api(String path, Map<String, String> query, String body) throws JSONException {
        Integer errno = errnoFor.get(path);
        if (errno != null) {
            return envelope(errno, "server error", null);
        }
        if (SIGNED.contains(path)) {
            if (!sign(appKey, body).equals(query.get("sign"))) {
                return envelope(0, "sign error", null);
            }
        } else if (path.startsWith(API + "/") && !tokens.contains(query.get("token"))) {
            return envelope(2, "token invalid", null);
        }
        // The SDK sends JSON with no Content-Type of its own, so the body is read as JSON whatever it says.
        Object parsed = body.trim().isEmpty() ? new JSONObject() : new JSONTokener(body).nextValue();
        JSONObject params = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        JSONObject data = new JSONObject();
        switch (path) {
            case API + "/game/init":
                data.put("token", issueToken());
                data.put("sdk_cache", params.optString("sdk_cache").isEmpty() ? "cache-" + (++counter) : params.optString("sdk_cache"));
                data.put("show_ltd", "0");
                data.put("pay_offline_url", BASE + API + "/pay/offline");
                data.put("facebook_friends_url", BASE + API + "/facebook/friends");
                data.put("update_status", updateStatus);
                data.put("update_url", updateUrl);
                data.put("update_versions", updateVersions);
                data.put("update_notice", updateNotice);
                data.put("store_type", storeType);
                data.put("google_client_id", googleClientId);
                data.put("naver_cafe_id", naverCafeId);
                data.put("naver_client_id", "local-naver-client");
                data.put("naver_client_secret", "local-naver-secret");
                return envelope(1, "", data);
            case API + "/game/token":
                data.put("token", issueToken());
                return envelope(1, "", data);
            case API + "/game/sdklog":
            case API + "/user/create_role":
                return envelope(1, "", data);
            case API + "/home/iconlist":
                data.put("isShowFloat", "1");
                data.put("imgList", new JSONArray().put(BASE + "/files/float_logo.png").put(BASE + "/files/float_menu.png"));
                return envelope(1, "", data);
            case API + "/pay/init": {
                String orderId = "order-" + (++counter);
                params.put("token", query.get("token"));
                orders.put(orderId, params);
                data.put("order_id", orderId);
                data.put("product_id", params.opt("product_id"));
                data.put("amount", params.opt("amount"));
                return envelope(1, "", data);
            }
            default:
                if (path.startsWith(API + "/pay/verify/")) {
                    return envelope(1, "", verify(parsed));
                }
                return null;
        }
    }

    /** Entries of the array whose orderId is an order this server created pass the check. */
    private JSONArray verify(Object parsed) throws JSONException {
        JSONArray passed = new JSONArray();
        if (!(parsed instanceof JSONArray)) {
            return passed;
        }
        JSONArray entries = (JSONArray) parsed;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            JSONObject order = entry == null ? null : orders.get(entry.optString("orderId"));
            if (order == null) {
                continue;
            }
            order.put("paid", entry.optString("purchaseToken"));
            JSONObject ok = new JSONObject();
            ok.put("purchaseToken", entry.optString("purchaseToken"));
            ok.put("currency", entry.optString("currency"));
            ok.put("amount", entry.optString("amount"));
            passed.put(ok);
        }
        return passed;
    }

    /** A 4x4 blue PNG. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) {
            image.setRGB(i % 4, i / 4, 0x3F7FBF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String issueToken() {
        String token = "token-" + (++counter) + "-" + Long.toHexString(System.nanoTime());
        tokens.add(token);
        return token;
    }

    private static String envelope(int errno, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("msg", msg);
            json.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private String loginPage(String token) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Login</title></head>\n<body>\n"
                + "<h3>Local login</h3>\n"
                + "<button onclick=\"login('quick')\">Quick login</button>\n"
                + "<script>\n"
                + "var token = '" + (token == null ? "" : token.replace("'", "")) + "';\n"
                + "var account = " + loginJson("quick", false) + ";\n"
                + "function getExtraData(str) {}\n"
                + "function facebookLoginResult(str) {}\n"
                + "function googleLoginResult(str) {}\n"
                + "function facebookShareResult(str) {}\n"
                + "function login(type) {\n"
                + "  account.loginType = type;\n"
                + "  AndroidBox.H5GameMutually('loginSuccess', JSON.stringify(account));\n"
                + "  AndroidBox.H5GameMutually('closeLoginWindow', '');\n"
                + "}\n"
                + "if (window.AndroidBox) AndroidBox.H5GameMutually('getExtraData', '');\n"
                + "</script>\n</body></html>\n";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(key), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

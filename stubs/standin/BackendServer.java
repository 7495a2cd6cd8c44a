// Stand-in for the game's backend and the ip-api service (ip-api.com/json), served on loopback for tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP server on 127.0.0.1 for the SDK's backend (form POSTs in, {"code","msg","result"} out,
 * HTTP status always 200) and for ip-api lookups, which arrive as proxy requests for
 * http://ip-api.com/json/<ip> and are located from stubs/ip-countries.csv. All state is in memory
 * and belongs to this instance.
 */
public class BackendServer {
    static final int TOKEN_EXPIRY = 7 * 24 * 3600;
    static final String CATALOGUE = "stubs/catalogue.json";
    static final String IP_COUNTRIES = "stubs/ip-countries.csv";

    static class Account { String token, type, loginToken, userId; boolean bound; }
    static class User { String id; List<Account> binds = new ArrayList<>(); }
    static class Order { String id, productId, sku; boolean paid; }

    /** A refusal: answered as {"code":code,"msg":message,"result":{}}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();     // by account_token
    private final Map<String, Account> byExternalId = new HashMap<>(); // by type + ":" + imei or user id
    private final Map<String, Account> byLoginToken = new HashMap<>(); // current login tokens only
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextUser = 10001, nextOrder = 1;

    private BackendServer(HttpServer server) { this.server = server; }

    public static BackendServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer b = new BackendServer(s);
        s.createContext("/", b::handle);
        s.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> form : received.getOrDefault(path, List.of())) out.add(new LinkedHashMap<>(form));
        return out;
    }

    public synchronized boolean isOrderPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try {
            // Only the path is read, so ip-api's query options such as fields and lang have no
            // effect in this stub.
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            // Lookups are never rate-limited here, while ip-api's free endpoint limits how many
            // requests a minute it answers.
            if (path.equals("/json") || path.startsWith("/json/")) {
                body = ipApi(ex, path).toString();
            } else {
                boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
                body = api(path, parseForm(new String(raw, StandardCharsets.UTF_8)), post).toString();
            }
        } catch (Exception e) {
            body = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + ",\"result\":{}}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---- backend ----

    private synchronized JSONObject api(String path, Map<String, String> f, boolean post) throws JSONException {
        if (post) received.computeIfAbsent(path, k -> new ArrayList<>()).add(f);
        JSONObject r = new JSONObject();
        try {
            switch (path) {
                case "/api/user/account/guestLogin":
                    r = accountReply(account("guest", need(f, "imei")));
                    break;
                case "/api/user/account/googleLogin": {
                    String id = need(f, "user_id");
                    need(f, "id_token");
                    r = accountReply(account("google", id));
                    break;
                }
                case "/api/user/account/facebookLogin": {
                    String id = need(f, "userID");
                    need(f, "accessToken");
                    r = accountReply(account("facebook", id));
                    break;
                }
                case "/api/user/login": {
                    Account a = knownAccount(need(f, "account_token"));
                    if (a.userId == null) {
                        User u = new User();
                        u.id = String.valueOf(nextUser++);
                        users.put(u.id, u);
                        a.userId = u.id;
                    }
                    if (a.loginToken != null) byLoginToken.remove(a.loginToken);
                    a.loginToken = hex(16);
                    byLoginToken.put(a.loginToken, a);
                    r = userReply(a);
                    break;
                }
                case "/api/user/login/autoLogin": {
                    String at = need(f, "account_token"), t = need(f, "token");
                    Account a = knownAccount(at);
                    if (!t.equals(a.loginToken) || a.userId == null) throw new Fail(401, "invalid token");
                    r = userReply(a);
                    break;
                }
                case "/api/user/account/bind":
                case "/api/user/account/unBind": {
                    String t = need(f, "token"), at = need(f, "account_token");
                    User u = userOf(t);
                    Account a = knownAccount(at);
                    if (path.endsWith("/bind")) {
                        if (!u.binds.contains(a)) {
                            if (a.bound) throw new Fail(409, "account already bound to another user");
                            if (u.id.equals(a.userId)) throw new Fail(409, "cannot bind the user's own account");
                            a.bound = true;
                            a.userId = u.id;
                            u.binds.add(a);
                        }
                    } else {
                        if (!u.binds.remove(a)) throw new Fail(409, "account not bound");
                        a.bound = false;
                        a.userId = null;
                        if (a.loginToken != null) byLoginToken.remove(a.loginToken);
                        a.loginToken = null;
                    }
                    r.put("bind", binds(u));
                    break;
                }
                case "/api/recharge/create/getProduct": {
                    String t = need(f, "token");
                    need(f, "pay_type");
                    userOf(t);
                    JSONArray list = new JSONArray();
                    JSONArray cat = catalogue();
                    for (int i = 0; i < cat.length(); i++) {
                        JSONObject p = cat.getJSONObject(i);
                        list.put(new JSONObject().put("pay_product_id", p.getString("pay_product_id"))
                                .put("app_product_id", p.getString("app_product_id")));
                    }
                    r.put("product", list);
                    break;
                }
                case "/api/recharge/create": {
                    String t = need(f, "token"), pid = need(f, "product_id");
                    need(f, "pay_type");
                    userOf(t);
                    JSONObject p = null;
                    JSONArray cat = catalogue();
                    for (int i = 0; i < cat.length() && p == null; i++)
                        if (pid.equals(cat.getJSONObject(i).optString("app_product_id"))) p = cat.getJSONObject(i);
                    if (p == null) throw new Fail(404, "unknown product_id");
                    Order o = new Order();
                    o.id = String.format("ORD%06d", nextOrder++);
                    o.productId = pid;
                    o.sku = p.getString("pay_product_id");
                    orders.put(o.id, o);
                    r.put("order_id", o.id).put("pay_sign", hex(16))
                            .put("extension", f.getOrDefault("extension", "")).put("sku_id", o.sku);
                    break;
                }
                case "/api/recharge/notify/google": {
                    String t = need(f, "token"), jd = need(f, "json_data");
                    need(f, "signature");
                    userOf(t);
                    JSONObject purchase;
                    try {
                        purchase = new JSONObject(jd);
                    } catch (JSONException e) {
                        throw new Fail(400, "invalid json_data");
                    }
                    Order o = orders.get(purchase.optString("obfuscatedAccountId"));
                    if (o == null) throw new Fail(404, "unknown order");
                    o.paid = true;
                    r.put("order_id", o.id);
                    break;
                }
                case "/api/game_trace/heartbeat":
                case "/api/game_trace/activate_report":
                case "/api/game_trace/step_report":
                case "/api/game_trace/sdk_step_report":
                    break;
                default:
                    throw new Fail(404, "not found: " + path);
            }
        } catch (Fail e) {
            return new JSONObject().put("code", e.code).put("msg", e.getMessage()).put("result", new JSONObject());
        }
        return new JSONObject().put("code", 200).put("msg", "ok").put("result", r);
    }

    /** The field's value; absent, empty or the text "null" is refused with code 400. */
    private static String need(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.isEmpty() || v.equals("null")) throw new Fail(400, "missing " + name);
        return v;
    }

    private Account account(String type, String externalId) {
        return byExternalId.computeIfAbsent(type + ":" + externalId, k -> {
            Account a = new Account();
            a.type = type;
            a.token = hex(16);
            accounts.put(a.token, a);
            return a;
        });
    }

    private Account knownAccount(String token) {
        Account a = accounts.get(token);
        if (a == null) throw new Fail(401, "invalid account_token");
        return a;
    }

    private User userOf(String loginToken) {
        Account a = byLoginToken.get(loginToken);
        if (a == null || a.userId == null) throw new Fail(401, "invalid token");
        return users.get(a.userId);
    }

    private static JSONObject accountReply(Account a) throws JSONException {
        return new JSONObject().put("account_token", a.token).put("account_type", a.type);
    }

    private JSONObject userReply(Account a) throws JSONException {
        User u = users.get(a.userId);
        return new JSONObject().put("user", "player" + u.id).put("token", a.loginToken)
                .put("token_expiry", TOKEN_EXPIRY).put("user_id", u.id).put("bind", binds(u));
    }

    private static JSONArray binds(User u) throws JSONException {
        JSONArray list = new JSONArray();
        for (Account b : u.binds) list.put(accountReply(b));
        return list;
    }

    private static JSONArray catalogue() {
        try {
            return new JSONObject(Files.readString(Path.of(CATALOGUE))).getJSONArray("products");
        } catch (IOException | JSONException e) {
            throw new Fail(500, "catalogue unavailable: " + e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            m.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- ip-api ----

    private static JSONObject ipApi(HttpExchange ex, String path) throws JSONException, IOException {
        String ip = path.length() > 6 ? path.substring(6) : "";
        if (ip.isEmpty()) {
            // On loopback the caller is always 127.0.0.1; standin.callerIp plays its public address.
            ip = System.getProperty("standin.callerIp", ex.getRemoteAddress().getAddress().getHostAddress());
            int scope = ip.indexOf('%');
            if (scope >= 0) ip = ip.substring(0, scope);
        }
        String message = classify(ip);
        String[] row = message.equals("no location data") ? locate(ip) : null;
        if (row != null)
            return new JSONObject().put("status", "success").put("country", row[3]).put("countryCode", row[2]).put("query", ip);
        return new JSONObject().put("status", "fail").put("message", message).put("query", ip);
    }

    /** The row of stubs/ip-countries.csv whose range holds an IPv4 address, or null. */
    private static String[] locate(String ip) throws IOException {
        byte[] b = parseIp(ip);
        // IPv6 addresses are never located in this stub, so a public one ends as a "no location
        // data" failure, while ip-api locates IPv6 addresses too.
        if (b.length != 4) return null;
        for (String line : Files.readAllLines(Path.of(IP_COUNTRIES))) {
            String[] row = line.split(",", 4);
            if (line.startsWith("#") || row.length < 4) continue;
            if (Arrays.compareUnsigned(parseIp(row[0]), b) <= 0 && Arrays.compareUnsigned(b, parseIp(row[1])) <= 0)
                return row;
        }
        return null;
    }

    /** ip-api's failure message for an address: reserved range, private range, invalid query, else no data. */
    static String classify(String ip) {
        byte[] b = parseIp(ip);
        if (b == null) return "invalid query";
        int b0 = b[0] & 0xff, b1 = b[1] & 0xff, b2 = b[2] & 0xff;
        if (b.length == 4) {
            if (b0 == 10 || (b0 == 172 && b1 >= 16 && b1 <= 31) || (b0 == 192 && b1 == 168)) return "private range";
            if (b0 == 0 || b0 == 127 || b0 >= 224 || (b0 == 169 && b1 == 254) || (b0 == 100 && b1 >= 64 && b1 <= 127)
                    || (b0 == 192 && b1 == 0 && (b2 == 0 || b2 == 2)) || (b0 == 198 && (b1 == 18 || b1 == 19))
                    || (b0 == 198 && b1 == 51 && b2 == 100) || (b0 == 203 && b1 == 0 && b2 == 113))
                return "reserved range";
            return "no location data";
        }
        boolean zeroPrefix = true;
        for (int i = 0; i < 15; i++) if (b[i] != 0) zeroPrefix = false;
        if ((b0 & 0xfe) == 0xfc) return "private range";
        if (zeroPrefix || b0 == 0xff || (b0 == 0xfe && (b1 & 0xc0) == 0x80) || (b0 == 0x20 && b1 == 0x01 && b2 == 0x0d && (b[3] & 0xff) == 0xb8))
            return "reserved range";
        return "no location data";
    }

    /** The address bytes of an IPv4 or IPv6 literal (no DNS lookups), or null if it is not one. */
    private static byte[] parseIp(String ip) {
        if (ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            String[] parts = ip.split("\\.");
            byte[] b = new byte[4];
            for (int i = 0; i < 4; i++) {
                int v = Integer.parseInt(parts[i]);
                if (v > 255) return null;
                b[i] = (byte) v;
            }
            return b;
        }
        // A host name has no colon and so ends as "invalid query" in this stub, which makes no DNS
        // lookup, while ip-api also accepts domain names.
        if (!ip.contains(":") || !ip.matches("[0-9A-Fa-f:.]+")) return null;
        try {
            return InetAddress.getByName(ip).getAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}

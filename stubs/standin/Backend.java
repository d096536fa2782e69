// Stand-in for the app's backend (which can't be had here): the state and the answers of the
// HashSpace API (CommonApi), of the miner device API (MineDeviceApi) and of Qiniu's form upload.
// The state lives in memory as tables of JsonObjects seeded from stubs/standin/seed.json; keys that
// start with "_" are the server's own and are never sent. Every reply is computed from the state
// and the request, and every change the app asks for is applied to the state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    /** A refused request: the code and text go into the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the backend sees it. */
    static final class Req {
        String method;
        String tail;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        JsonObject account;
        String secret;

        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int num(String name, int def) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return new BigDecimal(v.trim()).intValue();
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    interface Handler {
        JsonElement handle(Req r);
    }

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final JsonObject config;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    private static final Pattern NOW = Pattern.compile("now([+-]\\d+)?");

    Backend(String seedJson) {
        JsonObject seed = new JsonParser().parse(seedJson).getAsJsonObject();
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (String name : seed.keySet()) {
            if (!seed.get(name).isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray(name)) rows.add(resolveTimes(e).getAsJsonObject());
            tables.put(name, rows);
        }
        registerRoutes();
    }

    /** Seed times may be written "now", "now+3600" or "now-86400" (unix seconds). */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), resolveTimes(m.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveTimes(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(now() + (m.group(1) == null ? 0 : Long.parseLong(m.group(1))));
        }
        return e;
    }

    // ------------------------------------------------------------------ routing

    private void route(String key, Handler h) {
        routes.put(key, h);
    }

    /** Finds the route whose path is the longest tail of the request path. */
    String match(String method, String tail) {
        String best = null;
        for (String key : routes.keySet()) {
            String path = key.substring(key.indexOf(' ') + 1);
            if (key.startsWith(method + " ") && (tail.equals(path) || tail.endsWith("/" + path))
                    && (best == null || path.length() > best.length())) {
                best = path;
            }
        }
        return best == null ? null : method + " " + best;
    }

    boolean isMinerPath(String routeKey) {
        return routeKey.endsWith(" device/details") || routeKey.endsWith(" device/bindAccount")
                || routeKey.endsWith(" device/unbindAccount") || routeKey.endsWith(" wallet/importKeystoreNoPassword");
    }

    boolean hasPath(String tail) {
        return match("GET", tail) != null || match("POST", tail) != null;
    }

    /** Answers one API request with the {code, data, error, msg, trace} envelope. */
    synchronized JsonObject api(String routeKey, Req r) {
        try {
            if (!open.contains(routeKey)) {
                String id = r.header("account-id");
                r.secret = r.header("account-secret");
                Integer owner = r.secret == null ? null : sessions.get(r.secret);
                if (owner == null || id == null || !id.equals(String.valueOf(owner))) {
                    throw new Fail(401, "登录已失效，请重新登录");
                }
                r.account = row("accounts", "account_id", owner);
            }
            JsonElement data = routes.get(routeKey).handle(r);
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.add("data", data == null ? JsonNull.INSTANCE : data);
            out.add("error", JsonNull.INSTANCE);
            out.addProperty("msg", "success");
            out.add("trace", JsonNull.INSTANCE);
            return out;
        } catch (Fail f) {
            return failEnvelope(f.code, f.getMessage(), r.tail);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return failEnvelope(500, "服务器内部错误", String.valueOf(e));
        }
    }

    static JsonObject failEnvelope(int code, String error, String trace) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("data", JsonNull.INSTANCE);
        out.addProperty("error", error);
        out.addProperty("msg", error);
        out.addProperty("trace", trace);
        return out;
    }

    /** Answers the miner device API in its own {code, message, data, error} shape. */
    synchronized JsonObject miner(String routeKey, Req r) {
        JsonObject out = new JsonObject();
        try {
            JsonElement data = routes.get(routeKey).handle(r);
            out.addProperty("code", 0);
            out.addProperty("message", "success");
            out.add("data", data == null ? JsonNull.INSTANCE : data);
            out.add("error", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            int code = e instanceof Fail ? ((Fail) e).code : 500;
            String message = e instanceof Fail ? e.getMessage() : "设备内部错误";
            out.addProperty("code", code);
            out.addProperty("message", message);
            out.add("data", JsonNull.INSTANCE);
            out.addProperty("error", message);
        }
        return out;
    }

    private void registerRoutes() {
        // account and session
        route("POST account/verifcode", this::verifcode);
        route("POST account/login", this::login);
        route("GET initialize/poster", this::poster);
        open.add("POST account/verifcode");
        open.add("POST account/login");
        open.add("GET initialize/poster");
        route("GET account/detail", r -> accountView(r.account, r.secret));
        route("GET account/logout", r -> {
            sessions.remove(r.secret);
            return null;
        });
        route("POST account/modify", this::accountModify);
        route("GET account/qiniutoken", this::qiniuToken);
        route("POST account/device/mylist", this::deviceList);
        route("POST account/device/bind", this::deviceBind);
        // spaces and residents
        route("GET space/lists", this::spaceLists);
        route("GET space/myLists", this::mySpaces);
        route("GET space/config", this::spaceConfig);
        route("POST space/settle", this::settle);
        route("GET resident/space/detail", r -> spaceView(space(r.num("space_id", 0)), r.account));
        route("GET resident/space/guide", this::guideCoupon);
        route("GET resident/space/offlineToken", this::offlineToken);
        route("GET resident/space/pop", this::pops);
        route("POST resident/space/notice", this::notices);
        route("GET resident/detail", r -> residentDetailView(me(r)));
        route("POST resident/modify", this::residentModify);
        // rights
        route("GET resident/poster/rightsList", this::heldRightsList);
        route("GET resident/poster/rightsListSelf", r -> rightsHolders(r, true));
        route("GET resident/poster/rightsListOther", r -> rightsHolders(r, false));
        route("GET resident/poster/followList", this::wantedList);
        route("GET resident/poster/quotedPrice", this::quotedPrice);
        route("GET resident/rights/myLists", this::myRights);
        route("GET resident/rights/detail", r -> rrView(rr(r.num("resident_rights_id", 0)), viewerOfRr(r, rr(r.num("resident_rights_id", 0)))));
        route("GET resident/rights/info", this::rightsInfo);
        route("POST resident/rights/follow", r -> rightsFollow(r, true));
        route("POST resident/rights/unfollow", r -> rightsFollow(r, false));
        route("POST resident/rights/followResidentRights", r -> rrWant(r, true));
        route("POST resident/rights/unFollowResidentRights", r -> rrWant(r, false));
        route("POST resident/rights/purchase", this::purchase);
        route("POST resident/rights/sell", this::sell);
        route("POST resident/rights/unsell", this::unsell);
        route("POST resident/rights/unlockCode", this::unlockCode);
        // market
        route("GET resident/market/marketRightsList", this::marketList);
        route("GET resident/market/marketRightsDetail", this::marketDetail);
        route("GET resident/market/messageList", r -> chat(r, 2, null));
        // messages and bulletins
        route("GET resident/message/chatroomsList", r -> chat(r, 1, r.param("conv")));
        route("GET resident/message/myList", this::residentMessages);
        route("GET resident/bulletin/mylist", this::bulletinUnread);
        route("GET resident/bulletin/historyList", this::bulletinHistory);
        route("GET resident/bulletin/setRecord", this::bulletinSetRecord);
        route("GET resident/bulletin/follow", r -> bulletinFollow(r, true));
        route("GET resident/bulletin/unfollow", r -> bulletinFollow(r, false));
        // coupons and magic boxes
        route("GET resident/coupon/detail", r -> couponView(myCoupon(r)));
        route("GET resident/coupon/magicbox", r -> couponView(myCoupon(r)));
        route("GET resident/coupon/outList", this::couponOutList);
        route("POST resident/coupon/exchange", this::couponExchange);
        route("POST resident/coupon/magicboxExchange", this::magicboxExchange);
        route("POST resident/coupon/discard", this::couponDiscard);
        // miners
        route("GET resident/miner/myLists", this::minerList);
        route("POST resident/miner/bind", this::minerBind);
        route("POST resident/miner/unbind", this::minerUnbind);
        // tokens, goods and orders
        route("GET resident/token/detail", r -> {
            JsonObject o = new JsonObject();
            o.add("token", num(token(me(r))));
            return o;
        });
        route("GET resident/token/myLists", this::tokenRecords);
        route("POST resident/token/debrisCollect", this::debrisCollect);
        route("POST resident/token/getOrderInfo", this::tokenOrderInfo);
        route("GET resident/goods/myList", this::goodsList);
        route("POST resident/order/insertAliPay", r -> insertOrder(r, "alipay"));
        route("POST resident/order/insertWeChat", r -> insertOrder(r, "wechat"));
        route("POST resident/order/checkAliPay", r -> checkOrder(r, "alipay"));
        route("POST resident/order/checkWeChatPay", r -> checkOrder(r, "wechat"));
        route("GET resident/orders/myList", this::orderList);
        route("POST resident/orders/detail", this::orderDetail);
        // the miner device API (reached with absolute URLs)
        route("GET device/details", this::deviceDetails);
        route("POST device/bindAccount", this::deviceBindAccount);
        route("POST device/unbindAccount", this::deviceUnbindAccount);
        route("POST wallet/importKeystoreNoPassword", this::importKeystore);
    }

    // ------------------------------------------------------------------ small helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    List<JsonObject> t(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    JsonObject row(String table, String idKey, long id) {
        for (JsonObject o : t(table)) if (l(o, idKey) == id) return o;
        return null;
    }

    int nextId(String table, String idKey) {
        long max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, l(o, idKey));
        return (int) max + 1;
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return new BigDecimal(e.getAsString()).longValue();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static BigDecimal d(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.trim().isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static boolean has(JsonObject o, String arrayKey, long id) {
        JsonArray a = o.getAsJsonArray(arrayKey);
        if (a != null) for (JsonElement e : a) if (e.getAsLong() == id) return true;
        return false;
    }

    static void toggle(JsonObject o, String arrayKey, long id, boolean on) {
        JsonArray a = o.getAsJsonArray(arrayKey);
        if (a == null) {
            a = new JsonArray();
            o.add(arrayKey, a);
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : a) if (e.getAsLong() != id) kept.add(e);
        if (on) kept.add(id);
        o.add(arrayKey, kept);
    }

    static int count(JsonObject o, String arrayKey) {
        JsonArray a = o.getAsJsonArray(arrayKey);
        return a == null ? 0 : a.size();
    }

    /** A plain number for a money amount (no exponent, no trailing zeros). */
    static JsonPrimitive num(BigDecimal v) {
        return new JsonPrimitive(new BigDecimal(plain(v)));
    }

    static String plain(BigDecimal v) {
        BigDecimal z = v.stripTrailingZeros();
        return z.scale() < 0 ? z.setScale(0).toPlainString() : z.toPlainString();
    }

    /** Copy without the server's own "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    static String hex(String algorithm, String text) {
        try {
            byte[] h = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomText(int n) {
        return randomOf("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", n);
    }

    private String randomOf(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private String cfg(String key, String def) {
        String v = s(config, key);
        return v == null ? def : v;
    }

    /** Rows after position offset (each tagged with its 1-based position as "offset"). */
    static JsonArray offsetPage(List<JsonObject> views, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int k = Math.max(offset, 0); k < views.size() && out.size() < (limit <= 0 ? 20 : limit); k++) {
            JsonObject v = views.get(k);
            v.addProperty("offset", k + 1);
            out.add(v);
        }
        return out;
    }

    /** Rows (newest first) whose id is below last; a last of 0 or less starts at the newest. */
    static List<JsonObject> cursorPage(List<JsonObject> rows, String idKey, long last, int limit) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(l(b, idKey), l(a, idKey)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted) {
            if (out.size() >= (limit <= 0 ? 20 : limit)) break;
            if (last <= 0 || l(o, idKey) < last) out.add(o);
        }
        return out;
    }

    static long lastParam(Req r, String name) {
        String v = r.param(name);
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ lookups

    JsonObject space(int id) {
        JsonObject sp = row("spaces", "space_id", id);
        if (sp == null) throw new Fail(500, "星球不存在");
        return sp;
    }

    JsonObject residentOf(JsonObject account, long spaceId) {
        for (JsonObject res : t("residents")) {
            if (l(res, "account_id") == l(account, "account_id") && l(res, "space_id") == spaceId) return res;
        }
        return null;
    }

    /** The session's resident in the request's space (query/body space_id, else the space-id header). */
    JsonObject me(Req r) {
        int spaceId = r.num("space_id", 0);
        if (spaceId == 0) {
            JsonObject byId = row("residents", "resident_id", r.num("resident_id", 0));
            if (byId != null && l(byId, "account_id") == l(r.account, "account_id")) return byId;
            String h = r.header("space-id");
            spaceId = h == null || !h.trim().matches("\\d+") ? 0 : Integer.parseInt(h.trim());
        }
        JsonObject res = residentOf(r.account, spaceId);
        if (res == null) throw new Fail(500, "你还不是该星球的居民");
        return res;
    }

    /** The row if it belongs (through its _resident_id) to one of the session's residents. */
    JsonObject owned(Req r, JsonObject o, String missing) {
        JsonObject res = o == null ? null : row("residents", "resident_id", l(o, "_resident_id"));
        if (res == null || l(res, "account_id") != l(r.account, "account_id")) throw new Fail(500, missing);
        return o;
    }

    JsonObject rr(int id) {
        JsonObject o = row("resident_rights", "resident_rights_id", id);
        if (o == null) throw new Fail(500, "权益不存在");
        return o;
    }

    JsonObject rights(long id) {
        JsonObject o = row("rights", "rights_id", id);
        if (o == null) throw new Fail(500, "收藏品不存在");
        return o;
    }

    /** The session's resident in the space the resident rights belong to (may be null). */
    JsonObject viewerOfRr(Req r, JsonObject rr) {
        return residentOf(r.account, l(rights(l(rr, "rights_id")), "space_id"));
    }

    JsonObject ownerOf(JsonObject rr) {
        return row("residents", "resident_id", l(rr, "resident_id"));
    }

    void checkOwner(Req r, JsonObject rr) {
        JsonObject owner = ownerOf(rr);
        if (owner == null || l(owner, "account_id") != l(r.account, "account_id")) throw new Fail(500, "这不是你的收藏品");
    }

    BigDecimal token(JsonObject res) {
        return d(res, "_token");
    }

    /** Changes a balance and writes the token record; returns the record. */
    JsonObject addToken(JsonObject res, BigDecimal amount, int type, String content) {
        res.add("_token", num(token(res).add(amount)));
        JsonObject rec = new JsonObject();
        rec.addProperty("trans_id", nextId("token_records", "trans_id"));
        rec.addProperty("trans_type", type);
        rec.addProperty("trans_content", content);
        rec.addProperty("trans_amount", (amount.signum() >= 0 ? "+" : "") + plain(amount));
        rec.addProperty("trans_status", 1);
        rec.addProperty("create_time", now());
        rec.addProperty("_resident_id", l(res, "resident_id"));
        t("token_records").add(rec);
        return rec;
    }

    /** Local midnight, on the same clock as now() (under Robolectric that is the app's clock too). */
    static long startOfToday() {
        long local = now() + TimeZone.getDefault().getOffset(now() * 1000) / 1000;
        return now() - Math.floorMod(local, 86400L);
    }

    BigDecimal earnedSince(JsonObject res, long since) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject rec : t("token_records")) {
            int type = i(rec, "trans_type");
            if (l(rec, "_resident_id") == l(res, "resident_id") && l(rec, "create_time") >= since && (type == 1 || type == 2)) {
                sum = sum.add(d(rec, "trans_amount"));
            }
        }
        return sum;
    }

    List<JsonObject> held(JsonObject res) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t("resident_rights")) {
            if (l(o, "resident_id") == l(res, "resident_id") && i(o, "rights_status") != 4) out.add(o);
        }
        return out;
    }

    List<JsonObject> issued(long rightsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t("resident_rights")) if (l(o, "rights_id") == rightsId) out.add(o);
        return out;
    }

    void postMessage(String table, int group, int type, long spaceId, String title, JsonObject rr, long residentId) {
        JsonObject m = new JsonObject();
        m.addProperty("message_id", Math.max(nextId("chat_messages", "message_id"), nextId("resident_messages", "message_id")));
        m.addProperty("space_id", spaceId);
        m.addProperty("group", group);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("create_time", now());
        m.addProperty("unread", 1);
        if (rr != null) m.addProperty("_rr_id", l(rr, "resident_rights_id"));
        if (residentId != 0) m.addProperty("_resident_id", residentId);
        t(table).add(m);
    }

    /** A rights event goes to the market feed and to the home chat of the space. */
    void rightsEvent(int type, JsonObject rights, JsonObject res, JsonObject rr, String verb) {
        String title = s(res, "resident_name") + verb + "<em>" + s(rights, "rights_title") + "</em>";
        postMessage("chat_messages", 2, type, l(rights, "space_id"), title, rr, l(res, "resident_id"));
        postMessage("chat_messages", 1, type, l(rights, "space_id"), title, rr, l(res, "resident_id"));
    }

    // ------------------------------------------------------------------ views (bean shapes)

    JsonObject accountView(JsonObject a, String secret) {
        JsonObject v = pub(a);
        v.addProperty("account_secret", secret);
        return v;
    }

    JsonObject residentView(JsonObject res) {
        JsonObject v = pub(res);
        v.addProperty("resident_token", plain(token(res)));
        v.addProperty("resident_cny", token(res).multiply(d(config, "cny_rate")).setScale(2, RoundingMode.HALF_UP).toPlainString());
        v.add("resident_token_total", num(token(res)));
        v.addProperty("resident_token_today", plain(earnedSince(res, startOfToday())));
        v.addProperty("resident_rights_num", held(res).size());
        return v;
    }

    JsonObject residentDetailView(JsonObject res) {
        JsonObject v = residentView(res);
        v.remove("is_new");
        v.remove("desc");
        v.addProperty("create_time", String.valueOf(l(res, "create_time")));
        return v;
    }

    JsonObject spaceView(JsonObject sp, JsonObject account) {
        JsonObject v = pub(sp);
        int residents = 0;
        for (JsonObject res : t("residents")) if (l(res, "space_id") == l(sp, "space_id")) residents++;
        v.addProperty("space_resident_num", residents);
        JsonObject res = account == null ? null : residentOf(account, l(sp, "space_id"));
        v.add("space_resident", res == null ? JsonNull.INSTANCE : residentView(res));
        JsonArray miners = new JsonArray();
        if (res != null) for (JsonObject m : minersOf(res)) miners.add(minerView(m));
        v.add("space_miner", miners);
        return v;
    }

    JsonObject rightsView(JsonObject rights, JsonObject viewer) {
        JsonObject v = pub(rights);
        long id = l(rights, "rights_id");
        List<JsonObject> all = issued(id);
        int mine = 0;
        BigDecimal mineValue = BigDecimal.ZERO;
        BigDecimal selling = BigDecimal.ZERO;
        int sellCount = 0;
        for (JsonObject o : all) {
            if (viewer != null && l(o, "resident_id") == l(viewer, "resident_id") && i(o, "rights_status") != 4) {
                mine++;
                mineValue = mineValue.add(d(o, "buy_price"));
            }
            if (i(o, "rights_status") == 2) {
                sellCount++;
                selling = selling.add(d(o, "sell_price"));
            }
        }
        boolean follows = viewer != null && has(rights, "_followers", l(viewer, "resident_id"));
        v.addProperty("rights_surplus", Math.max(i(rights, "rights_total") - all.size(), 0));
        v.addProperty("rights_publish_count", all.size());
        v.addProperty("rights_hold_count", mine);
        v.addProperty("rights_hold_count_price", plain(mineValue));
        v.addProperty("rights_follow", follows ? 1 : 0);
        v.addProperty("is_follow", follows ? 1 : 0);
        v.addProperty("rights_follow_num", count(rights, "_followers"));
        v.addProperty("avg_price", plain(sellCount == 0 ? d(rights, "rights_amount")
                : selling.divide(BigDecimal.valueOf(sellCount), 2, RoundingMode.HALF_UP)));
        String sold = s(rights, "_last_sold_price");
        v.addProperty("new_sold_price", sold == null ? plain(d(rights, "rights_amount")) : sold);
        v.addProperty("rights_details_url", cfg("h5_base", "") + "rights/detail?rights_id=" + id);
        return v;
    }

    JsonObject rrView(JsonObject rr, JsonObject viewer) {
        JsonObject v = pub(rr);
        JsonObject rights = rights(l(rr, "rights_id"));
        JsonObject owner = ownerOf(rr);
        long id = l(rr, "resident_rights_id");
        boolean own = viewer != null && l(viewer, "resident_id") == l(rr, "resident_id");
        v.addProperty("account_id", l(owner, "account_id"));
        v.addProperty("account_name", s(owner, "resident_name"));
        if (!own) v.add("redeem_code", JsonNull.INSTANCE);
        if (s(rr, "sell_price") == null) v.addProperty("sell_price", "0"); // not on sale: a price of 0, which the app parses, not null
        v.add("rights", rightsView(rights, viewer));
        BigDecimal best = BigDecimal.ZERO;
        BigDecimal mine = BigDecimal.ZERO;
        JsonObject quotes = rr.getAsJsonObject("_quotes");
        if (quotes != null) {
            for (Map.Entry<String, JsonElement> q : quotes.entrySet()) {
                BigDecimal p = new BigDecimal(q.getValue().getAsString());
                best = best.max(p);
                if (viewer != null && q.getKey().equals(String.valueOf(l(viewer, "resident_id")))) mine = p;
            }
        }
        v.addProperty("quoted_price", plain(best));
        v.addProperty("my_quoted_price_max", plain(mine));
        String h5 = cfg("h5_base", "");
        v.addProperty("resident_rights_sell_url", h5 + "rights/sell?resident_rights_id=" + id);
        v.addProperty("resident_rights_track_url", h5 + "rights/track?resident_rights_id=" + id);
        v.addProperty("resident_rights_pay_url", h5 + "rights/pay?resident_rights_id=" + id);
        v.addProperty("resident_rights_follow_count", count(rr, "_wants"));
        v.addProperty("is_resident_rights_follow", viewer != null && has(rr, "_wants", l(viewer, "resident_id")) ? 1 : 0);
        return v;
    }

    JsonObject couponView(JsonObject c) {
        JsonObject v = pub(c);
        JsonObject res = row("residents", "resident_id", l(c, "_resident_id"));
        v.addProperty("account_id", l(res, "account_id"));
        if (i(c, "coupon_status") == 0 && l(c, "end_time") < now()) v.addProperty("coupon_status", 3);
        JsonObject rights = row("rights", "rights_id", l(c, "rights_id"));
        v.add("coupon_rights", rights == null ? JsonNull.INSTANCE : rightsView(rights, res));
        JsonObject box = row("magicboxes", "magicbox_id", l(c, "_magicbox_id"));
        v.add("coupon_magicbox", box == null ? JsonNull.INSTANCE : pub(box));
        return v;
    }

    JsonObject minerView(JsonObject m) {
        JsonObject v = pub(m);
        v.addProperty("miner_bind_status", l(m, "_device_id") != 0 ? 1 : 0);
        return v;
    }

    JsonObject deviceView(JsonObject dev) {
        JsonObject v = pub(dev);
        int miners = 0;
        Set<Long> spaces = new HashSet<>();
        for (JsonObject m : t("miners")) {
            if (l(m, "_device_id") == l(dev, "device_id")) {
                miners++;
                spaces.add(l(m, "_space_id"));
            }
        }
        v.addProperty("device_status", dev.has("_online") && dev.get("_online").getAsBoolean() ? 1 : 2);
        v.addProperty("miner_num", miners);
        v.addProperty("space_num", spaces.size());
        return v;
    }

    JsonObject orderView(JsonObject o, JsonObject viewer) {
        JsonObject v = pub(o);
        JsonObject rr = row("resident_rights", "resident_rights_id", l(o, "_rr_id"));
        v.add("resident_rights", rr == null ? JsonNull.INSTANCE : rrView(rr, viewer));
        return v;
    }

    JsonObject messageView(JsonObject m, JsonObject viewer) {
        JsonObject lc = pub(m);
        JsonObject res = row("residents", "resident_id", l(m, "_resident_id"));
        lc.addProperty("account_id", res == null ? 0 : l(res, "account_id"));
        JsonObject rr = row("resident_rights", "resident_rights_id", l(m, "_rr_id"));
        lc.add("resident_rights", rr == null ? JsonNull.INSTANCE : rrView(rr, viewer));
        JsonObject c = row("coupons", "coupon_id", l(m, "_coupon_id"));
        lc.add("coupon", c == null ? JsonNull.INSTANCE : couponView(c));
        JsonObject v = new JsonObject();
        v.add("message", lc);
        return v;
    }

    List<JsonObject> minersOf(JsonObject res) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : t("miners")) if (l(m, "_resident_id") == l(res, "resident_id")) out.add(m);
        return out;
    }

    // ------------------------------------------------------------------ account

    private JsonElement verifcode(Req r) {
        // 手机号可能带着输入框里的空格（138 0013 8000）
        String mobile = r.param("mobile") == null ? null : r.param("mobile").replace(" ", "");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(500, "手机号格式不正确");
        String code = randomOf("0123456789", 6);
        smsCodes.put(mobile, code);
        lastSms.put(mobile, code);
        JsonObject v = new JsonObject();
        v.addProperty("mobile", mobile);
        v.addProperty("smsType", r.param("smsType"));
        return v;
    }

    private JsonElement login(Req r) {
        String mobile = r.param("mobile");
        String code = r.param("code");
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) throw new Fail(500, "验证码错误");
        smsCodes.remove(mobile);
        lastSms.remove(mobile);
        JsonObject account = null;
        for (JsonObject a : t("accounts")) if (mobile.equals(s(a, "account_mobile"))) account = a;
        if (account == null) {
            account = new JsonObject();
            account.addProperty("account_id", nextId("accounts", "account_id"));
            account.addProperty("account_mobile", mobile);
            account.add("account_name", JsonNull.INSTANCE);
            account.addProperty("account_sex", 0);
            account.addProperty("account_address", "0x" + hex("SHA-1", mobile));
            account.addProperty("account_hash", hex("SHA-256", mobile));
            account.addProperty("account_bind_space", 0);
            account.addProperty("account_login", 0);
            t("accounts").add(account);
        }
        account.addProperty("account_login", i(account, "account_login") + 1);
        String secret = hex("SHA-256", mobile + System.nanoTime() + random.nextLong()).substring(0, 32);
        sessions.put(secret, i(account, "account_id"));
        return accountView(account, secret);
    }

    private JsonElement poster(Req r) {
        JsonObject v = new JsonObject();
        v.addProperty("poster_zip", cfg("poster_zip", null));
        JsonArray list = new JsonArray();
        for (JsonObject p : t("posters")) {
            if (i(p, "is_delete") == 0 && l(p, "start_time") <= now() && l(p, "end_time") > now()) list.add(pub(p));
        }
        v.add("poster_list", list);
        return v;
    }

    private JsonElement accountModify(Req r) {
        if (r.num("account_id", i(r.account, "account_id")) != i(r.account, "account_id")) throw new Fail(500, "无权修改该账户");
        modify(r, r.account, "account_");
        return accountView(r.account, r.secret);
    }

    /** Applies the profile fields the app sends (it sends every field, changed or not). */
    private void modify(Req r, JsonObject target, String prefix) {
        String name = r.param(prefix + "name");
        if (name != null && name.trim().isEmpty()) throw new Fail(500, "昵称不能为空");
        for (String k : new String[]{"name", "avatar", "birthday", "constellation", "autograph"}) {
            if (r.param(prefix + k) != null) target.addProperty(prefix + k, r.param(prefix + k));
        }
        if (r.param(prefix + "sex") != null) target.addProperty(prefix + "sex", r.num(prefix + "sex", 0));
    }

    private JsonElement qiniuToken(Req r) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", cfg("qiniu_bucket", "hashspace"));
        policy.addProperty("deadline", now() + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        // Unlike a Qiniu upload token, which carries an HMAC-SHA1 signature made with the secret
        // key, this token holds a plain SHA-1 hex digest of the encoded policy, Base64-encoded. A
        // real Qiniu endpoint would refuse it. Only qiniuUpload accepts it, because it looks the
        // token up in uploadTokens.
        String token = "standin-ak:" + Base64.getUrlEncoder().encodeToString(hex("SHA-1", encoded).getBytes(StandardCharsets.UTF_8)) + ":" + encoded;
        uploadTokens.add(token);
        JsonObject v = new JsonObject();
        v.addProperty("token", token);
        return v;
    }

    /** Qiniu's form upload: fields token, key and file; answers {key, hash}. */
    synchronized JsonObject qiniuUpload(Map<String, byte[]> fields) {
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        // The token is accepted only because this backend issued it earlier. The policy's deadline
        // and scope are never read, so an expired token still works here. Qiniu checks the
        // signature and rejects a token whose deadline has passed.
        if (token == null || !uploadTokens.contains(token)) throw new Fail(401, "invalid upload token");
        byte[] file = fields.get("file");
        if (file == null || file.length == 0) throw new Fail(400, "file is empty");
        String hash;
        try {
            // The hash is always one SHA-1 over the whole file. Qiniu builds the hash of a file
            // larger than 4 MB from the SHA-1s of its 4 MB blocks, so for large files this stub's
            // hash differs from the one Qiniu would return.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            hash = Base64.getUrlEncoder().encodeToString(etag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hash;
        uploads.put(key, file);
        JsonObject v = new JsonObject();
        v.addProperty("key", key);
        v.addProperty("hash", hash);
        return v;
    }

    // ------------------------------------------------------------------ devices

    private JsonElement deviceList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject dev : t("devices")) if (l(dev, "account_id") == l(r.account, "account_id")) out.add(deviceView(dev));
        return out;
    }

    JsonObject deviceBySn(String sn) {
        for (JsonObject dev : t("devices")) if (sn != null && sn.equals(s(dev, "device_sn"))) return dev;
        return null;
    }

    private JsonElement deviceBind(Req r) {
        JsonObject dev = deviceBySn(r.param("device_sn"));
        if (dev == null) throw new Fail(500, "设备不存在");
        long accountId = l(r.account, "account_id");
        if (l(dev, "account_id") == accountId) return null;
        if (l(dev, "account_id") != 0) throw new Fail(500, "该设备已被其他账户绑定");
        dev.addProperty("account_id", accountId);
        dev.addProperty("bind_time", now());
        dev.addProperty("update_time", now());
        for (String k : new String[]{"device_name", "device_address"}) if (r.param(k) != null) dev.addProperty(k, r.param(k));
        if (r.param("device_ip") != null) dev.addProperty("_ip", r.param("device_ip"));
        JsonObject v = pub(dev);
        v.remove("device_wifi");
        v.remove("update_time");
        JsonArray residents = new JsonArray();
        JsonArray spaces = dev.getAsJsonArray("_spaces");
        if (spaces != null) {
            for (JsonElement e : spaces) {
                if (residentOf(r.account, e.getAsLong()) != null) continue;
                JsonObject res = newResident(r.account, space(e.getAsInt()));
                JsonObject rv = residentView(res);
                rv.addProperty("is_new", 1);
                residents.add(rv);
            }
        }
        JsonObject first = residents.size() == 0 ? null : residents.get(0).getAsJsonObject();
        v.addProperty("space_id", first == null ? 0 : l(first, "space_id"));
        v.addProperty("resident_id", first == null ? 0 : l(first, "resident_id"));
        v.add("residentlist", residents);
        return v;
    }

    private JsonObject onlineDevice(Req r) {
        JsonObject dev = deviceBySn(r.query.get("__sn"));
        if (dev == null) throw new Fail(404, "设备不存在");
        if (!dev.has("_online") || !dev.get("_online").getAsBoolean()) throw new Fail(503, "设备离线");
        return dev;
    }

    private JsonElement deviceDetails(Req r) {
        JsonObject dev = onlineDevice(r);
        JsonObject v = new JsonObject();
        v.addProperty("ip", s(dev, "_ip"));
        v.addProperty("deviceSerialNumber", s(dev, "device_sn"));
        v.addProperty("deviceName", s(dev, "device_name"));
        v.addProperty("address", s(dev, "device_address"));
        return v;
    }

    private JsonElement deviceBindAccount(Req r) {
        JsonObject dev = onlineDevice(r);
        if (!String.valueOf(r.param("auth_key")).equals(s(dev, "_auth_key"))) throw new Fail(1, "授权码错误");
        if (l(dev, "account_id") != r.num("account_id", -1)) throw new Fail(2, "设备未绑定该账户");
        dev.addProperty("_public_key", r.param("public_key"));
        dev.addProperty("_public_key_type", r.param("public_key_type"));
        return null;
    }

    private JsonElement deviceUnbindAccount(Req r) {
        JsonObject dev = onlineDevice(r);
        String caller = r.header("account-id");
        if (l(dev, "account_id") == 0) throw new Fail(2, "设备未绑定账户");
        if (caller != null && !caller.equals(String.valueOf(l(dev, "account_id")))) throw new Fail(3, "无权解绑该设备");
        dev.addProperty("account_id", 0);
        dev.addProperty("update_time", now());
        dev.remove("_public_key");
        for (JsonObject m : t("miners")) {
            if (l(m, "_device_id") == l(dev, "device_id")) {
                m.addProperty("_device_id", 0);
                m.addProperty("miner_status", 0);
            }
        }
        return null;
    }

    private JsonElement importKeystore(Req r) {
        JsonObject dev = onlineDevice(r);
        JsonObject keystore;
        try {
            keystore = new JsonParser().parse(String.valueOf(r.param("keystore_json"))).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(1, "keystore 格式错误");
        }
        String sn = s(keystore, "sn");
        if (sn != null && !sn.equals(s(dev, "device_sn"))) throw new Fail(2, "keystore 与设备不一致");
        dev.add("_keystore", keystore);
        return null;
    }

    // ------------------------------------------------------------------ spaces and residents

    private JsonElement spaceLists(Req r) {
        JsonArray out = new JsonArray();
        int limit = r.num("limit", 100);
        for (JsonObject sp : t("spaces")) if (out.size() < limit) out.add(spaceView(sp, r.account));
        return out;
    }

    private JsonElement mySpaces(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject res : t("residents")) if (l(res, "account_id") == l(r.account, "account_id")) mine.add(res);
        mine.sort(Comparator.comparingLong(res -> l(res, "create_time")));
        JsonArray out = new JsonArray();
        for (JsonObject res : mine) out.add(spaceView(space(i(res, "space_id")), r.account));
        return out;
    }

    private JsonElement spaceConfig(Req r) {
        JsonObject sp = space(r.num("space_id", 0));
        JsonObject v = new JsonObject();
        v.addProperty("space_id", String.valueOf(l(sp, "space_id")));
        v.addProperty("software_version", s(sp, "_software_version"));
        v.addProperty("service_mobile", l(sp, "_service_mobile"));
        return v;
    }

    JsonObject newResident(JsonObject account, JsonObject sp) {
        int number = 1;
        for (JsonObject res : t("residents")) if (l(res, "space_id") == l(sp, "space_id")) number++;
        JsonObject res = new JsonObject();
        res.addProperty("resident_id", nextId("residents", "resident_id"));
        res.addProperty("space_id", l(sp, "space_id"));
        res.addProperty("account_id", l(account, "account_id"));
        String name = s(account, "account_name");
        res.addProperty("resident_name", name == null || name.isEmpty() ? "居民" + number : name);
        res.addProperty("resident_avatar", s(account, "account_avatar"));
        res.addProperty("resident_sex", i(account, "account_sex"));
        res.addProperty("resident_birthday", s(account, "account_birthday"));
        res.addProperty("resident_constellation", s(account, "account_constellation"));
        res.addProperty("resident_autograph", s(account, "account_autograph"));
        res.addProperty("invite_code", randomText(6));
        res.addProperty("resident_number", number);
        res.addProperty("resident_contribut_id", 0);
        res.addProperty("create_time", now());
        res.addProperty("status", 1);
        res.addProperty("_token", 0);
        t("residents").add(res);
        account.addProperty("account_bind_space", l(sp, "space_id"));
        // 新居民的见面礼: the space's welcome debris become pops on the new resident's home.
        JsonArray welcome = sp.getAsJsonArray("_welcome_debris");
        if (welcome != null) {
            for (JsonElement amount : welcome) {
                JsonObject debris = new JsonObject();
                debris.addProperty("debris_id", nextId("debris", "debris_id"));
                debris.addProperty("_resident_id", l(res, "resident_id"));
                debris.add("_amount", amount);
                t("debris").add(debris);
            }
        }
        // 新手引导权益券: the space's guide rights come as a coupon that resident/space/guide hands
        // out once.
        if (sp.has("_guide_rights")) {
            JsonObject c = new JsonObject();
            c.addProperty("coupon_id", nextId("coupons", "coupon_id"));
            c.addProperty("coupon_type", 1);
            c.addProperty("space_id", l(sp, "space_id"));
            c.addProperty("rights_id", l(sp, "_guide_rights"));
            c.addProperty("start_time", now());
            c.addProperty("end_time", now() + 86400);
            c.addProperty("coupon_status", 0);
            c.addProperty("_resident_id", l(res, "resident_id"));
            c.addProperty("_guide", true);
            t("coupons").add(c);
        }
        return res;
    }

    private JsonElement settle(Req r) {
        JsonObject sp = space(r.num("space_id", 0));
        if (i(sp, "space_status") != 1 || i(sp, "settle_type") == 0) throw new Fail(500, "该星球暂未开放入驻");
        if (residentOf(r.account, l(sp, "space_id")) != null) throw new Fail(500, "你已经是该星球的居民");
        String invite = r.param("invite_code");
        if (invite != null && !invite.trim().isEmpty()) {
            boolean known = false;
            for (JsonObject res : t("residents")) known |= invite.trim().equalsIgnoreCase(s(res, "invite_code"));
            if (!known) throw new Fail(500, "邀请码无效");
        }
        JsonObject v = residentView(newResident(r.account, sp));
        v.addProperty("is_new", 1);
        return v;
    }

    private JsonElement residentModify(Req r) {
        JsonObject res = row("residents", "resident_id", r.num("resident_id", 0));
        if (res == null || l(res, "account_id") != l(r.account, "account_id")) throw new Fail(500, "无权修改该居民信息");
        modify(r, res, "resident_");
        return residentDetailView(res);
    }

    private JsonElement guideCoupon(Req r) {
        JsonObject me = me(r);
        for (JsonObject c : t("coupons")) {
            if (l(c, "_resident_id") == l(me, "resident_id") && c.has("_guide") && i(c, "coupon_status") == 0
                    && l(c, "end_time") > now()) {
                c.remove("_guide");
                return couponView(c);
            }
        }
        return null;
    }

    private JsonElement offlineToken(Req r) {
        long since = r.num("offline_time", (int) now());
        JsonArray out = new JsonArray();
        for (JsonObject res : t("residents")) {
            if (l(res, "account_id") != l(r.account, "account_id")) continue;
            // what came after the second the app went away (an app that was not away sends now)
            BigDecimal tokens = earnedSince(res, since + 1);
            int coupons = 0;
            for (JsonObject c : t("coupons")) if (l(c, "_resident_id") == l(res, "resident_id") && l(c, "start_time") > since) coupons++;
            if (tokens.signum() == 0 && coupons == 0) continue;
            JsonObject sp = space(i(res, "space_id"));
            JsonObject v = new JsonObject();
            v.addProperty("space_id", String.valueOf(l(sp, "space_id")));
            v.addProperty("space_title", s(sp, "space_name"));
            v.addProperty("token_num", plain(tokens));
            v.addProperty("coupon_num", String.valueOf(coupons));
            out.add(v);
        }
        return out.size() == 0 ? null : out;
    }

    private JsonElement pops(Req r) {
        JsonObject me = me(r);
        JsonArray out = new JsonArray();
        for (JsonObject c : t("coupons")) {
            if (l(c, "_resident_id") != l(me, "resident_id") || i(c, "coupon_status") != 0 || l(c, "end_time") <= now()) continue;
            JsonObject p = new JsonObject();
            JsonObject box = row("magicboxes", "magicbox_id", l(c, "_magicbox_id"));
            p.addProperty("coupon_id", l(c, "coupon_id"));
            p.addProperty("magicbox_id", box == null ? 0 : l(box, "magicbox_id"));
            p.addProperty("rights_id", l(c, "rights_id"));
            p.addProperty("pop_type", box == null ? 1 : 3);
            JsonObject rights = row("rights", "rights_id", l(c, "rights_id"));
            JsonArray pictures = box == null ? null : box.getAsJsonArray("magicbox_picture");
            String cover = pictures != null && pictures.size() > 0
                    ? s(pictures.get(0).getAsJsonObject(), "url") : s(rights, "poster_picture");
            p.addProperty("pop_cover", cover);
            p.addProperty("end_time", l(c, "end_time"));
            out.add(p);
        }
        for (JsonObject debris : t("debris")) {
            if (l(debris, "_resident_id") != l(me, "resident_id") || debris.has("_collected")) continue;
            JsonObject p = new JsonObject();
            p.addProperty("debris_id", l(debris, "debris_id"));
            p.addProperty("pop_type", 2);
            p.addProperty("pop_cover", cfg("debris_cover", null));
            out.add(p);
        }
        for (JsonObject web : t("web_pops")) {
            if (l(web, "space_id") != l(me, "space_id") || l(web, "end_time") <= now()) continue;
            JsonObject p = pub(web);
            p.addProperty("pop_type", 4);
            out.add(p);
        }
        return out;
    }

    private JsonElement notices(Req r) {
        JsonObject me = me(r);
        JsonArray out = new JsonArray();
        for (JsonObject n : t("notices")) {
            if (l(n, "space_id") != l(me, "space_id") || l(n, "end_time") <= now()) continue;
            JsonObject v = pub(n);
            JsonObject rights = rights(l(n, "rights_id"));
            v.addProperty("rights_title", s(rights, "rights_title"));
            v.addProperty("rights_content", s(rights, "rights_content"));
            v.addProperty("rights_detail", s(rights, "rights_detail"));
            v.addProperty("rights_amount", d(rights, "rights_amount").intValue());
            JsonArray ips = rights.getAsJsonArray("rights_ips");
            JsonObject ip = ips != null && ips.size() > 0 ? ips.get(0).getAsJsonObject() : null;
            v.addProperty("ip_id", l(ip, "ip_id"));
            v.addProperty("ip_name", s(ip, "ip_name"));
            v.addProperty("ip_picture", s(ip, "ip_picture"));
            v.addProperty("notice_status", l(n, "start_time") <= now() ? 1 : 2);
            v.addProperty("is_rights_follow", has(rights, "_followers", l(me, "resident_id")) ? 1 : 0);
            v.addProperty("rights_follow_num", count(rights, "_followers"));
            v.add("coupon", JsonNull.INSTANCE);
            v.add("ips", ips == null ? new JsonArray() : ips.deepCopy());
            v.add("rights_ips", ips == null ? new JsonArray() : ips.deepCopy());
            out.add(v);
        }
        return out;
    }

    // ------------------------------------------------------------------ rights

    private JsonElement heldRightsList(Req r) {
        JsonObject me = me(r);
        JsonArray out = new JsonArray();
        for (JsonObject rights : t("rights")) {
            if (l(rights, "space_id") != l(me, "space_id")) continue;
            JsonObject v = rightsView(rights, me);
            if (i(v, "rights_hold_count") > 0) out.add(v);
        }
        return out;
    }

    private JsonElement rightsHolders(Req r, boolean self) {
        JsonObject me = me(r);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rr : issued(r.num("rights_id", 0))) {
            boolean mine = l(rr, "resident_id") == l(me, "resident_id");
            if (mine == self && i(rr, "rights_status") != 4) views.add(rrView(rr, me));
        }
        views.sort(Comparator.comparingLong(v -> l(v, "rights_index")));
        return offsetPage(views, r.num("offset", 0), r.num("limit", 20));
    }

    private JsonElement myRights(Req r) {
        JsonObject me = me(r);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rr : held(me)) views.add(rrView(rr, me));
        views.sort((a, b) -> Long.compare(l(b, "create_time"), l(a, "create_time")));
        return offsetPage(views, r.num("offset", 0), r.num("limit", 20));
    }

    private JsonElement wantedList(Req r) {
        JsonObject me = me(r);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rr : t("resident_rights")) if (has(rr, "_wants", l(me, "resident_id"))) views.add(rrView(rr, me));
        return offsetPage(views, r.num("offset", 0), r.num("limit", 20));
    }

    private JsonElement quotedPrice(Req r) {
        JsonObject rr = rr(r.num("resident_rights_id", 0));
        JsonObject me = viewerOfRr(r, rr);
        if (me == null) throw new Fail(500, "你还不是该星球的居民");
        if (l(rr, "resident_id") == l(me, "resident_id")) throw new Fail(500, "不能给自己的收藏品报价");
        BigDecimal price;
        try {
            price = new BigDecimal(String.valueOf(r.param("quoted_price")).trim());
        } catch (NumberFormatException e) {
            throw new Fail(500, "报价金额无效");
        }
        if (price.signum() <= 0) throw new Fail(500, "报价金额无效");
        JsonObject quotes = rr.getAsJsonObject("_quotes");
        if (quotes == null) {
            quotes = new JsonObject();
            rr.add("_quotes", quotes);
        }
        String key = String.valueOf(l(me, "resident_id"));
        BigDecimal before = quotes.has(key) ? quotes.get(key).getAsBigDecimal() : BigDecimal.ZERO;
        quotes.add(key, num(before.max(price)));
        return rrView(rr, me);
    }

    private JsonElement rightsInfo(Req r) {
        JsonObject rights = rights(r.num("rights_id", 0));
        return rightsView(rights, residentOf(r.account, l(rights, "space_id")));
    }

    private JsonElement rightsFollow(Req r, boolean on) {
        JsonObject rights = rights(r.num("rights_id", 0));
        JsonObject me = residentOf(r.account, l(rights, "space_id"));
        if (me == null) throw new Fail(500, "你还不是该星球的居民");
        toggle(rights, "_followers", l(me, "resident_id"), on);
        return null;
    }

    private JsonElement rrWant(Req r, boolean on) {
        JsonObject rr = rr(r.num("resident_rights_id", 0));
        JsonObject me = viewerOfRr(r, rr);
        if (me == null) throw new Fail(500, "你还不是该星球的居民");
        if (on && l(rr, "resident_id") == l(me, "resident_id")) throw new Fail(500, "这是你自己的收藏品");
        toggle(rr, "_wants", l(me, "resident_id"), on);
        return null;
    }

    JsonObject newOrder(JsonObject res, int type, String title, BigDecimal cost, String channel) {
        JsonObject o = new JsonObject();
        int id = nextId("orders", "order_id");
        o.addProperty("order_id", id);
        o.addProperty("order_no", "HS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now() * 1000)) + String.format("%06d", id));
        o.addProperty("order_title", title);
        o.addProperty("order_type", type);
        o.addProperty("order_cost", plain(cost));
        o.addProperty("order_channel_title", channel);
        o.addProperty("payMode", channel);
        o.addProperty("transaction_id", 0);
        o.addProperty("create_time", now());
        o.addProperty("_resident_id", l(res, "resident_id"));
        o.addProperty("_space_id", l(res, "space_id"));
        t("orders").add(o);
        return o;
    }

    private JsonElement purchase(Req r) {
        JsonObject rr = rr(r.num("resident_rights_id", 0));
        JsonObject me = viewerOfRr(r, rr);
        if (me == null) throw new Fail(500, "你还不是该星球的居民");
        if (i(rr, "rights_status") != 2) throw new Fail(500, "该收藏品已不在出售中");
        if (l(rr, "resident_id") == l(me, "resident_id")) throw new Fail(500, "不能购买自己的收藏品");
        BigDecimal price = d(rr, "sell_price");
        if (token(me).compareTo(price) < 0) throw new Fail(502, "星钻余额不足");
        JsonObject rights = rights(l(rr, "rights_id"));
        JsonObject seller = ownerOf(rr);
        String title = s(rights, "rights_title");
        addToken(me, price.negate(), 3, "购买收藏品《" + title + "》");
        addToken(seller, price, 3, "出售收藏品《" + title + "》");
        rr.addProperty("resident_id", l(me, "resident_id"));
        rr.addProperty("rights_status", 1);
        rr.addProperty("buy_price", plain(price));
        rr.add("sell_price", JsonNull.INSTANCE);
        rr.addProperty("create_time", now());
        toggle(rr, "_wants", l(me, "resident_id"), false);
        rights.addProperty("_last_sold_price", plain(price));
        JsonObject order = newOrder(me, 2, title, price, "星钻");
        order.addProperty("_rr_id", l(rr, "resident_rights_id"));
        order.addProperty("_paid", true);
        rightsEvent(3, rights, me, rr, "买到了");
        rightsEvent(5, rights, seller, rr, "卖出了");
        return rrView(rr, me);
    }

    private JsonElement sell(Req r) {
        JsonObject rr = rr(r.num("resident_rights_id", 0));
        checkOwner(r, rr);
        int status = i(rr, "rights_status");
        if (status != 1 && status != 3) throw new Fail(500, "该收藏品当前不能出售");
        BigDecimal price;
        try {
            price = new BigDecimal(String.valueOf(r.param("sell_price")).trim());
        } catch (NumberFormatException e) {
            throw new Fail(500, "出售价格无效");
        }
        if (price.signum() <= 0) throw new Fail(500, "出售价格无效");
        rr.addProperty("rights_status", 2);
        rr.addProperty("sell_price", plain(price));
        JsonObject rights = rights(l(rr, "rights_id"));
        JsonObject owner = ownerOf(rr);
        rightsEvent(4, rights, owner, rr, "开始出售");
        JsonArray wants = rr.getAsJsonArray("_wants");
        if (wants != null) {
            for (JsonElement w : wants) {
                postMessage("resident_messages", 3, 1002, l(rights, "space_id"),
                        "你想要的<em>" + s(rights, "rights_title") + "</em>开始出售了", rr, w.getAsLong());
            }
        }
        return rrView(rr, owner);
    }

    private JsonElement unsell(Req r) {
        JsonObject rr = rr(r.num("resident_rights_id", 0));
        checkOwner(r, rr);
        if (i(rr, "rights_status") != 2) throw new Fail(500, "该收藏品不在出售中");
        rr.addProperty("rights_status", 1);
        rr.add("sell_price", JsonNull.INSTANCE);
        return rrView(rr, ownerOf(rr));
    }

    private JsonElement unlockCode(Req r) {
        JsonObject rr = rr(r.num("resident_rights_id", 0));
        checkOwner(r, rr);
        rr.addProperty("redeem_code_lock", 1);
        return null;
    }

    /** A new holding of a rights (from a coupon or a magic box). */
    JsonObject issue(JsonObject rights, JsonObject res, BigDecimal price, long couponId) {
        List<JsonObject> all = issued(l(rights, "rights_id"));
        if (all.size() >= i(rights, "rights_total")) throw new Fail(500, "该收藏品已发放完");
        int index = 0;
        for (JsonObject o : all) index = Math.max(index, i(o, "rights_index"));
        JsonObject rr = new JsonObject();
        int id = nextId("resident_rights", "resident_rights_id");
        rr.addProperty("resident_rights_id", id);
        rr.addProperty("rights_id", l(rights, "rights_id"));
        rr.addProperty("rights_index", index + 1);
        rr.addProperty("resident_id", l(res, "resident_id"));
        rr.addProperty("rights_hash", hex("SHA-256", "rights:" + id + ":" + l(rights, "rights_id") + ":" + (index + 1)));
        rr.addProperty("redeem_code", randomText(10));
        rr.addProperty("redeem_code_lock", 0);
        rr.addProperty("buy_price", plain(price));
        rr.add("sell_price", JsonNull.INSTANCE);
        rr.addProperty("rights_probability", "1");
        rr.addProperty("rights_status", 1);
        rr.addProperty("create_time", now());
        rr.addProperty("_coupon_id", couponId);
        t("resident_rights").add(rr);
        JsonObject order = newOrder(res, 2, s(rights, "rights_title"), price, "星钻");
        order.addProperty("_rr_id", id);
        order.addProperty("_paid", true);
        return rr;
    }

    // ------------------------------------------------------------------ market

    private JsonElement marketList(Req r) {
        String spaceHeader = r.header("space-id");
        JsonObject me = spaceHeader == null || !spaceHeader.trim().matches("\\d+") ? null
                : residentOf(r.account, Long.parseLong(spaceHeader.trim()));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rights : t("rights")) {
            if (me != null && l(rights, "space_id") != l(me, "space_id")) continue;
            if (issued(l(rights, "rights_id")).isEmpty()) continue;
            JsonObject rv = rightsView(rights, me == null ? residentOf(r.account, l(rights, "space_id")) : me);
            JsonObject v = new JsonObject();
            JsonArray pictures = new JsonArray();
            JsonArray attachments = rights.getAsJsonArray("rights_attachment");
            if (attachments != null) {
                for (JsonElement a : attachments) {
                    JsonObject pic = a.getAsJsonObject().getAsJsonObject("picture");
                    JsonObject p = new JsonObject();
                    p.addProperty("picture_id", pictures.size() + 1);
                    p.addProperty("name", s(pic, "src"));
                    p.addProperty("url", s(pic, "url") == null ? s(pic, "src") : s(pic, "url"));
                    p.addProperty("width", i(pic, "_width"));
                    p.addProperty("height", i(pic, "_height"));
                    pictures.add(p);
                }
            }
            v.add("rights_picture", pictures);
            JsonArray ips = rights.getAsJsonArray("rights_ips");
            v.add("rights_ips", ips == null ? new JsonArray() : ips.deepCopy());
            JsonObject ip = ips != null && ips.size() > 0 ? ips.get(0).getAsJsonObject() : null;
            v.addProperty("ip_id", l(ip, "ip_id"));
            v.addProperty("ip_name", s(ip, "ip_name"));
            v.addProperty("ip_picture", s(ip, "ip_picture"));
            v.addProperty("create_time", l(rights, "create_time"));
            v.addProperty("update_time", l(rights, "create_time"));
            v.addProperty("is_delete", 0);
            for (String k : new String[]{"rights_title", "rights_id", "rights_content", "rights_detail", "rights_total", "avg_price", "is_follow"}) {
                v.add(k, rv.get(k));
            }
            v.addProperty("rights_amount", d(rights, "rights_amount").intValue());
            int selling = 0;
            for (JsonObject o : issued(l(rights, "rights_id"))) if (i(o, "rights_status") == 2) selling++;
            v.addProperty("sell_count", selling);
            views.add(v);
        }
        String field = "sell_price".equals(r.param("field")) ? "avg_price" : r.param("field");
        sortBy(views, field, r.param("order"));
        return page(views, r.num("page", 1), r.num("limit", 20));
    }

    private JsonElement marketDetail(Req r) {
        JsonObject rights = rights(r.num("rights_id", 0));
        JsonObject me = residentOf(r.account, l(rights, "space_id"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject rr : issued(l(rights, "rights_id"))) {
            if (i(rr, "rights_status") == 4) continue;
            JsonObject v = rrView(rr, me);
            v.remove("rights");
            v.remove("account_name");
            for (String k : new String[]{"my_quoted_price_max", "quoted_price", "resident_rights_sell_url", "resident_rights_track_url", "resident_rights_pay_url"}) {
                v.remove(k);
            }
            JsonObject owner = ownerOf(rr);
            JsonObject seller = new JsonObject();
            seller.addProperty("resident_contributor_id", l(owner, "resident_contribut_id"));
            seller.addProperty("account_id", l(owner, "account_id"));
            seller.addProperty("resident_id", l(owner, "resident_id"));
            seller.addProperty("resident_name", s(owner, "resident_name"));
            seller.addProperty("resident_avatar", s(owner, "resident_avatar"));
            v.add("seller", seller);
            v.add("rights_amount", num(d(rights, "rights_amount")));
            v.add("rights_probability", num(d(rr, "rights_probability")));
            v.addProperty("space_id", l(rights, "space_id"));
            v.addProperty("trans_status", i(rr, "rights_status") == 2 ? 1 : 0);
            v.addProperty("update_time", l(rr, "create_time"));
            v.addProperty("coupon_id", l(rr, "_coupon_id"));
            views.add(v);
        }
        sortBy(views, r.param("field"), r.param("order"));
        return page(views, r.num("page", 1), r.num("limit", 20));
    }

    static void sortBy(List<JsonObject> views, String field, String order) {
        if (field == null || field.isEmpty()) return;
        Comparator<JsonObject> c = Comparator.comparing((JsonObject v) -> d(v, field));
        views.sort("asc".equalsIgnoreCase(order) ? c : c.reversed());
    }

    static JsonArray page(List<JsonObject> views, int page, int limit) {
        int size = limit <= 0 ? 20 : limit;
        JsonArray out = new JsonArray();
        for (int k = (Math.max(page, 1) - 1) * size; k < views.size() && out.size() < size; k++) out.add(views.get(k));
        return out;
    }

    // ------------------------------------------------------------------ messages and bulletins

    private JsonElement chat(Req r, int group, String conv) {
        JsonObject me = me(r);
        JsonObject sp = space(i(me, "space_id"));
        JsonArray out = new JsonArray();
        if (conv != null && !conv.equals(s(sp, "space_conv"))) return out;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : t("chat_messages")) if (l(m, "space_id") == l(sp, "space_id") && i(m, "group") == group) rows.add(m);
        for (JsonObject m : cursorPage(rows, "message_id", lastParam(r, "last"), r.num("limit", 20))) out.add(messageView(m, me));
        return out;
    }

    private JsonElement residentMessages(Req r) {
        JsonObject me = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : t("resident_messages")) if (l(m, "_resident_id") == l(me, "resident_id")) rows.add(m);
        JsonArray out = new JsonArray();
        for (JsonObject m : cursorPage(rows, "message_id", lastParam(r, "last"), r.num("limit", 10))) {
            out.add(messageView(m, me));
        }
        return out;
    }

    private JsonObject bulletinView(JsonObject b, JsonObject me) {
        JsonObject v = pub(b);
        v.addProperty("bulletin_follow", has(b, "_followers", l(me, "resident_id")) ? 1 : 0);
        return v;
    }

    private List<JsonObject> bulletinsOf(JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : t("bulletins")) if (l(b, "space_id") == l(me, "space_id")) rows.add(b);
        return rows;
    }

    private JsonElement bulletinUnread(Req r) {
        JsonObject me = me(r);
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject b : bulletinsOf(me)) if (l(b, "bulletin_id") > l(me, "_bulletin_read")) unread.add(b);
        JsonArray out = new JsonArray();
        for (JsonObject b : cursorPage(unread, "bulletin_id", 0, r.num("limit", 10))) out.add(bulletinView(b, me));
        return out;
    }

    private JsonElement bulletinHistory(Req r) {
        JsonObject me = me(r);
        JsonArray out = new JsonArray();
        for (JsonObject b : cursorPage(bulletinsOf(me), "bulletin_id", lastParam(r, "last"), r.num("limit", 20))) {
            out.add(bulletinView(b, me));
        }
        return out;
    }

    private JsonElement bulletinSetRecord(Req r) {
        JsonObject me = me(r);
        long max = l(me, "_bulletin_read");
        for (JsonObject b : bulletinsOf(me)) max = Math.max(max, l(b, "bulletin_id"));
        me.addProperty("_bulletin_read", max);
        return null;
    }

    private JsonElement bulletinFollow(Req r, boolean on) {
        JsonObject me = me(r);
        JsonObject b = row("bulletins", "bulletin_id", r.num("bulletin_id", 0));
        if (b == null || l(b, "space_id") != l(me, "space_id")) throw new Fail(500, "公告不存在");
        toggle(b, "_followers", l(me, "resident_id"), on);
        return null;
    }

    // ------------------------------------------------------------------ coupons

    private JsonObject myCoupon(Req r) {
        return owned(r, row("coupons", "coupon_id", r.num("coupon_id", 0)), "权益券不存在");
    }

    private JsonObject openCoupon(Req r) {
        JsonObject c = myCoupon(r);
        if (i(c, "coupon_status") != 0) throw new Fail(500, "该权益券已使用或已放弃");
        if (l(c, "end_time") <= now()) throw new Fail(500, "该权益券已过期");
        return c;
    }

    private JsonElement couponOutList(Req r) {
        JsonObject me = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : t("coupons")) {
            boolean missed = i(c, "coupon_status") == 2 || (i(c, "coupon_status") == 0 && l(c, "end_time") <= now());
            if (l(c, "_resident_id") == l(me, "resident_id") && missed) rows.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : cursorPage(rows, "coupon_id", lastParam(r, "last"), r.num("limit", 20))) out.add(couponView(c));
        return out;
    }

    private JsonElement couponExchange(Req r) {
        JsonObject c = openCoupon(r);
        if (c.has("_magicbox_id")) throw new Fail(500, "盲盒请在盲盒页面兑换");
        JsonObject res = row("residents", "resident_id", l(c, "_resident_id"));
        JsonObject rights = rights(l(c, "rights_id"));
        BigDecimal price = d(rights, "rights_amount");
        if (token(res).compareTo(price) < 0) throw new Fail(502, "星钻余额不足");
        JsonObject rr = issue(rights, res, price, l(c, "coupon_id"));
        addToken(res, price.negate(), 3, "兑换收藏品《" + s(rights, "rights_title") + "》");
        c.addProperty("coupon_status", 1);
        return rrView(rr, res);
    }

    private JsonElement magicboxExchange(Req r) {
        JsonObject c = openCoupon(r);
        JsonObject box = row("magicboxes", "magicbox_id", l(c, "_magicbox_id"));
        if (box == null) throw new Fail(500, "盲盒不存在");
        if (i(box, "magicbox_surplus") <= 0) throw new Fail(500, "盲盒已被抢光");
        JsonObject res = row("residents", "resident_id", l(c, "_resident_id"));
        BigDecimal cost = d(box, "magicbox_cost");
        if (token(res).compareTo(cost) < 0) throw new Fail(502, "星钻余额不足");
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement id : box.getAsJsonArray("_rights")) {
            JsonObject rights = rights(id.getAsLong());
            if (issued(id.getAsLong()).size() < i(rights, "rights_total")) candidates.add(rights);
        }
        if (candidates.isEmpty()) throw new Fail(500, "盲盒已被抢光");
        JsonObject rights = candidates.get(random.nextInt(candidates.size()));
        JsonObject rr = issue(rights, res, cost, l(c, "coupon_id"));
        addToken(res, cost.negate(), 3, "开启盲盒《" + s(box, "magicbox_title") + "》");
        box.addProperty("magicbox_surplus", i(box, "magicbox_surplus") - 1);
        c.addProperty("rights_id", l(rights, "rights_id"));
        c.addProperty("coupon_status", 1);
        return rrView(rr, res);
    }

    private JsonElement couponDiscard(Req r) {
        JsonObject c = myCoupon(r);
        if (i(c, "coupon_status") != 0) throw new Fail(500, "该权益券已使用或已放弃");
        c.addProperty("coupon_status", 2);
        return null;
    }

    // ------------------------------------------------------------------ miners

    private JsonElement minerList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : minersOf(me(r))) out.add(minerView(m));
        return out;
    }

    private JsonObject myMiner(Req r) {
        return owned(r, row("miners", "miner_id", r.num("miner_id", 0)), "精灵不存在");
    }

    private JsonElement minerBind(Req r) {
        JsonObject m = myMiner(r);
        if (i(m, "miner_status") != 0) throw new Fail(500, "精灵已在设备中");
        JsonObject dev = row("devices", "device_id", r.num("device_id", 0));
        if (dev == null || l(dev, "account_id") != l(r.account, "account_id")) throw new Fail(500, "设备不存在或未绑定");
        boolean online = dev.has("_online") && dev.get("_online").getAsBoolean();
        m.addProperty("_device_id", l(dev, "device_id"));
        m.addProperty("miner_status", online ? 1 : 3);
        return minerView(m);
    }

    private JsonElement minerUnbind(Req r) {
        JsonObject m = myMiner(r);
        if (i(m, "miner_status") == 0) throw new Fail(500, "精灵未在设备中");
        m.addProperty("_device_id", 0);
        m.addProperty("miner_status", 0);
        return minerView(m);
    }

    // ------------------------------------------------------------------ tokens, goods and orders

    private JsonElement tokenRecords(Req r) {
        JsonObject me = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : t("token_records")) if (l(rec, "_resident_id") == l(me, "resident_id")) rows.add(rec);
        JsonArray out = new JsonArray();
        for (JsonObject rec : cursorPage(rows, "trans_id", lastParam(r, "last"), r.num("limit", 20))) out.add(pub(rec));
        return out;
    }

    private JsonElement debrisCollect(Req r) {
        JsonObject me = me(r);
        JsonObject debris = null;
        for (JsonObject o : t("debris")) {
            if (debris == null && l(o, "_resident_id") == l(me, "resident_id") && !o.has("_collected")) debris = o;
        }
        if (debris == null) throw new Fail(500, "没有可收取的碎片");
        BigDecimal amount = d(debris, "_amount");
        debris.addProperty("_collected", now());
        addToken(me, amount, 1, "收取星钻碎片");
        JsonObject sp = space(i(me, "space_id"));
        sp.add("space_token_surplus", num(d(sp, "space_token_surplus").subtract(amount).max(BigDecimal.ZERO)));
        sp.add("space_token_mine", num(d(sp, "space_token_mine").add(amount)));
        JsonObject v = new JsonObject();
        v.add("trans_amount", num(amount));
        return v;
    }

    private JsonElement goodsList(Req r) {
        JsonObject me = me(r);
        JsonArray out = new JsonArray();
        for (JsonObject g : t("goods")) if (l(g, "space_id") == l(me, "space_id") && i(g, "goods_status") == 1) out.add(pub(g));
        return out;
    }

    private JsonElement insertOrder(Req r, String channel) {
        JsonObject me = me(r);
        JsonObject goods = row("goods", "goods_id", r.num("goods_id", 0));
        if (goods == null || l(goods, "space_id") != l(me, "space_id") || i(goods, "goods_status") != 1) throw new Fail(500, "商品不存在");
        boolean ali = "alipay".equals(channel);
        JsonObject order = newOrder(me, 1, s(goods, "goods_title"), d(goods, "goods_cost"), ali ? "支付宝" : "微信支付");
        order.addProperty("_goods_id", l(goods, "goods_id"));
        order.addProperty("_channel", channel);
        String orderNo = s(order, "order_no");
        JsonObject v = new JsonObject();
        v.addProperty("order_no", orderNo);
        String stamp = String.valueOf(now());
        if (ali) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", orderNo);
            biz.addProperty("total_amount", s(order, "order_cost"));
            biz.addProperty("subject", s(goods, "goods_title"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            try {
                // Alipay expects the timestamp as "yyyy-MM-dd HH:mm:ss", while this string carries
                // unix seconds.
                String content = "app_id=" + cfg("alipay_app_id", "standin") + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + stamp + "&version=1.0";
                // With sign_type RSA2, Alipay expects a Base64 RSA-SHA256 signature made with the
                // merchant's private key. Here the sign is a plain hex SHA-256 digest of the
                // content, so the Alipay SDK or server would not accept this order string as
                // genuinely signed.
                v.addProperty("alipay", content + "&sign=" + hex("SHA-256", content));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else {
            JsonObject w = new JsonObject();
            w.addProperty("appid", cfg("wechat_app_id", "standin"));
            w.addProperty("partnerid", cfg("wechat_partner_id", "standin"));
            // WeChat Pay issues the prepay id from its own unified order call. Here it is made
            // locally from the order number.
            w.addProperty("prepayid", "wx" + hex("SHA-1", orderNo).substring(0, 28));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("noncestr", randomText(16));
            w.addProperty("timestamp", stamp);
            // WeChat Pay signs the app's payment request over the sorted appid, noncestr, package,
            // partnerid, prepayid and timestamp fields, using the merchant API key. This sign
            // covers only the order number and timestamp, so WeChat would fail to verify it.
            w.addProperty("sign", hex("MD5", orderNo + stamp).toUpperCase(Locale.ROOT));
            v.add("wechat", w);
        }
        return v;
    }

    /** Credits the package once for an order the app's pay flow reported paid (idempotent). */
    private JsonElement checkOrder(Req r, String channel) {
        JsonObject me = me(r);
        JsonObject order = null;
        for (JsonObject o : t("orders")) if (String.valueOf(r.param("order_no")).equals(s(o, "order_no"))) order = o;
        if (order == null || l(order, "_resident_id") != l(me, "resident_id") || !channel.equals(s(order, "_channel"))) {
            throw new Fail(500, "订单不存在");
        }
        if (!order.has("_paid")) {
            JsonObject goods = row("goods", "goods_id", l(order, "_goods_id"));
            JsonObject rec = addToken(me, BigDecimal.valueOf(l(goods, "goods_token")), 6, "购买星钻");
            rec.addProperty("_order_id", l(order, "order_id"));
            order.addProperty("transaction_id", l(rec, "trans_id"));
            order.addProperty("_paid", true);
        }
        return null;
    }

    private JsonElement orderList(Req r) {
        JsonObject me = me(r);
        List<JsonObject> views = new ArrayList<>();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : t("orders")) if (l(o, "_resident_id") == l(me, "resident_id") && o.has("_paid")) mine.add(o);
        mine.sort((a, b) -> Long.compare(l(b, "order_id"), l(a, "order_id")));
        for (JsonObject o : mine) views.add(orderView(o, me));
        return offsetPage(views, r.num("offset", 0), r.num("limit", 20));
    }

    private JsonObject myOrder(Req r, JsonObject order) {
        owned(r, order, "订单不存在");
        return orderView(order, row("residents", "resident_id", l(order, "_resident_id")));
    }

    private JsonElement orderDetail(Req r) {
        return myOrder(r, row("orders", "order_id", r.num("order_id", 0)));
    }

    private JsonElement tokenOrderInfo(Req r) {
        JsonObject rec = row("token_records", "trans_id", r.num("trans_id", 0));
        return myOrder(r, rec == null ? null : row("orders", "order_id", l(rec, "_order_id")));
    }

    // ------------------------------------------------------------------ state a test may read

    synchronized String balance(int residentId) {
        JsonObject res = row("residents", "resident_id", residentId);
        return res == null ? null : plain(token(res));
    }

    synchronized boolean setDeviceOnline(String sn, boolean online) {
        JsonObject dev = deviceBySn(sn);
        if (dev == null) return false;
        dev.addProperty("_online", online);
        return true;
    }
}

/*
 * Stand-in for the app's own servers (api.example, gateway.example, service.example, api.shop.example,
 * ads.example, ads.novel.example, act.example, goway.novel.example, config.example, ipcheck.example,
 * bi.analytics.example, api.shortdrama.example, ...) and for the ad networks' HTTP APIs: one small local
 * server. It keeps users, follows, likes, unlocked episodes, feedback, preferences and orders in memory,
 * answers from what it holds and from stubs/localserver/seed.json, in the app's {code, msg, data} envelope.
 * Orders stay unpaid unless a test calls markPaid. Every host the app names is pointed here by the app's
 * network setting (system property qc.server).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

public final class LocalServer {
    /** A handler's failure, sent as the envelope's code and msg. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is, outside the envelope. */
    static final class Raw {
        final String body;

        Raw(String body) {
            this.body = body;
        }
    }

    static final class User {
        int id;
        String userId;
        String token;
        String phone = "";
        String nickName;
        String image = "";
        String key;
        int amount;
        long vipEnd;
        int status = 1;
        long expireTime;
        final Map<Integer, Integer> shelf = new LinkedHashMap<>();
        final Set<Integer> likes = new HashSet<>();
        final Set<Integer> unlocked = new HashSet<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final List<Map<String, Object>> spend = new ArrayList<>();
        final List<Map<String, Object>> vipRecords = new ArrayList<>();
        final List<Map<String, Object>> bills = new ArrayList<>();
        String tagIds = "";
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Drama-SDK dramas the app asked about (cpId 2). */
    private final Set<Integer> dramas = new HashSet<>();
    /** BI events, ad reports and the requests of the ad networks' APIs (/a/pb, JD, ...) received, by path. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** A test's own setting: the ad networks' APIs answer this many ms late (a slow network). */
    public volatile int adApiDelayMs;
    /** Every path asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private Map<String, Object> update;
    private User current;
    private int nextId = 1;

    private LocalServer(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        routes();
    }

    /** Starts the server on the port (0 = a free one) with the seed file named by qc.seed. */
    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(port,
                Path.of(System.getProperty("qc.seed", "stubs/localserver/seed.json")));
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("local server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the order is paid, and the coins or VIP days reach its user. */
    public synchronized void markPaid(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        if (o == null || Boolean.TRUE.equals(o.get("paid"))) return;
        o.put("paid", true);
        User u = (User) o.get("user");
        JsonObject p = (JsonObject) o.get("product");
        int amount = p.get("amount").getAsInt();
        String now = TIME.format(new Date());
        if ("coin".equals(o.get("kind"))) {
            u.amount += amount + p.get("give").getAsInt();
            u.bills.add(map("createTime", now, "amount", amount));
        } else {
            u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + amount * 86_400_000L;
            u.vipRecords.add(map("userId", u.userId, "createTime", now, "subType", 1,
                    "subTypeDesc", p.get("productName").getAsString(), "type", 2, "amount", p.get("cost").getAsInt(),
                    "durationDesc", amount + "天"));
        }
    }

    /** The ids of the orders made so far, oldest first: what a test pays with markPaid. */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** The update the server offers from now on (null: none). */
    public synchronized void setUpdate(Map<String, Object> update) {
        this.update = update;
    }

    /** A test's own call: the ad config of a site (new_list) answers this JSON from now on. */
    public synchronized void setAdSite(String siteId, String json) {
        seed.getAsJsonObject("ads").getAsJsonObject("sites").add(siteId, JsonParser.parseString(json));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readBody(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type.contains("form") || text.contains("=")) {
                parseForm(text, params);
            }
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) params.putIfAbsent("token", token);
        String out;
        int status = 200;
        if (path.startsWith("/video/")) {
            out = "";
        } else {
            Function<Map<String, String>, Object> route = routes.get(path);
            if (route == null) {
                status = 404;
                out = gson.toJson(envelope(404, "no such path: " + path, null));
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = route.apply(params);
                    }
                    out = data instanceof Raw ? ((Raw) data).body : gson.toJson(envelope(0, "success", data));
                } catch (ApiError e) {
                    out = gson.toJson(envelope(e.code, e.getMessage(), null));
                } catch (RuntimeException e) {
                    out = gson.toJson(envelope(1, String.valueOf(e), null));
                }
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.startsWith("/video/") ? "video/mp4" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) out.add(Integer.parseInt(s.trim()));
        }
        return out;
    }

    // ---- users ----

    private User newUser(String key) {
        User u = new User();
        u.id = nextId++;
        u.userId = String.valueOf(100000 + u.id);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickName = "用户" + u.userId;
        u.key = key;
        users.put(key, u);
        return u;
    }

    private User login(String key) {
        User u = users.get(key);
        if (u == null) u = newUser(key);
        current = u;
        return u;
    }

    /** The caller: by token when one is sent, else the device's current user. */
    private User user(Map<String, String> p) {
        String token = p.get("token");
        if (token != null) {
            for (User u : users.values()) if (token.equals(u.token)) return u;
        }
        if (current == null) login("device:" + p.getOrDefault("oaid", ""));
        return current;
    }

    /** The phone number as the app sends it: J.e's Base64 (URL-safe) of the digits. */
    private static String phone(Map<String, String> p) {
        return new String(Base64.getUrlDecoder().decode(p.getOrDefault("phone", "")), StandardCharsets.UTF_8);
    }

    private Map<String, Object> userJson(User u) {
        // isBind: signed in by phone, WeChat or QQ; a device's guest user is not bound.
        boolean vip = u.vipEnd > System.currentTimeMillis();
        return map("id", u.id, "userId", u.userId, "token", u.token, "phone", u.phone, "nickName", u.nickName,
                "image", u.image, "amount", u.amount, "isBind", u.key.startsWith("device:") ? 0 : 1, "status", u.status,
                "expireTime", u.expireTime == 0 ? "" : TIME.format(new Date(u.expireTime)),
                "vipStartTime", vip ? TIME.format(new Date()) : "", "vipEndTime", vip ? TIME.format(new Date(u.vipEnd)) : "",
                "isTeen", false, "sex", 0);
    }

    // ---- movies ----

    private List<JsonObject> movies() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("movies")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject movie(int movieId) {
        for (JsonObject m : movies()) if (m.get("movieId").getAsInt() == movieId) return m;
        // a drama of the drama SDK (H9): the seed's terms for such dramas under its own id and the SDK's title
        if (dramas.contains(movieId)) {
            JsonObject d = seed.getAsJsonObject("drama").deepCopy();
            d.addProperty("movieId", movieId);
            d.addProperty("name", "短剧" + movieId);
            return d;
        }
        throw new ApiError(30001, "此专辑已下架");
    }

    /** A movie with its state for the user; episodes (ids movieId+1..movieId+N) when asked. */
    private Map<String, Object> movieJson(JsonObject m, User u, boolean episodes) {
        int id = m.get("movieId").getAsInt();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) out.put(e.getKey(), e.getValue());
        out.put("movieId", id);
        out.put("totalCnt", m.get("totalCnt").getAsInt());
        out.put("imgUrl", "http://127.0.0.1/img/" + id + ".png");
        out.put("resId", dramas.contains(id) ? 2 : 1);
        out.put("thirdMovieId", dramas.contains(id) ? id : 0);
        out.put("status", 1);
        out.put("fullFlag", 1);
        out.put("isInShelf", u.shelf.containsKey(id) ? 1 : 2);
        out.put("isLike", u.likes.contains(id) ? 1 : 2);
        out.put("likeNum", m.get("likeNum").getAsInt() + (u.likes.contains(id) ? 1 : 0));
        out.put("followNum", m.get("followNum").getAsInt() + (u.shelf.containsKey(id) ? 1 : 0));
        out.put("episodeId", u.shelf.getOrDefault(id, id + 1));
        if (episodes) {
            List<Map<String, Object>> list = new ArrayList<>();
            int free = m.get("freeCnt").getAsInt();
            for (int i = 1; i <= m.get("totalCnt").getAsInt(); i++) {
                int ep = id + i;
                // isFee: 2 free, 1 to be unlocked, 3 unlocked by this user
                int fee = i <= free ? 2 : u.unlocked.contains(ep) ? 3 : 1;
                list.add(map("episodeId", ep, "videoId", ep, "name", "第" + i + "集",
                        "url", "http://127.0.0.1/video/" + ep + ".mp4", "isFee", fee,
                        "price", m.get("price").getAsInt(), "watchType", 1));
            }
            out.put("list", list);
        }
        return out;
    }

    /** The movies of a theater channel first, then the others. */
    private List<JsonObject> channelMovies(int channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : movies()) if (m.get("channelId").getAsInt() == channel) out.add(m);
        for (JsonObject m : movies()) if (m.get("channelId").getAsInt() != channel) out.add(m);
        return out;
    }

    private List<JsonObject> byFollows() {
        List<JsonObject> ms = movies();
        ms.sort((a, b) -> b.get("followNum").getAsInt() - a.get("followNum").getAsInt());
        return ms;
    }

    /** Movies as theater items: the user's state, a preview of the first episode, the episode to start at. */
    private List<Map<String, Object>> theaterItems(List<JsonObject> ms, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject m : ms) {
            Map<String, Object> it = movieJson(m, u, false);
            int id = m.get("movieId").getAsInt();
            it.put("displayName", m.get("name").getAsString());
            it.put("cpId", 1);
            it.put("firstSid", id + 1);
            it.put("videoId", String.valueOf(id + 1));
            it.put("url", "http://127.0.0.1/video/" + (id + 1) + ".mp4");
            it.put("list", List.of(map("episodeId", it.get("episodeId"))));
            out.add(it);
        }
        return out;
    }

    /** Feed rows (player area): each movie with the one episode the user is at, which the row plays. */
    private List<Map<String, Object>> feedItems(List<JsonObject> ms, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject m : ms) {
            Map<String, Object> it = movieJson(m, u, true);
            int i = (int) it.get("episodeId") - m.get("movieId").getAsInt() - 1;
            it.put("list", ((List<?>) it.get("list")).subList(i, i + 1));
            out.add(it);
        }
        return out;
    }

    private List<Map<String, Object>> movieList(List<JsonObject> ms, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject m : ms) out.add(movieJson(m, u, false));
        return out;
    }

    private List<JsonObject> page(List<JsonObject> all, Map<String, String> p, String sizeKey, int size) {
        int page = Math.max(1, num(p, "page", 1));
        int n = num(p, sizeKey, num(p, "psize", size));
        int from = Math.min(all.size(), (page - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    /** Follow info of a drama-SDK drama (cpId 2), whose app-side movie id is its own id. */
    private Map<String, Object> dramaFollow(User u, int id) {
        boolean following = u.shelf.containsKey(id);
        int episodeId = u.shelf.getOrDefault(id, id + 1);
        return map("movieId", id, "thirdMovieId", id, "episodeId", episodeId, "index", episodeId - id,
                "followStatus", following ? 1 : 2, "followNum", following ? 1 : 0, "isInShelf", following ? 1 : 2);
    }

    private Object unlock(User u, List<Integer> episodes) {
        u.unlocked.addAll(episodes);
        return "ok";
    }

    private Object pay(Map<String, String> p) {
        User u = user(p);
        int movieId = num(p, "movieId", 0);
        int ep = num(p, "episodeId", 0);
        int price = movie(movieId).get("price").getAsInt();
        boolean paid = u.unlocked.contains(ep);
        if (!paid && u.amount >= price) {
            u.amount -= price;
            u.unlocked.add(ep);
            u.spend.add(map("movieId", movieId, "imgUrl", "http://127.0.0.1/img/" + movieId + ".png",
                    "name", movie(movieId).get("name").getAsString(), "totalCost", price,
                    "latestInfo", "第" + (ep - movieId) + "集", "updateTime", TIME.format(new Date())));
            paid = true;
        }
        return map("amount", u.amount, "success", paid, "paid", paid);
    }

    private Object order(Map<String, String> p, String kind) {
        User u = user(p);
        int productId = num(p, "productId", 0);
        JsonObject product = null;
        for (String list : new String[]{"coinList", "vipList", "productList", "extraList"}) {
            for (JsonElement e : seed.getAsJsonObject("products").getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("id").getAsInt() == productId) product = e.getAsJsonObject();
            }
        }
        if (product == null) throw new ApiError(1, "商品不存在");
        String orderId = "QC" + System.currentTimeMillis() + orders.size();
        orders.put(orderId, map("user", u, "product", product, "kind", kind, "paid", false));
        String prepay = "2".equals(p.get("payType"))
                ? gson.toJson(map("appid", "wxlocal", "partnerid", "local", "prepayid", orderId, "package", "Sign=WXPay",
                "noncestr", orderId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", orderId))
                : "out_trade_no=" + orderId + "&total_amount=" + product.get("cost").getAsInt() / 100.0;
        return new Raw(gson.toJson(envelope(0, "success", map("prepay", prepay, "orderId", orderId))));
    }

    private Object adReport(Map<String, String> p, String path) {
        reports.add(path + " " + gson.toJson(p));
        return "ok";
    }

    /** The ad networks' APIs: one ad built from the request. */
    private Map<String, Object> apiAd(Map<String, String> p) {
        String id = p.getOrDefault("requestId", p.getOrDefault("requestid", UUID.randomUUID().toString()));
        String image = "http://127.0.0.1/img/ad.png";
        // the keys of the shapes the networks share (ApiAd's among them: id, imageUrls, ecpm, behavior 15 = landing page)
        return map("requestId", id, "id", id, "title", "本地广告 " + id, "desc", "由本地服务器按请求生成",
                "imageUrl", image, "imageUrls", List.of(image), "images", List.of(image), "icon", image,
                "landingUrl", "http://127.0.0.1/ad/" + id, "target_url", "http://127.0.0.1/ad/" + id,
                "price", 100, "ecpm", 100, "materialType", 1, "behavior", 15);
    }

    private void routes() {
        // users
        routes.put("/assemble/app/auth/autoLogin", p -> userJson(user(p)));
        routes.put("/goway/uc/app/user/login/loginByPhone", p -> {
            if (p.getOrDefault("pcode", "").isEmpty()) throw new ApiError(1, "验证码错误");
            String phone = phone(p);
            // a bind: a signed-in user (WeChat or QQ) without a number takes a number no account holds yet;
            // a number another account holds is refused, both accounts left as they were
            User caller = user(p);
            if (!caller.key.startsWith("device:") && caller.phone.isEmpty()) {
                if (users.containsKey("phone:" + phone)) throw new ApiError(1, "该手机号已绑定其他账号");
                users.put("phone:" + phone, caller);
            }
            User u = login("phone:" + phone);
            u.phone = phone;
            return userJson(u);
        });
        routes.put("/uc/app/user/pcode/send", p -> {
            if (phone(p).isEmpty()) throw new ApiError(1, "手机号错误");
            return map();
        });
        routes.put("/uc/app/user/login/loginByWechatCode", p -> userJson(login("wx:" + p.get("code"))));
        routes.put("/uc/app/user/login/loginByQQ", p -> userJson(login("qq:" + p.get("openId"))));
        routes.put("/app/user/userInfo", p -> userJson(user(p)));
        routes.put("/app/user/personInfo", p -> {
            Map<String, Object> m = userJson(user(p));
            m.put("amount", String.valueOf(m.get("amount")));
            return m;
        });
        routes.put("/api/uc/app/user/login/logout", p -> userJson(login("device:" + UUID.randomUUID())));
        routes.put("/goway/gozili/app/user/withdrawAndReg", p -> {
            user(p).status = 2;
            return userJson(login("device:" + UUID.randomUUID()));
        });
        routes.put("/goway/gozili/app/user/abandon", p -> {
            User u = user(p);
            u.status = 2;
            u.expireTime = System.currentTimeMillis() + 7 * 86_400_000L;
            return map("expireTime", TIME.format(new Date(u.expireTime)), "phone", u.phone);
        });
        routes.put("/goway/gozili/app/user/cancelWithdraw", p -> {
            User u = user(p);
            u.status = 1;
            u.expireTime = 0;
            // success only: the app reads this answer as a user envelope with no data
            return null;
        });
        routes.put("/service/gozili/app/config/init", p -> seed.get("appConfig"));
        routes.put("/noway/app/ip", p -> new Raw("192.0.2.10"));
        routes.put("/api/index", p -> map("code", 0, "ip", "192.0.2.10", "address", "", "isDomain", 0));
        routes.put("/goway/gozili/app/pkg/checkAppUpdate", p -> update);
        // start area: the offered update's package, which DownLoadApkService downloads
        routes.put("/app/pkg/qingcheng.apk", p -> new Raw("local update package"));
        // the limits of the launch pop ad (AdConfigManager.loadAdConfigs)
        routes.put("/api/ad/pop/config", p -> seed.get("popAd"));
        // feedback and preferences
        routes.put("/api/app/feedback/summit", p -> {
            user(p).feedback.add(0, map("type", 1, "problem", p.get("problem"), "handlerUid", "", "status", 1,
                    "reply", "", "handlerResult", "", "createTime", TIME.format(new Date())));
            return "ok";
        });
        routes.put("/api/app/feedback/query", p -> {
            List<Map<String, Object>> all = user(p).feedback;
            int n = num(p, "psize", 20);
            int from = Math.min(all.size(), (Math.max(1, num(p, "page", 1)) - 1) * n);
            return map("count", all.size(), "list", all.subList(from, Math.min(all.size(), from + n)));
        });
        routes.put("/api/app/user/prefer/getList", p -> {
            User u = user(p);
            Set<Integer> chosen = new HashSet<>(ids(u.tagIds));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("preferTags")) {
                int tag = e.getAsJsonObject().get("tagId").getAsInt();
                list.add(map("tagId", tag, "tagName", e.getAsJsonObject().get("tagName").getAsString(),
                        "isPrefer", chosen.contains(tag) ? 1 : 2));
            }
            return map("list", list, "tagIds", u.tagIds);
        });
        routes.put("/api/app/user/prefer/save", p -> {
            user(p).tagIds = p.getOrDefault("tagIds", "");
            return "ok";
        });
        // records and payment
        routes.put("/goway/gozili/app/user/asset/list", p -> map("List", user(p).spend, "count", user(p).spend.size()));
        routes.put("/goway/gozili/app/user/vip/list", p -> map("list", user(p).vipRecords, "count", user(p).vipRecords.size()));
        routes.put("/goway/gozili/app/user/bill/list", p -> map("list", user(p).bills, "count", user(p).bills.size()));
        routes.put("/app/user/recharge/productList", p -> seed.get("products"));
        routes.put("/app/user/recharge/vip", p -> order(p, "vip"));
        routes.put("/app/user/recharge/contract", p -> order(p, "vip"));
        routes.put("/app/user/recharge/coin", p -> order(p, "coin"));
        routes.put("/service/app/user/recharge/check", p -> {
            Map<String, Object> o = orders.get(p.get("orderId"));
            boolean paid = o != null && Boolean.TRUE.equals(o.get("paid"));
            return new Raw(gson.toJson(envelope(paid ? 0 : 1, paid ? "success" : "unpaid", null)));
        });
        routes.put("/goway/gozili/app/user/asset/payMovie", this::pay);
        routes.put("/app/user/asset/payMovie", this::pay);
        routes.put("/goway/gozili/app/user/asset/saveMovie", p -> unlock(user(p), List.of(num(p, "episodeId", 0))));
        routes.put("/goway/gozili/app/user/asset/saveMovieMulti", p -> unlock(user(p), ids(p.get("episodeIds"))));
        routes.put("/app/user/asset/saveThirdMovie", p -> unlock(user(p), ids(p.get("episodeIds"))));
        // movies, search, recommendations
        routes.put("/app/movie/getInfo", p -> movieJson(movie(num(p, "movieId", 0)), user(p), true));
        routes.put("/app/movie/getThirdInfo", p -> {
            int id = num(p, "thirdMovieId", 0);
            if (num(p, "cpId", 1) == 2) dramas.add(id);
            return movieJson(movie(id), user(p), true);
        });
        routes.put("/app/movie/getSimpleInfo", p -> {
            List<JsonObject> ms = new ArrayList<>();
            for (int id : ids(p.get("movieIds"))) ms.add(movie(id));
            return movieList(ms, user(p));
        });
        routes.put("/app/movie/getEpilogueInfo", p -> {
            Set<Integer> skip = new HashSet<>(ids(p.get("noMovieIds")));
            skip.add(num(p, "currMovieId", 0));
            for (JsonObject m : movies()) {
                if (!skip.contains(m.get("movieId").getAsInt())) return movieJson(m, user(p), true);
            }
            return null;
        });
        routes.put("/app/shelf/getDftOpen", p -> movieJson(movies().get(0), user(p), false));
        routes.put("/app/rec/home", p -> List.of(map("list", feedItems(page(movies(), p, "psize", 10), user(p)))));
        routes.put("/app/rec/hot", p -> {
            List<JsonObject> ms = movies();
            ms.sort((a, b) -> b.get("likeNum").getAsInt() - a.get("likeNum").getAsInt());
            return List.of(map("title", "热播榜", "subtitle", "按近期播放、追剧和点赞的热度排序", "list", movieList(ms, user(p))));
        });
        routes.put("/app/rec/searchLand", p -> List.of(map("displayName", "猜你喜欢", "list", movieList(movies(), user(p)))));
        routes.put("/api/gozili/app/search/getHotWords", p -> seed.get("hotWords"));
        routes.put("/gozili/app/search/getMovieByKeyword", p -> {
            String kw = p.getOrDefault("keyword", "");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : movies()) {
                if (!kw.isEmpty() && (m.get("name").getAsString().contains(kw) || m.get("tag").getAsString().contains(kw))) hits.add(m);
            }
            return map("items", movieList(page(hits, p, "pSize", 20), user(p)));
        });
        // home tab (MainFragment): the theater channels its tabs are built from
        routes.put("/app/theater/getConf", p -> seed.get("theaters"));
        // theater channel pages, rank lists and liked movies (lists): a channel page holds a rank group (entry
        // type 4), a recommend row (group type 7) and the channel's dramas (group type 1, paged 3 at a time);
        // group ids are channel * 10 + 1 for the dramas and channel * 10 + 4 for the rank
        routes.put("/app/theater/getTabInfo", p -> {
            int tab = num(p, "tabId", 0);
            User u = user(p);
            Map<String, Object> rank = map("id", tab * 10 + 4, "displayName", "热播榜", "type", 3,
                    "list", theaterItems(byFollows(), u), "maxCount", 6, "totalCount", movies().size(), "showDisplayName", 1, "tagStatus", 1);
            Map<String, Object> recommend = map("id", tab * 10 + 7, "displayName", "猜你喜欢", "type", 7,
                    "list", theaterItems(movies(), u), "maxCount", 10, "totalCount", movies().size(), "showDisplayName", 1, "tagStatus", 1);
            List<JsonObject> own = channelMovies(tab);
            Map<String, Object> dramas = map("id", tab * 10 + 1, "displayName", "全部短剧", "type", 1,
                    "list", theaterItems(own.subList(0, Math.min(3, own.size())), u), "maxCount", 3, "totalCount", own.size(), "showDisplayName", 1, "tagStatus", 1, "movieBaseInfo", 2);
            return map("list", List.of(map("type", 4, "refers", gson.toJson(List.of(rank))),
                    map("type", 3, "refers", gson.toJson(List.of(recommend, dramas)))));
        });
        routes.put("/app/theater/getGroupItems", p -> theaterItems(page(channelMovies(num(p, "groupId", 0) / 10), p, "psize", 3), user(p)));
        routes.put("/gozili/app/rank/getRankList", p -> theaterItems(page(byFollows(), p, "psize", 20), user(p)));
        routes.put("/gateway/gozili/app/movie/getLikeList", p -> {
            User u = user(p);
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject m : movies()) if (u.likes.contains(m.get("movieId").getAsInt())) liked.add(m);
            return movieList(page(liked, p, "psize", 20), u);
        });
        // follows and likes
        routes.put("/gateway/gozili/app/shelf/getAllList", p -> {
            User u = user(p);
            List<Map<String, Object>> out = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(u.shelf.keySet());
            Collections.reverse(ids);
            for (int id : ids) out.add(movieJson(movie(id), u, false));
            return out;
        });
        routes.put("/gateway/gozili/app/rec/shelfBottom", p -> {
            User u = user(p);
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject m : movies()) if (!u.shelf.containsKey(m.get("movieId").getAsInt())) rest.add(m);
            return List.of(map("title", "为你推荐", "list", movieList(page(rest, p, "psize", 16), u)));
        });
        routes.put("/gateway/gozili/app/shelf/save", p -> {
            User u = user(p);
            int id = num(p, "movieId", 0);
            u.shelf.put(id, num(p, "episodeId", id + 1));
            return dramas.contains(id) ? dramaFollow(u, id) : movieJson(movie(id), u, false);
        });
        routes.put("/gateway/gozili/app/shelf/delete", p -> {
            User u = user(p);
            for (int id : ids(p.get("movieIds"))) u.shelf.remove(id);
            return "ok";
        });
        routes.put("/goway/gozili/app/shelf/getShelfInfo", p -> {
            User u = user(p);
            int id = num(p, "movieId", 0);
            // cpId 2: a drama of the drama SDK, known here by its own id from then on
            if (num(p, "cpId", 1) == 2) {
                dramas.add(id);
                return dramaFollow(u, id);
            }
            Map<String, Object> m = movieJson(movie(id), u, false);
            boolean following = u.shelf.containsKey(id);
            return map("movieId", id, "thirdMovieId", 0, "episodeId", m.get("episodeId"),
                    "index", (int) m.get("episodeId") - id, "followStatus", following ? 1 : 2,
                    "followNum", m.get("followNum"), "isInShelf", following ? 1 : 2);
        });
        routes.put("/gateway/gozili/app/movie/like", p -> {
            user(p).likes.add(num(p, "movieId", 0));
            return "ok";
        });
        routes.put("/gateway/gozili/app/movie/cancelLike", p -> {
            user(p).likes.remove(num(p, "movieId", 0));
            return "ok";
        });
        routes.put("/gateway/gozili/app/movie/getLikeInfo", p -> {
            User u = user(p);
            int id = num(p, "thirdMovieId", 0);
            return map("thirdMovieId", id, "episode", id + num(p, "seq", 1), "likeState", u.likes.contains(id) ? 1 : 2,
                    "likeCount", u.likes.contains(id) ? 1 : 0);
        });
        // BI and ad event reports
        for (String path : Arrays.asList("/dj/supplyLogin/create.do", "/dj/read/create.do", "/dj/valid/create.do",
                "/dj/unlock_h5/create.do", "/dj/adsShow/create.do", "/api/bus/createSyncly", "/api/bus/create",
                "/api/advertisement/createBatch", "/assemble/app/video/notify", "/app/redPacket/finishRedPacketTask")) {
            routes.put(path, p -> adReport(p, path));
        }
        for (String event : Arrays.asList("shouldShow", "materialInfo", "materialPull", "realShow", "yyClick", "show",
                "click", "closeVideo", "poolLogs")) {
            String path = "/app/notify/v3/" + event + "/create";
            routes.put(path, p -> adReport(p, path));
        }
        routes.put("/dj/login/create.do", p -> {
            adReport(p, "/dj/login/create.do");
            return map("srcChannelId", "", "udid", user(p).userId, "activeTags", List.of());
        });
        // ad configuration (ads area): the sites of seed "ads.sites" have sources (the Leyou SDK stand-in);
        // any other site has none, so its pool takes the "no ad" path
        JsonObject ads = seed.getAsJsonObject("ads");
        routes.put("/api/ad/conf/new_list", p -> ads.getAsJsonObject("sites").has(p.get("siteId"))
                ? ads.getAsJsonObject("sites").get(p.get("siteId"))
                : map("configId", 0, "adList", List.of(), "secondaryAdList", List.of()));
        routes.put("/api/ad/conf/touch", p -> ads.get("touch"));
        routes.put("/api/ad/conf/place_value_list", p -> ads.get("placeValue"));
        routes.put("/api/ad/conf/readInit", p -> ads.get("readInit"));
        routes.put("/api/ad/conf/appInit", p -> ads.get("appInit"));
        routes.put("/api/ad/position/config", p -> map("positionId", num(p, "positionId", 0),
                "status", ads.getAsJsonArray("positions").contains(new com.google.gson.JsonPrimitive(num(p, "positionId", 0))) ? 1 : 0));
        routes.put("/api/ad/touch/config", p -> map("positionId", 0, "status", 1));
        routes.put("/api/ad/rewardTouch/config", p -> map("config", ads.get("rewardTouch")));
        routes.put("/api/ad/info/get", p -> map());
        // tracker area: the enter-app pop's limits, whatever the user's tags
        routes.put("/app/pop/getCfg", p -> seed.get("popAd"));
        // the read config carries the limits of the pop ad on return from the player (start area)
        routes.put("/assemble/app/read/getInitCfg", p -> map("popCfg", seed.get("popAd")));
        routes.put("/app/coin/reward", p -> map("times", 1, "coins", 0));
        routes.put("/goway/act/app/signin/byVideo", p -> map());
        routes.put("/goway/act/app/sevenSignin/getConf", p -> map());
        // the ad networks' HTTP APIs
        routes.put("/app/ad/conf/getApiAd", p -> List.of(apiAd(p)));
        routes.put("/media", p -> {
            Map<String, Object> ad = apiAd(p);
            Map<String, Object> bid = map("impid", ad.get("requestId"), "adid", ad.get("requestId"), "price", 100,
                    "native_ad", map("title", ad.get("title"), "desc", ad.get("desc"),
                            "images", List.of(map("sn", 0, "imageurl", ad.get("imageUrl"), "w", 720, "h", 1280))),
                    "imp", List.of(), "clk", List.of(), "clickaction", 0, "landing", ad.get("landingUrl"));
            return new Raw(gson.toJson(map("errorcode", 0, "requestid", ad.get("requestId"),
                    "seatbid", List.of(map("bid", List.of(bid))))));
        });
        for (String path : Arrays.asList("/a/pb", "/open_api/2.0/rmp/device/res_pos_show", "/ad/zui/request.do",
                "/api/dsp/bid/mrk_union", "/wave/get_ads")) {
            routes.put(path, p -> {
                reports.add(path + " " + gson.toJson(p));
                try {
                    Thread.sleep(adApiDelayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return new Raw(gson.toJson(map("code", 0, "errorCode", 0, "returnCode", 70200, "ads", List.of(apiAd(p)))));
            });
        }
        // (ads2) the networks whose answers have their own shape: TR one "ad", XW material groups, S360 ad groups
        for (String path : Arrays.asList("/ssp/v1/agg", "/ssp/agg/test")) {
            routes.put(path, p -> {
                Map<String, Object> ad = apiAd(p);
                ad.put("img", map("img_url", ad.get("imageUrl"), "width", 720, "height", 1280));
                return new Raw(gson.toJson(map("code", 0, "request_id", ad.get("requestId"), "ad", ad)));
            });
        }
        routes.put("/c/req", p -> {
            Map<String, Object> ad = apiAd(p);
            ad.put("icon", map("url", ad.get("imageUrl")));
            ad.put("img", map("url", ad.get("imageUrl"), "width", 720, "height", 1280));
            ad.put("landing", ad.get("landingUrl"));
            return new Raw(gson.toJson(map("rc", 70200, "id", ad.get("requestId"), "ads", List.of(ad))));
        });
        routes.put("/get/ads/v2/request.do", p -> {
            Map<String, Object> ad = apiAd(p);
            Map<String, Object> material = map("adTitle", ad.get("title"), "descs", List.of(ad.get("desc")),
                    "imageUrls", ad.get("imageUrls"), "clickUrl", ad.get("landingUrl"), "creativeType", 1);
            return new Raw(gson.toJson(map("errorCode", 0, "requestId", ad.get("requestId"),
                    "ads", List.of(map("floorPrice", ad.get("price"), "metaGroup", List.of(material))))));
        });
        routes.put("/adGet", p -> {
            Map<String, Object> ad = apiAd(p);
            ad.put("id", 1);
            ad.put("link", ad.get("landingUrl"));
            ad.put("imgs", List.of(map("url", ad.get("imageUrl"), "width", 720, "height", 1280)));
            return new Raw(gson.toJson(map("code", 0, "data", map("requestId", ad.get("requestId"),
                    "groups", List.of(map("ads", List.of(ad)))))));
        });
    }
}

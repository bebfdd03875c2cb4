// Stand-in for the app's backend server, which cannot be had: the routes of the shop, live and
// recorded classes (banners, course groups, teaching aids, lives, recordings, their chat records and
// video sections, combined prices, the login check of the players, the chat role of a user).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Items come from seed/mall.json; what a user bought comes from the orders that OrderRoutes keeps
 * (paid only when a test sets it); a user's chat role comes from the user's record.
 */
public final class MallRoutes {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** The app key of UrlCipher: play addresses of lives and recordings are encoded with it. */
    static final String APP_KEY = "jalrodex";
    private static JsonObject seed;

    private MallRoutes() {
    }

    static synchronized JsonObject seed() {
        if (seed == null) seed = Seed.load("mall").getAsJsonObject();
        return seed;
    }

    static void register(Backend b) {
        b.on("GET", "/v1/news/mediaInfo/selectAppAdMall", c -> {
            JsonObject r = new JsonObject();
            r.add("MALL", forExam(seed().getAsJsonArray("banners"), c.param("examCode")));
            return r;
        });
        b.on("GET", "/v1/mall/MallGroupGoods/groupCoods/", c -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : forExam(seed().getAsJsonArray("groupGoods"), c.param("examCode"))) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.remove("sections");
                g.addProperty("payStatus", bought(b, c.param("userId"), str(g, "groupGoodsCode")) ? 0 : 1);
                r.add(g);
            }
            return r;
        });
        b.on("GET", "/v1/mall/MallGroupGoods/detail/", c -> {
            JsonObject g = find("groupGoods", "groupGoodsCode", c.param("groupGoodsCode"));
            JsonObject r = new JsonObject();
            for (String k : new String[]{"groupGoodsName", "groupGoodsIntroduce", "teacher", "groupGoodsPrice", "infomation"}) r.add(k, g.get(k));
            return r;
        });
        b.on("GET", "/v1/mall/CombinedPrice/packagePrice/", c -> {
            int price = 0, original = 0;
            for (String code : codes(c.param("productCode"))) {
                JsonObject g = find("groupGoods", "groupGoodsCode", code);
                price += g.get("groupGoodsPrice").getAsInt();
                original += g.get("originalPrice").getAsInt();
            }
            JsonObject r = new JsonObject();
            r.addProperty("groupPrice", String.valueOf(price));
            r.addProperty("originalPrice", String.valueOf(original));
            return r;
        });
        b.on("GET", "/v1/mall/supplementary/getSuppInfo", c -> forExam(seed().getAsJsonArray("aids"), c.param("examCode")));
        b.on("GET", "/v1/mall/supplementary/getSuppInfo/detail", c -> find("aids", "suppCode", c.param("suppCode")));
        b.on("GET", "/v1/mall/MallLiveStream/page", c -> page(b, c, "lives"));
        b.on("GET", "/v1/mall/MallRecordStream/recordPage", c -> page(b, c, "recordings"));
        b.on("GET", "/v1/mall/MallLiveStream/detail/{seq}/{user}", c -> {
            JsonObject l = item(b, find("lives", "sequenceNbr", c.var("seq")), c.var("user"));
            long start = new SimpleDateFormat(TIME).parse(str(l, "applyStartTime")).getTime();
            l.addProperty("countDown", Math.max(0, start - System.currentTimeMillis()));
            l.addProperty("livePlayUrl", encode(str(l, "play"), APP_KEY));
            l.addProperty("imUserId", c.var("user"));
            l.addProperty("imUserPass", md5(c.var("user") + APP_KEY));
            return l;
        });
        b.on("GET", "/v1/mall/MallLiveStream/liveTime", c -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : seed().getAsJsonArray("lives")) {
                JsonObject l = item(b, e.getAsJsonObject(), c.param("userId"));
                if (l.get("payStatus").getAsInt() == 0 && l.get("liveFee").getAsInt() > 0) r.add(l);
            }
            return r;
        });
        b.on("GET", "/v1/mall/MallLiveStream/livePrice/{seq}", c -> fee("lives", "liveFee", c.var("seq")));
        b.on("GET", "/v1/mall/MallRecordStream/recordPrice/{ids}", c -> fee("recordings", "recordFee", c.var("ids")));
        b.on("GET", "/v1/mall/MallLiveStream/publish/{id}", c -> {
            for (JsonElement e : seed().getAsJsonArray("lives")) {
                JsonObject l = e.getAsJsonObject();
                if (str(l, "liveStreamId").equals(c.var("id"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("liveStatus", str(timed(l), "liveStatus"));
                    return r;
                }
            }
            throw new Refused(404, "no such live");
        });
        b.on("GET", "/v1/mall/MallLiveStream/chat/{phone}", c -> {
            Store.User user = b.store().userByPhone(c.var("phone"));
            if (user == null) throw new Refused(404, "用户不存在");
            JsonObject r = new JsonObject();
            r.addProperty("roleName", user.roleName);
            return r;
        });
        b.on("GET", "/v1/mall/MallLiveStream/im/{user}", c -> null);
        b.on("GET", "/v1/mall/MallLiveStream/chatRecords/{id}", c -> {
            JsonArray r = new JsonArray();
            JsonElement batches = seed().getAsJsonObject("chatRecords").get(c.var("id"));
            if (batches == null) return r;
            for (JsonElement batch : batches.getAsJsonArray()) {
                JsonArray rb = new JsonArray();
                for (JsonElement m : batch.getAsJsonArray()) {
                    JsonObject s = m.getAsJsonObject();
                    JsonObject ext = new JsonObject();
                    for (String k : new String[]{"roleType", "nickName", "avatar"}) ext.add(k, s.get(k));
                    JsonObject body = new JsonObject();
                    body.addProperty("msg", str(s, "msg"));
                    JsonArray bodies = new JsonArray();
                    bodies.add(body);
                    JsonObject payload = new JsonObject();
                    payload.add("ext", ext);
                    payload.add("bodies", bodies);
                    JsonObject rec = new JsonObject();
                    rec.add("payload", payload);
                    JsonObject record = new JsonObject();
                    record.add("chatRecor", rec);
                    rb.add(record);
                }
                r.add(rb);
            }
            return r;
        });
        b.on("GET", "/v1/mall/MallRecordStream/recordDetail/{seq}", c -> {
            JsonObject r = item(b, find("recordings", "sequenceNbr", c.var("seq")), c.param("userId"));
            r.addProperty("recordPlayUrl", encode(b.baseUrl() + "media/" + str(r, "media"), APP_KEY));
            return r;
        });
        b.on("GET", "/v1/mall/MallMediaInfo/mediaMovieList", c -> sections(b, c));
        b.on("GET", "/v1/mall/MallMediaInfo/getTheMediaMovieOfTheProduct/paymentmovie", c -> sections(b, c));
        b.on("GET", "/media/{name}", c -> ("media " + c.var("name")).getBytes(StandardCharsets.UTF_8));
        for (String page : new String[]{"servicesSharing", "goodredioview", "staticView"}) {
            b.on("GET", "/web/" + page, c -> "<html><body><h1>" + page + "</h1></body></html>");
        }
        // The ad pages: ServerUrls.advertisingUrl?id= (a banner) and ServerUrls.webUrl?id= (a module
        // ad, the VIP papers' header): the seeded ad of that number, with what it is for.
        JsonObject bank = Seed.load("questionbank").getAsJsonObject();
        final JsonArray[] adLists = {seed().getAsJsonArray("banners"), Seed.load("mine").getAsJsonObject().getAsJsonArray("banners"),
                bank.getAsJsonArray("banners"), bank.getAsJsonArray("adModules")};
        Route ad = c -> {
            for (JsonArray ads : adLists) {
                for (JsonElement e : ads) {
                    JsonObject a = e.getAsJsonObject();
                    if (!str(a, "sequenceNbr").equals(c.param("id"))) continue;
                    StringBuilder html = new StringBuilder("<html><body><h3>广告 " + c.param("id") + "</h3>");
                    for (String k : new String[]{"adModule", "adUrl", "examCode", "subjectCode", "province"}) {
                        if (!str(a, k).isEmpty()) html.append("<p>").append(k).append("：").append(str(a, k)).append("</p>");
                    }
                    return html.append("</body></html>").toString();
                }
            }
            throw new Refused(404, "no such ad: " + c.param("id"));
        };
        b.on("GET", "/web/advertising", ad);
        b.on("GET", "/web/", ad);
        b.on("GET", "/v1/publicuser/userinfo/token", c -> {
            if (c.token() == null || c.token().isEmpty()) throw new Refused(401, "not logged in");
            return "token:" + md5(md5(c.token()).toUpperCase()).toUpperCase();
        });
    }

    /** The sections of a course: a section may be played ("0") when it is a trial or the course is bought. */
    private static JsonObject sections(Backend b, Call c) throws Exception {
        JsonObject g = find("groupGoods", "groupGoodsCode", c.param("productCode"));
        boolean bought = g.get("groupGoodsPrice").getAsInt() == 0 || bought(b, c.param("userId"), str(g, "groupGoodsCode"));
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            String key = str(s, "sequenceNbr") + "k" + (++n);
            JsonObject r = new JsonObject();
            r.addProperty("sequenceNbr", str(s, "sequenceNbr"));
            r.addProperty("sectionName", str(s, "sectionName"));
            r.addProperty("randomStr", key);
            r.addProperty("mediaUrl", encode(str(s, "media"), key));
            r.addProperty("courseAuth", bought || s.get("trial").getAsBoolean() ? "0" : "1");
            list.add(r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("url", b.baseUrl() + "media/");
        r.add("chapterlist", list);
        return r;
    }

    /** A page (current from 0, size) of lives or recordings with the user's paid state and the times of today. */
    private static JsonObject page(Backend b, Call c, String kind) {
        JsonArray all = forExam(seed().getAsJsonArray(kind), c.param("examCode"));
        int current = intParam(c, "current", 0), size = intParam(c, "size", 100);
        JsonArray records = new JsonArray();
        for (int i = current * size; i < all.size() && i < (current + 1) * size; i++) {
            records.add(item(b, all.get(i).getAsJsonObject(), c.param("userId")));
        }
        JsonObject r = new JsonObject();
        r.add("records", records);
        r.addProperty("total", all.size());
        r.addProperty("current", current);
        return r;
    }

    /** A copy of a live or recording with its times from now and payStatus 0 when the user bought it. */
    private static JsonObject item(Backend b, JsonObject seedItem, String userId) {
        JsonObject l = timed(seedItem);
        String fee = l.has("liveFee") ? "liveFee" : "recordFee";
        l.addProperty("payStatus", bought(b, userId, str(l, "sequenceNbr")) ? 0 : 1);
        if (l.get(fee).getAsInt() == 0) l.addProperty("payStatus", 1);
        return l;
    }

    static JsonObject timed(JsonObject seedItem) {
        JsonObject l = seedItem.deepCopy();
        SimpleDateFormat f = new SimpleDateFormat(TIME);
        long start = System.currentTimeMillis() + l.get("startInMinutes").getAsLong() * 60000L;
        l.addProperty("applyStartTime", f.format(new Date(start)));
        l.addProperty("applyEndTime", f.format(new Date(start + l.get("minutes").getAsLong() * 60000L)));
        if (l.has("liveStatus") && !"DISABLED".equals(str(l, "liveStatus"))) {
            long now = System.currentTimeMillis(), end = start + l.get("minutes").getAsLong() * 60000L;
            l.addProperty("liveStatus", now < start ? "NOT_STARTED" : now < end ? "LIVE_STREAMING" : "LIVE_OVER");
        }
        return l;
    }

    private static JsonObject fee(String kind, String feeName, String ids) {
        int sum = 0;
        for (String id : codes(ids)) sum += find(kind, "sequenceNbr", id).get(feeName).getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty(feeName, String.valueOf(sum));
        return r;
    }

    /** Whether a paid order of the user holds the product. */
    static boolean bought(Backend b, String userId, String code) {
        if (userId == null) return false;
        for (Object o : b.store().table("orders").values()) {
            JsonObject order = (JsonObject) o;
            if (userId.equals(str(order, "userId")) && order.get("paid").getAsBoolean()) {
                for (JsonElement e : order.getAsJsonArray("codes")) {
                    if (e.getAsString().equals(code)) return true;
                }
            }
        }
        return false;
    }

    static JsonArray forExam(JsonArray items, String examCode) {
        JsonArray r = new JsonArray();
        for (JsonElement e : items) {
            String exam = str(e.getAsJsonObject(), "examCode");
            if ("*".equals(exam) || examCode == null || examCode.isEmpty() || exam.equals(examCode)) r.add(e);
        }
        return r;
    }

    static JsonObject find(String kind, String key, String value) {
        for (JsonElement e : seed().getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        throw new Refused(404, "no such item: " + value);
    }

    /** "a,b," -> [a, b]. */
    static List<String> codes(String text) {
        List<String> r = new ArrayList<>();
        if (text == null) return r;
        for (String s : text.split(",")) if (!s.trim().isEmpty()) r.add(s.trim());
        return r;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intParam(Call c, String name, int fallback) {
        String v = c.param(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    /** The encoding UrlCipher decodes: UTF-8 bytes XOR the repeated key, as Base64 text. */
    static String encode(String text, String key) {
        byte[] d = text.getBytes(StandardCharsets.UTF_8), k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < d.length; i++) d[i] ^= k[i % k.length];
        return Base64.getEncoder().encodeToString(d);
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}

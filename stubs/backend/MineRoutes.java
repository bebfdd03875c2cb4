// Stand-in for the app's backend server, which cannot be had: the "mine" routes (profile change,
// password change, addresses, avatar upload, feedback, messages, credit records and the credit
// rule page).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Tables written: "addresses" (rows {sequenceNbr, userId, recieverName, recieverPhone, province,
 * city, region, addrDetail, isDefault "Y"/"N", recStatus "ACTIVE"/"INACTIVE"}), "feedback" (rows
 * {content, userId, userName, agencyName, recDate}), "uptokens" (upload token -> user id),
 * "uploads" (key -> file bytes); "credits" (ReportRoutes' table) gets the seeded records of
 * mine.json. Messages come from mine.json, for everyone ("to": "all") or for one phone.
 */
public final class MineRoutes {
    private MineRoutes() {
    }

    public static void register(Backend b) {
        Store store = b.store();
        JsonObject seed = Seed.load("mine").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("credits")) {
            Map<String, Object> row = new HashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                row.put(f.getKey(), f.getValue().getAsJsonPrimitive().isNumber() ? (Object) f.getValue().getAsInt() : f.getValue().getAsString());
            }
            store.append("credits", row);
        }

        // Profile change (UserInfoRequest{userId, nickName | gender | avatar}): only the fields sent change.
        b.on("PUT", "/v1/publicuser/userinfo/me", c -> {
            Store.User user = c.requireUser();
            String nickName = c.param("nickName");
            String gender = c.param("gender");
            String avatar = c.param("avatar");
            if (nickName != null && (nickName.trim().isEmpty() || nickName.length() > 16)) {
                throw new Refused(400, "昵称须为1-16个字符");
            }
            if (gender != null && !"男".equals(gender) && !"女".equals(gender)) {
                throw new Refused(400, "性别只能是男或女");
            }
            if (nickName != null) {
                user.nickName = nickName;
            }
            if (gender != null) {
                user.gender = gender;
            }
            if (avatar != null) {
                user.avatar = avatar;
            }
            return AuthRoutes.profile(user);
        });

        // Password change (ForgetPasswordRequest{mobile, oldPassword, password, rePassword}).
        b.on("PUT", "/v1/publicuser/userinfo/me/password", c -> {
            Store.User user = c.requireUser();
            if (c.param("mobile") != null && !c.param("mobile").equals(user.phone)) {
                throw new Refused(403, "手机号与登录账号不符");
            }
            if (c.param("oldPassword") == null || !c.param("oldPassword").equals(user.password)) {
                throw new Refused(400, "原密码错误");
            }
            String password = c.param("password");
            if (password == null || password.length() < 6 || password.length() > 16) {
                throw new Refused(400, "密码须为6-16位");
            }
            if (!password.equals(c.param("rePassword"))) {
                throw new Refused(400, "两次输入的密码不一致");
            }
            user.password = password;
            return "SUCCESS";
        });

        // The user's addresses (AddrListRequest{userId}).
        b.on("GET", "/v1/publicuser/useraddress/list", c -> {
            Store.User user = c.requireUser();
            List<Object> list = new ArrayList<>();
            for (Object row : store.rows("addresses")) {
                Map<?, ?> a = (Map<?, ?>) row;
                if (user.id.equals(a.get("userId")) && "ACTIVE".equals(a.get("recStatus"))) {
                    list.add(a);
                }
            }
            return list;
        });

        // Adds an address (AddrRequest); the user's first address is the default one.
        b.on("POST", "/v1/publicuser/useraddress", c -> {
            Store.User user = c.requireUser();
            Map<String, Object> row = new HashMap<>();
            fill(row, c);
            row.put("userId", user.id);
            row.put("recStatus", "ACTIVE");
            row.put("isDefault", addresses(store, user.id).isEmpty() ? "Y" : "N");
            String key = store.append("addresses", row);
            row.put("sequenceNbr", key);
            return row;
        });

        // One address of the user.
        b.on("GET", "/v1/publicuser/useraddress/{id}", c -> address(store, c.requireUser(), c.var("id")));

        // Changes an address (AddrRequest), or deletes it (RecordStatusInfo{recStatus: "INACTIVE"}).
        b.on("PUT", "/v1/publicuser/useraddress/{id}", c -> {
            Store.User user = c.requireUser();
            Map<String, Object> row = address(store, user, c.var("id"));
            if ("INACTIVE".equals(c.param("recStatus"))) {
                row.put("recStatus", "INACTIVE");
                if ("Y".equals(row.get("isDefault"))) {
                    row.put("isDefault", "N");
                    List<Map<String, Object>> rest = addresses(store, user.id);
                    if (!rest.isEmpty()) {
                        rest.get(0).put("isDefault", "Y");
                    }
                }
                return null;
            }
            fill(row, c);
            return row;
        });

        // Makes an address the user's default one.
        b.on("PUT", "/v1/publicuser/useraddress/default/{id}/{userId}", c -> {
            Store.User user = c.requireUser();
            if (!user.id.equals(c.var("userId"))) {
                throw new Refused(403, "不能修改他人的地址");
            }
            Map<String, Object> chosen = address(store, user, c.var("id"));
            for (Map<String, Object> a : addresses(store, user.id)) {
                a.put("isDefault", a == chosen ? "Y" : "N");
            }
            return null;
        });

        // An upload token for the upload stand-in and the address the files are served under.
        b.on("GET", "/v1/systemctl/storage/uptoken/{tag}", c -> {
            Store.User user = c.requireUser();
            AuthRoutes.agency(c.var("tag"));
            String token = UUID.randomUUID().toString().replace("-", "");
            store.table("uptokens").put(token, user.id);
            Map<String, Object> result = new HashMap<>();
            result.put("upToken", token);
            result.put("domain", b.baseUrl() + "media/upload");
            return result;
        });

        // The upload stand-in (com.qiniu's UploadManager): {key, token, mimeType, data (Base64)}.
        b.on("POST", "/v1/storage/upload", c -> {
            String key = c.param("key");
            // Any token this stub has handed out stays valid forever and for any key. Qiniu's
            // upload tokens are signed put policies that carry a deadline and a bucket scope, and
            // its upload service checks both.
            if (c.param("token") == null || !store.table("uptokens").containsKey(c.param("token"))) {
                throw new Refused(401, "上传凭证无效");
            }
            // This stub refuses an upload without a key, while Qiniu's upload service names a file
            // sent without a key by its content hash.
            if (key == null || key.isEmpty() || c.param("data") == null) {
                throw new Refused(400, "缺少文件");
            }
            if (store.table("uploads").containsKey(key)) {
                throw new Refused(614, "文件已存在");
            }
            // This stub ignores the mimeType that is sent and answers with the key and the size.
            // Qiniu keeps the MIME type with the file and by default answers with the key and the
            // hash.
            byte[] data = Base64.getDecoder().decode(c.param("data"));
            store.table("uploads").put(key, data);
            Map<String, Object> result = new HashMap<>();
            result.put("key", key);
            result.put("size", data.length);
            return result;
        });

        // An uploaded file.
        b.on("GET", "/media/upload/{key}", c -> {
            Object data = store.table("uploads").get(c.var("key"));
            if (data == null) {
                throw new Refused(404, "no such file: " + c.var("key"));
            }
            return data;
        });

        // Feedback (FeedbackRequest{content, userId, userName, agencyName}).
        b.on("*", "/v1/update/UpdateFeedback/savefeedback", c -> {
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Refused(400, "反馈内容不能为空");
            }
            if (content.length() > 300) {
                throw new Refused(400, "反馈内容不能超过300字");
            }
            Map<String, Object> row = new HashMap<>();
            row.put("content", content);
            row.put("userId", c.param("userId"));
            row.put("userName", c.param("userName"));
            row.put("agencyName", c.param("agencyName"));
            row.put("recDate", now());
            store.append("feedback", row);
            return null;
        });

        // A page of the messages of a phone (MsgPageRequest{current (from 0), size, mobile}), newest first.
        b.on("GET", "/v1/publicuser/message/users/me/page", c -> {
            c.requireUser();
            String mobile = c.param("mobile");
            List<JsonObject> mine = new ArrayList<>();
            JsonArray messages = seed.getAsJsonArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                JsonObject m = messages.get(i).getAsJsonObject();
                String to = m.get("to").getAsString();
                if ("all".equals(to) || to.equals(mobile)) {
                    JsonObject text = new JsonObject();
                    text.addProperty("msgTitle", m.get("msgTitle").getAsString());
                    text.addProperty("pushMsg", m.get("pushMsg").getAsString());
                    JsonObject info = new JsonObject();
                    info.addProperty("sequenceNbr", String.valueOf(i + 1));
                    info.addProperty("recDate", m.get("recDate").getAsString());
                    info.addProperty("pushMsg", text.toString());
                    mine.add(info);
                }
            }
            mine.sort((x, y) -> y.get("recDate").getAsString().compareTo(x.get("recDate").getAsString()));
            JsonArray page = new JsonArray();
            for (JsonObject m : page(mine, c)) {
                page.add(m);
            }
            JsonObject result = new JsonObject();
            result.add("pushMsgList", page);
            result.addProperty("total", mine.size());
            return result;
        });

        // The user's credit records, newest first (CreditUserInfo{creditUserId}).
        b.on("GET", "/v1/report/creditStatistic/detail", c -> {
            Store.User user = c.requireUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object row : store.rows("credits")) {
                Map<?, ?> r = (Map<?, ?>) row;
                if (user.id.equals(String.valueOf(r.get("creditUserId")))) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("channel", r.get("channel"));
                    item.put("score", r.get("score"));
                    item.put("recDate", r.get("recDate"));
                    list.add(item);
                }
            }
            list.sort((x, y) -> String.valueOf(y.get("recDate")).compareTo(String.valueOf(x.get("recDate"))));
            return list;
        });

        // The credit rule page: the rules the stand-in scores credits by (start.json "credits").
        b.on("GET", "/web/creditnote", c -> {
            StringBuilder html = new StringBuilder("<html><body><h3>学分规则</h3><ul>");
            JsonObject rules = Seed.load("start").getAsJsonObject().getAsJsonObject("credits");
            for (Map.Entry<String, JsonElement> e : rules.entrySet()) {
                JsonObject r = e.getValue().getAsJsonObject();
                html.append("<li>").append(r.get("channel").getAsString()).append("：")
                        .append(r.has("perMinute") ? "每分钟" + r.get("perMinute").getAsInt() + "分" : r.get("score").getAsInt() + "分")
                        .append(r.has("once") && r.get("once").getAsBoolean() ? "（限一次）" : "").append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
    }

    /** The part of the list a {current (from 0), size} request asks for. */
    static <T> List<T> page(List<T> all, Call c) {
        int current = c.param("current") == null ? 0 : Integer.parseInt(c.param("current"));
        int size = c.param("size") == null ? 10 : Integer.parseInt(c.param("size"));
        int from = Math.min(all.size(), Math.max(0, current) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static void fill(Map<String, Object> row, Call c) {
        String name = c.param("recieverName");
        String phone = c.param("recieverPhone");
        if (name == null || name.trim().isEmpty()) {
            throw new Refused(400, "收货人不能为空");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused(400, "手机号格式不正确");
        }
        if (c.param("province") == null || c.param("province").isEmpty() || c.param("addrDetail") == null || c.param("addrDetail").trim().isEmpty()) {
            throw new Refused(400, "地址不完整");
        }
        for (String k : new String[]{"recieverName", "recieverPhone", "province", "city", "region", "addrDetail"}) {
            row.put(k, c.param(k) == null ? "" : c.param(k));
        }
    }

    /** The user's active addresses, in the order they were added. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> addresses(Store store, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object row : store.rows("addresses")) {
            Map<String, Object> a = (Map<String, Object>) row;
            if (userId.equals(a.get("userId")) && "ACTIVE".equals(a.get("recStatus"))) {
                list.add(a);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> address(Store store, Store.User user, String id) {
        Map<String, Object> a = (Map<String, Object>) store.table("addresses").get(id);
        if (a == null || !"ACTIVE".equals(a.get("recStatus"))) {
            throw new Refused(404, "地址不存在");
        }
        if (!user.id.equals(a.get("userId"))) {
            throw new Refused(403, "不能查看他人的地址");
        }
        return a;
    }
}

// Stand-in for the app's backend server, which cannot be had: the account routes (SMS codes,
// password, SMS and tourist login, register, reset password, profile, the agency's default exam).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Users, tokens and SMS codes live in the Store. A code serves one login, register or reset: the
 * .../verification check leaves it valid, the action uses it up.
 */
public final class AuthRoutes {
    private AuthRoutes() {
    }

    public static void register(Backend b) {
        Store store = b.store();

        // Sends a code: purpose LOGIN_VERIFYCODE or MODIRY_PASS needs a registered phone, REGISTER a new one.
        b.on("*", "/v1/publicuser/userinfo/{purpose}/verify/{phone}", c -> {
            String phone = phone(c.var("phone"));
            String purpose = purpose(c.var("purpose"));
            boolean known = store.userByPhone(phone) != null;
            if ("REGISTER".equals(purpose) && known) {
                throw new Refused(400, "该手机号已注册");
            }
            if (!"REGISTER".equals(purpose) && !known) {
                throw new Refused(404, "该手机号未注册");
            }
            store.sendSmsCode(phone, purpose);
            return "SUCCESS";
        });

        // Checks a code without using it up.
        b.on("GET", "/v1/publicuser/userinfo/{purpose}/verify/{phone}/{code}/verification", c -> {
            if (!store.checkSmsCode(c.var("phone"), purpose(c.var("purpose")), c.var("code"))) {
                throw new Refused(400, "验证码错误或已失效");
            }
            return "SUCCESS";
        });

        // Password login (LoginRequest{loginId, password, agencyCode}).
        b.on("PUT", "/v1/publicuser/userinfo/public/idpassword/{agency}", c -> {
            agency(c.var("agency"));
            Store.User user = registered(store, c.param("loginId"));
            if (c.param("password") == null || !c.param("password").equals(user.password)) {
                throw new Refused(400, "密码错误");
            }
            return session(store, user);
        });

        // SMS login (LoginRequest{loginId, identifyingCode, agencyCode}).
        b.on("POST", "/v1/publicuser/userinfo/public/sms", c -> {
            agency(c.param("agencyCode"));
            Store.User user = registered(store, c.param("loginId"));
            if (!store.useSmsCode(user.phone, "LOGIN_VERIFYCODE", c.param("identifyingCode"))) {
                throw new Refused(400, "验证码错误或已失效");
            }
            return session(store, user);
        });

        // Tourist login (TouristRequest{sourceOs, sourceDeviceCode}): one tourist per device.
        b.on("*", "/v1/publicuser/tourist/user", c -> {
            String device = c.param("sourceDeviceCode");
            if (device == null || device.isEmpty()) {
                throw new Refused(400, "缺少设备号");
            }
            Store.User user = store.touristByDevice(device);
            boolean created = user == null;
            if (created) {
                user = store.addTourist(device);
            }
            Map<String, Object> result = session(store, user);
            result.put("touristUser", "true");
            result.put("touristId", user.touristId);
            result.put("touristUserMsg", created ? "您正在以游客身份使用，注册后可保存学习记录" : "");
            return result;
        });

        // Register (ForgetPasswordRequest{mobile, password, smsVerifyCode}).
        b.on("POST", "/v1/publicuser/userinfo", c -> {
            String phone = phone(c.param("mobile"));
            if (store.userByPhone(phone) != null) {
                throw new Refused(400, "该手机号已注册");
            }
            password(c.param("password"));
            if (!store.useSmsCode(phone, "REGISTER", c.param("smsVerifyCode"))) {
                throw new Refused(400, "验证码错误或已失效");
            }
            Store.User user = store.addUser(phone, c.param("password"));
            Map<String, Object> result = session(store, user);
            result.put("userInfo", profile(user));
            result.put("loginResult", session(store, user));
            return result;
        });

        // Reset a forgotten password (ForgetPasswordRequest{mobile, password, rePassword, smsVerifyCode}).
        b.on("PUT", "/v1/publicuser/userinfo/me/password/forgotten", c -> {
            Store.User user = registered(store, c.param("mobile"));
            password(c.param("password"));
            if (c.param("rePassword") != null && !c.param("rePassword").equals(c.param("password"))) {
                throw new Refused(400, "两次输入的密码不一致");
            }
            if (!store.useSmsCode(user.phone, "MODIRY_PASS", c.param("smsVerifyCode"))) {
                throw new Refused(400, "验证码错误或已失效");
            }
            user.password = c.param("password");
            return "SUCCESS";
        });

        // The signed-in user's profile (model.UserInfo).
        b.on("GET", "/v1/publicuser/userinfo/me", c -> profile(c.requireUser()));

        // The agency's default industry, exam and subject (model.AgencyAppTreeInfo).
        b.on("GET", "/v1/agency/appTree/", c -> {
            JsonObject agency = agency(c.param("agencyCode"));
            JsonObject catalog = Seed.load("catalog").getAsJsonObject();
            JsonObject industry = find(catalog, "industries", "industryCode", agency.get("industryCode").getAsString());
            JsonObject exam = find(catalog, "exams", "examCode", agency.get("examCode").getAsString());
            JsonObject subject = find(catalog, "subjects", "subjectCode", agency.get("subjectCode").getAsString());
            Map<String, Object> tree = new HashMap<>();
            tree.put("industryCode", industry.get("industryCode").getAsString());
            tree.put("industryName", industry.get("industryName").getAsString());
            tree.put("examCode", exam.get("examCode").getAsString());
            tree.put("examName", exam.get("examName").getAsString());
            tree.put("examNbr", exam.get("sequenceNbr").getAsString());
            tree.put("subjectCode", subject.get("subjectCode").getAsString());
            tree.put("subjectName", subject.get("subjectName").getAsString());
            tree.put("subjectNbr", subject.get("sequenceNbr").getAsString());
            return tree;
        });
    }

    /** The agency of the code, from catalog.json; refused when unknown. */
    static JsonObject agency(String agencyCode) {
        JsonObject catalog = Seed.load("catalog").getAsJsonObject();
        JsonObject agency = agencyCode == null ? null : find(catalog, "agencies", "agencyCode", agencyCode);
        if (agency == null) {
            throw new Refused(404, "机构不存在: " + agencyCode);
        }
        return agency;
    }

    private static JsonObject find(JsonObject catalog, String list, String key, String value) {
        for (JsonElement e : catalog.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused(400, "手机号格式不正确");
        }
        return phone;
    }

    private static String purpose(String purpose) {
        if (!"LOGIN_VERIFYCODE".equals(purpose) && !"REGISTER".equals(purpose) && !"MODIRY_PASS".equals(purpose)) {
            throw new Refused(400, "未知的验证码类型: " + purpose);
        }
        return purpose;
    }

    private static void password(String password) {
        if (password == null || password.length() < 6) {
            throw new Refused(400, "密码不能少于6位");
        }
    }

    private static Store.User registered(Store store, String phone) {
        Store.User user = phone == null ? null : store.userByPhone(phone);
        if (user == null) {
            throw new Refused(404, "该手机号未注册");
        }
        return user;
    }

    /** A new token for the user: {userId, token}. */
    private static Map<String, Object> session(Store store, Store.User user) {
        Map<String, Object> result = new HashMap<>();
        result.put("userId", user.id);
        result.put("token", store.login(user));
        return result;
    }

    /** The fields of model.UserInfo; a tourist's mobile is its tourist id, as the app keeps it. */
    static Map<String, Object> profile(Store.User user) {
        Map<String, Object> info = new HashMap<>();
        info.put("userId", user.id);
        info.put("nickName", user.nickName);
        info.put("mobile", user.tourist ? user.touristId : user.phone);
        info.put("avatar", user.avatar);
        info.put("gender", user.gender);
        info.put("agencyName", agency(user.agencyCode).get("agencyName").getAsString());
        return info;
    }
}

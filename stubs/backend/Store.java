// Stand-in for the app's backend server, which cannot be had: the state it keeps in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users, tokens, SMS codes and generic named tables. Starts from seed/users.json.
 */
public class Store {

    /** An account: a registered user (phone and password) or a tourist (touristId, device code). */
    public static class User {
        public String id;
        public String phone;
        public String password;
        public String nickName = "";
        public String avatar = "";
        public String gender = "";
        public String agencyCode = "6101001003";
        /** The user's role in a live's chat room: "user", "helper" or "admin". */
        public String roleName = "user";
        public boolean tourist;
        public String touristId;
        public String deviceCode;
        /** Function name -> status for this user where it differs from "OPEN" (seed "auth"). */
        public Map<String, String> auth = new HashMap<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone + "|" + purpose -> the code last sent and not yet used. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** phone -> the code last sent, whatever its purpose (what the phone would show). */
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();
    private final Map<String, java.util.concurrent.atomic.AtomicLong> rowIds = new ConcurrentHashMap<>();
    private long nextId = 10001;

    public Store() {
        for (JsonElement e : Seed.load("users").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.phone = o.get("phone").getAsString();
            u.password = o.get("password").getAsString();
            u.nickName = text(o, "nickName", u.nickName);
            u.avatar = text(o, "avatar", u.avatar);
            u.gender = text(o, "gender", u.gender);
            u.agencyCode = text(o, "agencyCode", u.agencyCode);
            u.roleName = text(o, "roleName", u.roleName);
            if (o.has("auth")) {
                for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("auth").entrySet()) {
                    u.auth.put(a.getKey(), a.getValue().getAsString());
                }
            }
            users.put(u.id, u);
            nextId = Math.max(nextId, Long.parseLong(u.id) + 1);
        }
    }

    private static String text(JsonObject o, String name, String fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : fallback;
    }

    public synchronized User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.tourist && u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User touristByDevice(String deviceCode) {
        for (User u : users.values()) {
            if (u.tourist && u.deviceCode != null && u.deviceCode.equals(deviceCode)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User addUser(String phone, String password) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    public synchronized User addTourist(String deviceCode) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.tourist = true;
        u.touristId = "U" + u.id;
        u.deviceCode = deviceCode;
        users.put(u.id, u);
        return u;
    }

    /** Issues a new token for the user. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    public User userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** The SMS gateway: a new random 4-digit code for the phone and purpose, replacing the last. */
    public String sendSmsCode(String phone, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone + "|" + purpose, code);
        lastSms.put(phone, code);
        return code;
    }

    /** The code last sent to the phone (what its owner would read), or null. */
    public String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** True when the code is the unused one last sent to the phone for the purpose. */
    public boolean checkSmsCode(String phone, String purpose, String code) {
        return code != null && code.equals(smsCodes.get(phone + "|" + purpose));
    }

    /** Checks the code and, when right, uses it up: a code serves one login/register/reset. */
    public boolean useSmsCode(String phone, String purpose, String code) {
        return code != null && smsCodes.remove(phone + "|" + purpose, code);
    }

    /** A named table of route state, e.g. table("credits"); insertion-ordered and synchronized. */
    public Map<String, Object> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedMap(new LinkedHashMap<String, Object>()));
    }

    /** Adds a row under the table's next number ("1", "2", ...) and returns that key. */
    public String append(String table, Object row) {
        String key = String.valueOf(rowIds.computeIfAbsent(table, k -> new java.util.concurrent.atomic.AtomicLong()).incrementAndGet());
        table(table).put(key, row);
        return key;
    }

    /** The rows of a table, in insertion order. */
    public List<Object> rows(String table) {
        Map<String, Object> t = table(table);
        synchronized (t) {
            return new ArrayList<>(t.values());
        }
    }
}

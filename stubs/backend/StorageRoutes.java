// Stand-in for the app's backend server, which cannot be had: file storage in place of the upload cloud
// (the com.qiniu stand-in posts here). An upload token is issued to a signed-in user; an upload with that
// token stores the file under its key; the stored file is served back under the domain the token came with.
package backend;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tables: "uploadTokens" (token -> user id), "uploads" (key -> {bytes, mimeType, userId}).
 */
public final class StorageRoutes {
    private StorageRoutes() {
    }

    public static void register(Backend b) {
        Store store = b.store();

        // An upload token and the domain the stored files are served from (agency code in the path).
        b.on("GET", "/v1/systemctl/storage/uptoken/{agency}", c -> {
            Store.User user = c.requireUser();
            String token = UUID.randomUUID().toString().replace("-", "");
            store.table("uploadTokens").put(token, user.id);
            Map<String, Object> res = new HashMap<>();
            res.put("upToken", token);
            res.put("domain", b.baseUrl() + "media/upload");
            return res;
        });

        // The upload: {key, token, mimeType, data (Base64)}; 401 for an unknown token, 614 for a key in use.
        b.on("POST", "/v1/storage/upload", c -> {
            Object userId = c.param("token") == null ? null : store.table("uploadTokens").get(c.param("token"));
            if (userId == null) {
                throw new Refused(401, "invalid upload token");
            }
            String key = c.param("key");
            if (key == null || key.isEmpty() || c.param("data") == null) {
                throw new Refused(400, "key and data are required");
            }
            byte[] bytes = Base64.getDecoder().decode(c.param("data"));
            Map<String, Object> file = new HashMap<>();
            file.put("bytes", bytes);
            file.put("mimeType", c.param("mimeType"));
            file.put("userId", userId);
            if (store.table("uploads").putIfAbsent(key, file) != null) {
                throw new Refused(614, "file exists");
            }
            StringBuilder hash = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hash.append(String.format("%02x", x));
            }
            Map<String, Object> res = new HashMap<>();
            res.put("key", key);
            res.put("hash", hash.toString());
            return res;
        });

        // A stored file.
        b.on("GET", "/media/upload/{key}", c -> {
            Object file = store.table("uploads").get(c.var("key"));
            if (file == null) {
                throw new Refused(404, "no such file: " + c.var("key"));
            }
            return ((Map<?, ?>) file).get("bytes");
        });
    }
}

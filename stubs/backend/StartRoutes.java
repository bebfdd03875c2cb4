// Stand-in for the app's backend server, which cannot be had: the start-up routes (module
// switches, splash media, app version and its package, function switches of the agency and of the
// user).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * State: table "switches" (version name or "default" -> {"MODULE_LIVE": ...}), table "releases"
 * (rows {appVersion, appForce, updateTips}), table "functions" (agency code -> JsonArray of
 * {pageCode, functionName, authStatus}), all seeded from start.json and functions.json.
 */
public final class StartRoutes {
    private StartRoutes() {
    }

    public static void register(Backend b) {
        Store store = b.store();
        JsonObject start = Seed.load("start").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : start.getAsJsonObject("switches").entrySet()) {
            store.table("switches").put(e.getKey(), e.getValue());
        }
        for (JsonElement e : start.getAsJsonArray("releases")) {
            store.append("releases", e);
        }
        for (Map.Entry<String, JsonElement> e : Seed.load("functions").getAsJsonObject().entrySet()) {
            store.table("functions").put(e.getKey(), e.getValue());
        }
        JsonArray pages = start.getAsJsonArray("startupPages");
        Map<String, byte[]> images = new ConcurrentHashMap<>();

        // Module switches of the installed version (VersionRequest{versionCode}).
        b.on("GET", "/v1/systemctl/SystemctlVersionSwitch", c -> {
            Object s = store.table("switches").get(String.valueOf(c.param("versionCode")));
            return s != null ? s : store.table("switches").get("default");
        });

        // Next splash media of the device type: one image address per screen width, joined by $$$$.
        b.on("GET", "/v1/update/UpdateStartupPage/one", c -> {
            for (JsonElement e : pages) {
                JsonObject page = e.getAsJsonObject();
                if (page.get("deviceType").getAsString().equalsIgnoreCase(String.valueOf(c.param("deviceType")))) {
                    List<String> urls = new ArrayList<>();
                    for (JsonElement w : page.getAsJsonArray("widths")) {
                        urls.add(b.baseUrl() + "media/splash/" + w.getAsInt() + ".jpg");
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("mediaType", page.get("mediaType").getAsString());
                    info.addProperty("mediaUrl", String.join("$$$$", urls));
                    return info;
                }
            }
            return null;
        });

        // The splash image for a screen width: a plain JPEG of that width in 9:16.
        b.on("GET", "/media/splash/{file}", c -> {
            String file = c.var("file");
            if (!file.matches("\\d{2,4}\\.jpg")) {
                throw new Refused(404, "no such file: " + file);
            }
            return images.computeIfAbsent(file, f -> {
                int width = Integer.parseInt(f.substring(0, f.indexOf('.')));
                BufferedImage image = new BufferedImage(width, width * 16 / 9, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.decode(pages.get(0).getAsJsonObject().get("color").getAsString()));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "jpg", out);
                } catch (java.io.IOException ex) {
                    throw new IllegalStateException(ex);
                }
                return out.toByteArray();
            });
        });

        // The latest release (model.TabDataBean).
        b.on("GET", "/v1/update/UpdateAppVersionInfo/appUpdate", c -> {
            JsonObject latest = null;
            for (Object row : store.rows("releases")) {
                JsonObject r = (JsonObject) row;
                if (latest == null || compareVersions(r.get("appVersion").getAsString(), latest.get("appVersion").getAsString()) > 0) {
                    latest = r;
                }
            }
            if (latest == null) {
                return null;
            }
            JsonObject bean = latest.deepCopy();
            bean.addProperty("downloadUrl", b.baseUrl() + "media/app/medicine-" + latest.get("appVersion").getAsString() + ".apk");
            return bean;
        });

        // The package of a kept release (its downloadUrl): a placeholder archive holding the
        // release's version and tips, made from the release record.
        b.on("GET", "/media/app/{file}", c -> {
            for (Object row : store.rows("releases")) {
                JsonObject r = (JsonObject) row;
                if (("medicine-" + r.get("appVersion").getAsString() + ".apk").equals(c.var("file"))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(out)) {
                        zip.putNextEntry(new ZipEntry("assets/release.txt"));
                        zip.write((r.get("appVersion").getAsString() + "\n" + r.get("updateTips").getAsString()).getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                    return out.toByteArray();
                }
            }
            throw new Refused(404, "no such file: " + c.var("file"));
        });

        // The agency's function switches (AgencyInfo{agencyCode}).
        b.on("GET", "/v1/privilege/function/opendagencyfunction", c -> agencyFunctions(store, c.param("agencyCode")));

        // The signed-in user's rights on the same functions (UserAuthRequest{userId}).
        b.on("GET", "/v1/privilege/userauth//userloginauth", c -> {
            Store.User user = c.requireUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : agencyFunctions(store, user.agencyCode)) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                String status = user.auth.get(f.get("functionName").getAsString());
                f.addProperty("authStatus", status != null ? status : "OPEN");
                list.add(f);
            }
            return list;
        });
    }

    private static JsonArray agencyFunctions(Store store, String agencyCode) {
        Object functions = agencyCode == null ? null : store.table("functions").get(agencyCode);
        if (functions == null) {
            throw new Refused(404, "机构不存在: " + agencyCode);
        }
        return (JsonArray) functions;
    }

    /** Compares dotted version names part by part as numbers ("2.10.0" > "2.9.1"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}

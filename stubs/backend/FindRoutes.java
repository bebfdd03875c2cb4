// Stand-in for the app's backend server, which cannot be had: the find-tab routes (news classes,
// banners, dynamic news, the news page, collecting news, the exams to switch to).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Tables written: "newsCollect" (loginId + "|" + newsId -> {loginId, newsId, recStatus
 * "ACTIVE"/"INACTIVE"}), "newsReads" (newsId -> times its page was served). News, news classes
 * and banners come from mine.json.
 */
public final class FindRoutes {
    private FindRoutes() {
    }

    public static void register(Backend b) {
        Store store = b.store();
        JsonObject seed = Seed.load("mine").getAsJsonObject();
        JsonArray news = seed.getAsJsonArray("news");
        Map<String, byte[]> images = new ConcurrentHashMap<>();

        // The news classes, in the order of the find menu (AgencyInfo).
        b.on("GET", "/v1/news/NewsStaticClass/selAlBlass", c -> seed.getAsJsonArray("newsClasses"));

        // The find index of a region (AreaQueryRequest{province, city, examCode}): its banners and the news classes.
        b.on("GET", "/v1/news/NewsStaticInfo/index", c -> {
            JsonArray banners = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("banners")) {
                JsonObject banner = e.getAsJsonObject();
                String province = banner.get("province").getAsString();
                if (province.isEmpty() || province.equals(c.param("province"))) {
                    JsonObject out = banner.deepCopy();
                    out.addProperty("mediaUrl", b.baseUrl() + "media/banner/" + banner.get("sequenceNbr").getAsInt() + ".png");
                    out.remove("province");
                    out.remove("color");
                    banners.add(out);
                }
            }
            JsonObject index = new JsonObject();
            index.add("CAROUSEL_FIGURE", banners);
            index.add("NEWS_ITEM_ID_LIST", seed.getAsJsonArray("newsClasses"));
            return index;
        });

        // A banner image: a plain PNG in the banner's colour.
        b.on("GET", "/media/banner/{file}", c -> {
            for (JsonElement e : seed.getAsJsonArray("banners")) {
                JsonObject banner = e.getAsJsonObject();
                if ((banner.get("sequenceNbr").getAsInt() + ".png").equals(c.var("file"))) {
                    return images.computeIfAbsent(c.var("file"), f -> png(banner.get("color").getAsString()));
                }
            }
            throw new Refused(404, "no such file: " + c.var("file"));
        });

        // A page of the exam's news, newest first (DynamicNewsRequest{examCode, loginId, current (from 0), size}).
        b.on("GET", "/v1/news/dynamicnews/forpage", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : news) {
                if (e.getAsJsonObject().get("examCode").getAsString().equals(c.param("examCode"))) {
                    all.add(record(b, store, e.getAsJsonObject(), c.param("loginId")));
                }
            }
            all.sort((x, y) -> y.get("recDate").getAsString().compareTo(x.get("recDate").getAsString()));
            return records(all, c);
        });

        // The news page (its address is ServerUrls.staticNewsUrl?id=...); each serving counts a read.
        b.on("GET", "/web/staticnews", c -> {
            JsonObject item = find(news, c.param("id"));
            store.table("newsReads").merge(c.param("id"), 1, (x, y) -> (Integer) x + (Integer) y);
            return "<html><body><h3>" + item.get("infoTitle").getAsString() + "</h3><p>" + item.get("recDate").getAsString()
                    + "</p><p>" + item.get("content").getAsString() + "</p></body></html>";
        });

        // Collects a news, or uncollects it when collected (NewsCollectRequest{collectNewsType, loginId, newsId}).
        b.on("POST", "/v1/news/NewsUserCollect/llect", c -> {
            Store.User user = c.requireUser();
            String loginId = c.param("loginId");
            if (loginId == null || !loginId.equals(user.phone)) {
                throw new Refused(403, "账号不符");
            }
            find(news, c.param("newsId"));
            String key = loginId + "|" + c.param("newsId");
            Map<String, Object> row = new HashMap<>();
            row.put("loginId", loginId);
            row.put("newsId", c.param("newsId"));
            row.put("recStatus", collected(store, loginId, c.param("newsId")) ? "INACTIVE" : "ACTIVE");
            store.table("newsCollect").put(key, row);
            return row;
        });

        // A page of the news the user collected (NewsCollectRequest{current, size, loginId, newsType, examCode}).
        b.on("GET", "/v1/news/NewsUserCollect/forPage", c -> {
            c.requireUser();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : news) {
                JsonObject item = e.getAsJsonObject();
                boolean ofExam = c.param("examCode") == null || item.get("examCode").getAsString().equals(c.param("examCode"));
                if (ofExam && collected(store, c.param("loginId"), item.get("sequenceNbr").getAsString())) {
                    all.add(record(b, store, item, c.param("loginId")));
                }
            }
            return records(all, c);
        });

        // The exams of the industry to switch to, and the entry (sequenceNbr -999) to choose another industry.
        b.on("GET", "/v1/privilege/resource/examInfoListOther", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Seed.load("catalog").getAsJsonObject().getAsJsonArray("exams")) {
                if (e.getAsJsonObject().get("industryCode").getAsString().equals(c.param("industryCode"))) {
                    list.add(e);
                }
            }
            JsonObject other = new JsonObject();
            other.addProperty("sequenceNbr", "-999");
            other.addProperty("examName", "其他考试");
            other.addProperty("examCode", "");
            list.add(other);
            return list;
        });
    }

    /** The news as the app reads it (model.ConsultingInfo), with the reader's collect mark. */
    private static JsonObject record(Backend b, Store store, JsonObject item, String loginId) {
        String id = item.get("sequenceNbr").getAsString();
        JsonObject r = new JsonObject();
        r.addProperty("sequenceNbr", id);
        r.addProperty("infoTitle", item.get("infoTitle").getAsString());
        r.addProperty("recDate", item.get("recDate").getAsString());
        r.addProperty("imgUrl", b.baseUrl() + "media/banner/501.png");
        r.addProperty("topNewsImg", item.has("topNewsImg") ? b.baseUrl() + "media/banner/502.png" : "");
        r.addProperty("infoUrl", b.baseUrl() + "web/staticnews?id=" + id + "&agencyCode=6101001003");
        Object reads = store.table("newsReads").get(id);
        r.addProperty("readNumber", String.valueOf(reads == null ? 0 : reads));
        r.addProperty("collect", collected(store, loginId, id) ? "Y" : "N");
        return r;
    }

    private static JsonObject records(List<JsonObject> all, Call c) {
        JsonArray records = new JsonArray();
        for (JsonObject r : MineRoutes.page(all, c)) {
            records.add(r);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        return page;
    }

    private static boolean collected(Store store, String loginId, String newsId) {
        Object row = store.table("newsCollect").get(loginId + "|" + newsId);
        return row != null && "ACTIVE".equals(((Map<?, ?>) row).get("recStatus"));
    }

    private static JsonObject find(JsonArray news, String id) {
        for (JsonElement e : news) {
            if (e.getAsJsonObject().get("sequenceNbr").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, "资讯不存在: " + id);
    }

    static byte[] png(String color) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

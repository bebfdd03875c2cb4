// Stand-in for the app's backend server, which cannot be had: the reporting routes (usage
// points, learning credits and their sum and rank, the credit ranking page, the user's location
// report).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables written: "buriedPoint" (the BuriedPointInfo fields as sent), "userPoint" (the
 * UserPointRequest fields as sent), "credits" (rows {creditUserId, creditManageCode, channel,
 * score, lookTime, mobile, recDate}; the score follows the rules of start.json "credits").
 */
public final class ReportRoutes {
    private ReportRoutes() {
    }

    public static void register(Backend b) {
        Store store = b.store();
        JsonObject start = Seed.load("start").getAsJsonObject();
        JsonObject rules = start.getAsJsonObject("credits");

        // Usage event (BuriedPointInfo{buriedPointCode, userId, agencyCode}).
        b.on("POST", "/v1/report/BuriedPoint/buriedPoint", c -> {
            if (c.param("buriedPointCode") == null) {
                throw new Refused(400, "buriedPointCode 不能为空");
            }
            store.append("buriedPoint", c.params().deepCopy());
            return null;
        });

        // Location and exam of the user (UserPointRequest).
        b.on("*", "/v1/report/userPoint", c -> {
            store.append("userPoint", c.params().deepCopy());
            return null;
        });

        // A credit event (CreditManageInfo{creditManageCode, lookTime, mobile, creditUserId}).
        b.on("POST", "/v1/report/creditStatistic/addScore", c -> {
            Store.User user = c.requireUser();
            String code = c.param("creditManageCode");
            JsonObject rule = code == null ? null : rules.getAsJsonObject(code);
            if (rule == null) {
                throw new Refused(400, "未知的学分项: " + code);
            }
            int score;
            if (rule.has("perMinute")) {
                int seconds = c.param("lookTime") == null ? 0 : Integer.parseInt(c.param("lookTime"));
                score = rule.get("perMinute").getAsInt() * (seconds / 60);
            } else {
                score = rule.get("score").getAsInt();
            }
            if (rule.has("once") && rule.get("once").getAsBoolean()) {
                for (Object row : store.rows("credits")) {
                    Map<?, ?> r = (Map<?, ?>) row;
                    if (user.id.equals(r.get("creditUserId")) && code.equals(r.get("creditManageCode"))) {
                        score = 0;
                    }
                }
            }
            if (score > 0) {
                Map<String, Object> row = new HashMap<>();
                row.put("creditUserId", user.id);
                row.put("creditManageCode", code);
                row.put("channel", rule.get("channel").getAsString());
                row.put("score", score);
                row.put("lookTime", c.param("lookTime"));
                row.put("mobile", c.param("mobile"));
                row.put("recDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                store.append("credits", row);
            }
            return score;
        });

        // The user's credit sum, rank among all users and rank title (UserIdRequest{userId}).
        b.on("GET", "/v1/report/creditStatistic/count", c -> {
            Store.User user = c.requireUser();
            Map<String, Integer> sums = sums(store);
            int mine = sums.get(user.id);
            int rank = 1;
            for (int s : sums.values()) {
                if (s > mine) {
                    rank++;
                }
            }
            String title = "";
            for (JsonElement e : start.getAsJsonArray("ranks")) {
                if (mine >= e.getAsJsonObject().get("min").getAsInt()) {
                    title = e.getAsJsonObject().get("title").getAsString();
                }
            }
            Map<String, Object> count = new HashMap<>();
            count.put("count_score", mine);
            count.put("rank", rank);
            count.put("title", title);
            return count;
        });

        // The credit ranking page of an agency (ServerUrls.shareRankingUrl?agencyCode=...): its
        // users with credits, by their sums, equal sums sharing a place.
        b.on("GET", "/web/shareRanking", c -> {
            Map<String, Integer> sums = sums(store);
            List<Store.User> ranked = new ArrayList<>();
            for (Store.User u : store.users()) {
                if (u.agencyCode.equals(c.param("agencyCode")) && sums.get(u.id) > 0) {
                    ranked.add(u);
                }
            }
            ranked.sort((x, y) -> sums.get(y.id) - sums.get(x.id));
            StringBuilder html = new StringBuilder("<html><body><h3>学分排行榜</h3><ul>");
            int place = 0;
            for (int i = 0; i < ranked.size(); i++) {
                Store.User u = ranked.get(i);
                if (i == 0 || !sums.get(u.id).equals(sums.get(ranked.get(i - 1).id))) {
                    place = i + 1;
                }
                String name = !u.nickName.isEmpty() ? u.nickName : u.phone != null ? u.phone.replaceAll("(\\d{3})\\d{4}", "$1****") : u.touristId;
                html.append("<li>第").append(place).append("名 ").append(name).append("：").append(sums.get(u.id)).append("学分</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
    }

    /** Each user's credit sum (0 without records). */
    private static Map<String, Integer> sums(Store store) {
        Map<String, Integer> sums = new HashMap<>();
        for (Store.User u : store.users()) {
            sums.put(u.id, 0);
        }
        for (Object row : store.rows("credits")) {
            Map<?, ?> r = (Map<?, ?>) row;
            sums.merge(String.valueOf(r.get("creditUserId")), ((Number) r.get("score")).intValue(), Integer::sum);
        }
        return sums;
    }
}

// Stand-in for the app's backend server, which cannot be had: the question-bank routes (papers of
// each type, paper details and favourites, answers given in papers, wrong and collected questions,
// study report, question-bank ads, VIP papers, the papers of VIP products and VIP orders). Seed:
// seed/questionbank.json; the VIP products are goods of seed/mall.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State kept in the store's tables: "questionbank.answers" (user id to the list of answers given,
 * oldest first), "questionbank.collects" (user id to the collected questions), "questionbank.favorites"
 * (user id to the collected papers and their dates), "questionbank.vipPaid" (keys "user/subject" or
 * "user/product" set only by test code: billing answers unpaid) and "questionbank.orders".
 * Other routes that judge or collect questions record them through {@link #recordAnswer} and
 * {@link #toggleCollect}, so the wrong-question book, the collection and the report count them.
 */
public final class QuestionBankRoutes {
    static final String ANSWERS = "questionbank.answers";
    static final String COLLECTS = "questionbank.collects";
    static final String FAVORITES = "questionbank.favorites";
    static final String VIP_PAID = "questionbank.vipPaid";
    static final String ORDERS = "questionbank.orders";

    private static final String[] TYPE_CODES = {"SINGLE_CHOICE", "MULTIPLE_CHOICE", "UNDEFIN_CHOICE", "NON_CHOICE", "SAQ", "SHIWU_CHOICE"};
    private static final String[] TYPE_NAMES = {"单选题", "多选题", "不定项选择题", "判断题", "简答题", "实务题"};
    private static final String[] NUMERALS = {"一", "二", "三", "四", "五", "六"};

    private QuestionBankRoutes() {
    }

    static void register(Backend b) {
        final JsonObject seed = Seed.load("questionbank").getAsJsonObject();
        final JsonArray papers = seed.getAsJsonArray("papers");
        final Store store = b.store();

        b.on("GET", "/v1/paper/paperInfo/pageForAndroid", c -> {
            String type = c.param("paperType");
            String subject = c.param("subjectCode");
            String date = c.param("createDate");
            String user = c.param("userId");
            JsonArray list = new JsonArray();
            for (JsonElement e : papers) {
                JsonObject p = e.getAsJsonObject();
                if (same(type, str(p, "paperType")) && (empty(subject) || same(subject, str(p, "subjectCode")))
                        && (empty(date) || str(p, "createDate").startsWith(date))) {
                    list.add(paperRow(store, p, user));
                }
            }
            JsonObject result = new JsonObject();
            result.add("papers", list);
            result.addProperty("pay", isPaid(store, user, subject) ? 1 : 0);
            result.addProperty("price", price(seed, subject));
            return result;
        });
        b.on("GET", "/v1/paper/paperInfo/{sequenceNbr}", c -> {
            JsonObject p = paperBy(papers, "sequenceNbr", c.var("sequenceNbr"));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"paperCode", "paperName", "subjectCode", "paperType"}) {
                d.addProperty(k, str(p, k));
            }
            d.addProperty("paperSumsTime", p.get("paperSumsTime").getAsInt());
            d.addProperty("qualifiedScore", p.get("qualifiedScore").getAsInt());
            int sum = 0;
            for (JsonElement q : p.getAsJsonArray("questions")) {
                sum += q.getAsJsonObject().get("score").getAsInt();
            }
            d.addProperty("paperSumsScore", sum);
            // 0 = collected, 1 = not collected
            d.addProperty("favoriteStatus", favorites(store, c.param("userId")).containsKey(str(p, "paperCode")) ? 0 : 1);
            return d;
        });
        b.on("GET", "/v1/paper/PaperQuestionType/list", c -> {
            JsonObject p = paperBy(papers, "paperCode", c.param("paperCode"));
            JsonArray out = new JsonArray();
            int n = 0;
            for (int t = 0; t < TYPE_CODES.length; t++) {
                int count = 0;
                int score = 0;
                for (JsonElement e : p.getAsJsonArray("questions")) {
                    if (TYPE_CODES[t].equals(str(e.getAsJsonObject(), "typeCode"))) {
                        count++;
                        score += e.getAsJsonObject().get("score").getAsInt();
                    }
                }
                if (count > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("questionTypeTitle", NUMERALS[n++] + "、" + TYPE_NAMES[t]);
                    row.addProperty("questionTypeName", TYPE_NAMES[t]);
                    row.addProperty("questionCount", count);
                    row.addProperty("sumScore", score);
                    out.add(row);
                }
            }
            return out;
        });
        b.on("GET", "/v1/paper/PaperUserFavorite/addOrCancelCollect", c -> {
            JsonObject p = paperBy(papers, "paperCode", c.param("paperCode"));
            Map<String, String> fav = favorites(store, requireUserId(c));
            JsonObject r = new JsonObject();
            synchronized (fav) {
                if (fav.remove(str(p, "paperCode")) != null) {
                    r.addProperty("message", "已取消收藏");
                    r.addProperty("favoriteStatus", 1);
                } else {
                    fav.put(str(p, "paperCode"), now());
                    r.addProperty("message", "收藏成功");
                    r.addProperty("favoriteStatus", 0);
                }
            }
            return r;
        });
        b.on("GET", "/v1/paper/PaperUserFavorite/getCollectList", c -> {
            String user = requireUserId(c);
            String subject = c.param("subjectCode");
            JsonArray list = new JsonArray();
            Map<String, String> fav = favorites(store, user);
            synchronized (fav) {
                for (Map.Entry<String, String> f : fav.entrySet()) {
                    JsonObject p = paperBy(papers, "paperCode", f.getKey());
                    if (empty(subject) || same(subject, str(p, "subjectCode"))) {
                        JsonObject row = paperRow(store, p, user);
                        row.addProperty("createDate", f.getValue());
                        list.add(row);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("papers", list);
            return result;
        });
        b.on("GET", "/v1/paper/paperUser/userGetPaper/subject", c -> {
            JsonObject p = paperBy(papers, "paperCode", c.param("paperCode"));
            JsonArray out = new JsonArray();
            for (JsonElement q : p.getAsJsonArray("questions")) {
                out.add(PracticeRoutes.marked(store, c.param("userId"), question(q.getAsJsonObject(), str(p, "subjectCode"))));
            }
            return out;
        });
        b.on("PUT", "/v1/paper/paperUserQuestionInfo/userDoExercise", c -> {
            JsonObject p = paperBy(papers, "paperCode", c.param("paperCode"));
            JsonObject q = null;
            for (JsonElement e : p.getAsJsonArray("questions")) {
                if (same(c.param("questionCode"), str(e.getAsJsonObject(), "questionCode"))) {
                    q = question(e.getAsJsonObject(), str(p, "subjectCode"));
                }
            }
            if (q == null) {
                throw new Refused(404, "试题不存在");
            }
            q.addProperty("paperCode", str(p, "paperCode"));
            recordAnswer(store, requireUserId(c), q, "0".equals(c.param("questionStatus")));
            return null;
        });
        Route paperStatistics = c -> paperStatistics(store, paperBy(papers, "paperCode", c.param("paperCode")), c.param("userId"));
        b.on("GET", "/v1/paper/paperUser/statisticaldataOfPaper", paperStatistics);
        b.on("GET", "/v1/paper/paperUser/statisticaldataOfBasePaper", paperStatistics);
        b.on("GET", "/v1/report/ReportStudy/userReport", c -> report(store, requireUserId(c), c.param("subjectCode")));
        b.on("GET", "/v1/itembank/itembankuserchaptertask/statistiErrorQuestionList",
                c -> typeCounts(latest(store, c.param("userId"), c.param("subjectCode"), false)));
        Route wrongQuestions = c -> ofType(store, c.param("userId"), latest(store, c.param("userId"), c.param("subjectCode"), false).values(), c.param("typeCode"));
        b.on("GET", "/v1/itembank/itembankuserchaptertask/itembankErrorQuestions", wrongQuestions);
        b.on("GET", "/v1/itembank/itembankuserchaptertask/itembankBigErrorQuestions", wrongQuestions);
        b.on("GET", "/v1/itembank/itembankusercollect/getTheConditionOfCollect", c -> collectStats(store, c.param("userId"), c.param("subjectCode")));
        Route collectedQuestions = c -> {
            Map<String, JsonObject> col = collects(store, c.param("userId"));
            List<JsonObject> inSubject = new ArrayList<>();
            synchronized (col) {
                for (JsonObject q : col.values()) {
                    if (empty(c.param("subjectCode")) || same(c.param("subjectCode"), str(q, "subjectCode"))) {
                        inSubject.add(q);
                    }
                }
            }
            return ofType(store, c.param("userId"), inSubject, c.param("typeCode"));
        };
        b.on("GET", "/v1/itembank/itembankuserchaptertask//itembankQuestions", collectedQuestions);
        b.on("GET", "/v1/itembank/itembankuserchaptertask/itembankBigQuestions", collectedQuestions);

        b.on("GET", "/v1/news/mediaInfo/selectAppAdItem", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("banners")) {
                JsonObject a = e.getAsJsonObject();
                if (same(c.param("examCode"), str(a, "examCode")) && same(c.param("subjectCode"), str(a, "subjectCode"))) {
                    list.add(a);
                }
            }
            JsonObject result = new JsonObject();
            result.add("ITEM_BANK", list);
            return result;
        });
        b.on("GET", "/v1/news/mediaInfo/AppAdModule", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("adModules")) {
                JsonObject a = e.getAsJsonObject();
                if (same(c.param("adModule"), str(a, "adModule")) && same(c.param("subjectCode"), str(a, "subjectCode"))) {
                    list.add(a);
                }
            }
            JsonObject result = new JsonObject();
            result.add("modules", list);
            return result;
        });

        // The papers of a VIP product (goods of type VIP in mall.json), bought by a paid order.
        b.on("GET", "/v1/mall/MallVip/vipDetail", c -> {
            String user = c.param("userId");
            JsonObject g = MallRoutes.find("groupGoods", "groupGoodsCode", c.param("groupGoodsCode"));
            if (!"VIP".equals(str(g, "groupGoodsType"))) {
                throw new Refused(404, "商品不存在");
            }
            boolean paid = isPaid(store, user, str(g, "groupGoodsCode")) || MallRoutes.bought(b, user, str(g, "groupGoodsCode"));
            JsonArray out = new JsonArray();
            for (JsonElement code : g.getAsJsonArray("paperCodes")) {
                JsonObject row = paperRow(store, paperBy(papers, "paperCode", code.getAsString()), user);
                // 0 = bought, 1 = not bought
                row.addProperty("payStatus", paid ? 0 : 1);
                out.add(row);
            }
            return out;
        });
        b.on("POST", "/v1/mall/VipOrder", c -> {
            String user = requireUserId(c);
            String subject = c.param("subjectCode");
            if (!String.valueOf(price(seed, subject)).equals(c.param("orderFee"))) {
                throw new Refused(400, "订单金额有误");
            }
            Map<String, Object> orders = store.table(ORDERS);
            synchronized (orders) {
                String orderNo = "VIP" + (100000 + orders.size() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", orderNo);
                order.addProperty("userId", user);
                order.addProperty("subjectCode", subject);
                order.addProperty("orderFee", c.param("orderFee"));
                order.addProperty("orderName", c.param("orderName"));
                order.addProperty("payType", c.param("payType"));
                orders.put(orderNo, order);
                return orderNo;
            }
        });
        b.on("GET", "/v1/mall/payment/getPayInfo", c -> {
            if (!store.table(ORDERS).containsKey(c.param("orderNo"))) return OrderRoutes.payment(b, c);
            JsonObject order = order(store, c.param("orderNo"));
            JsonObject r = new JsonObject();
            r.addProperty("payInfo", "out_trade_no=" + str(order, "orderNo") + "&total_amount=" + str(order, "orderFee"));
            return r;
        });
        b.on("GET", "/v1/mall/payment/getWeiXinPayInfo", c -> {
            if (!store.table(ORDERS).containsKey(c.param("orderNo"))) return OrderRoutes.payment(b, c);
            JsonObject order = order(store, c.param("orderNo"));
            JsonObject r = new JsonObject();
            r.addProperty("prepayid", str(order, "orderNo"));
            r.addProperty("package", "Sign=WXPay");
            r.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return r;
        });
        b.on("GET", "/v1/mall/payment/getPayInfostatus", c -> {
            if (!store.table(ORDERS).containsKey(c.param("orderNo"))) return OrderRoutes.payment(b, c);
            JsonObject order = order(store, c.param("orderNo"));
            JsonObject r = new JsonObject();
            r.addProperty("status", isPaid(store, str(order, "userId"), str(order, "subjectCode")) ? 1 : 0);
            return r;
        });

        Route vipQuestions = c -> {
            List<JsonObject> inSubject = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("vipQuestions")) {
                JsonObject q = e.getAsJsonObject();
                if (empty(c.param("subjectCode")) || same(c.param("subjectCode"), str(q, "subjectCode"))) {
                    inSubject.add(question(q, str(q, "subjectCode")));
                }
            }
            return ofType(store, c.param("userId"), inSubject, c.param("typeCode"));
        };
        b.on("GET", "/v1/viptiku/QuestionInfoVip/getVipQuestions", vipQuestions);
        // The VIP questions of the subject counted by type (intelligent practice, mark 6).
        b.on("GET", "/v1/viptiku/QuestionInfoVip/statisticsOfSubjectQuestions", c -> {
            Map<String, JsonObject> inSubject = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray("vipQuestions")) {
                if (same(c.param("subjectCode"), str(e.getAsJsonObject(), "subjectCode"))) {
                    inSubject.put(str(e.getAsJsonObject(), "questionCode"), e.getAsJsonObject());
                }
            }
            return typeCounts(inSubject);
        });
        // The VIP practical (big) questions: their children, each with its material, as the chapter ones.
        final List<JsonObject> vipChildren = PracticeRoutes.children(seed.getAsJsonArray("vipBigQuestions"));
        b.on("GET", "/v1/viptiku/QuestionParentInfoVip/getBigQuestions", c -> {
            List<JsonObject> inSubject = new ArrayList<>();
            for (JsonObject q : vipChildren) {
                if (same(c.param("subjectCode"), str(q, "subjectCode"))) {
                    inSubject.add(q);
                }
            }
            return PracticeRoutes.batch(store, c, inSubject, PracticeRoutes.BIG_BATCH);
        });
        final List<JsonObject> vip = new ArrayList<>(vipChildren);
        seed.getAsJsonArray("vipQuestions").forEach(e -> vip.add(e.getAsJsonObject()));
        b.on("GET", "/v1/viptiku/UserChapterTaskVip/judgeTheTrueOrFalseOfSomeQuestions", c -> {
            for (JsonObject q : vip) {
                if (same(c.param("questionCode"), str(q, "questionCode"))) {
                    recordAnswer(store, requireUserId(c), question(q, str(q, "subjectCode")), "0".equals(c.param("status")));
                    return null;
                }
            }
            throw new Refused(404, "试题不存在");
        });
    }

    /**
     * Records one answer of a user; question holds at least questionCode, typeCode and subjectCode.
     * An answer to a paper question (one with a paperCode) replaces the user's earlier answer to it.
     */
    public static void recordAnswer(Store store, String userId, JsonObject question, boolean right) {
        JsonObject a = question.deepCopy();
        a.addProperty("right", right);
        a.addProperty("time", System.currentTimeMillis());
        List<JsonObject> answers = answers(store, userId);
        synchronized (answers) {
            if (a.has("paperCode")) {
                answers.removeIf(o -> same(str(o, "paperCode"), str(a, "paperCode"))
                        && same(str(o, "questionCode"), str(a, "questionCode")));
            }
            answers.add(a);
        }
    }

    /**
     * Collects or uncollects a question for a user; returns true when it is collected afterwards.
     */
    public static boolean toggleCollect(Store store, String userId, JsonObject question) {
        Map<String, JsonObject> col = collects(store, userId);
        synchronized (col) {
            String code = str(question, "questionCode");
            if (col.remove(code) != null) {
                return false;
            }
            col.put(code, question.deepCopy());
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> answers(Store store, String userId) {
        Map<String, Object> t = store.table(ANSWERS);
        synchronized (t) {
            Object l = t.get(userId);
            if (l == null) {
                l = java.util.Collections.synchronizedList(new ArrayList<JsonObject>());
                t.put(userId, l);
            }
            return (List<JsonObject>) l;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> collects(Store store, String userId) {
        Map<String, Object> t = store.table(COLLECTS);
        synchronized (t) {
            Object m = t.get(userId);
            if (m == null) {
                m = new LinkedHashMap<String, JsonObject>();
                t.put(userId, m);
            }
            return (Map<String, JsonObject>) m;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> favorites(Store store, String userId) {
        Map<String, Object> t = store.table(FAVORITES);
        synchronized (t) {
            Object m = t.get(String.valueOf(userId));
            if (m == null) {
                m = new LinkedHashMap<String, String>();
                t.put(String.valueOf(userId), m);
            }
            return (Map<String, String>) m;
        }
    }

    private static boolean isPaid(Store store, String userId, String key) {
        Map<String, Object> t = store.table(VIP_PAID);
        synchronized (t) {
            return Boolean.TRUE.equals(t.get(userId + "/" + key));
        }
    }

    private static JsonObject order(Store store, String orderNo) {
        Map<String, Object> orders = store.table(ORDERS);
        synchronized (orders) {
            Object o = orders.get(orderNo);
            if (o == null) {
                throw new Refused(404, "订单不存在");
            }
            return (JsonObject) o;
        }
    }

    /** The latest answer of each question of a subject, kept when it is right (or wrong). */
    private static Map<String, JsonObject> latest(Store store, String userId, String subject, boolean right) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        List<JsonObject> all = answers(store, userId);
        synchronized (all) {
            for (JsonObject a : all) {
                if (empty(subject) || same(subject, str(a, "subjectCode"))) {
                    last.remove(str(a, "questionCode"));
                    last.put(str(a, "questionCode"), a);
                }
            }
        }
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            if (e.getValue().get("right").getAsBoolean() == right) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** The questions of the type (all when none is given), marked for the user as the answering page reads them. */
    private static JsonArray ofType(Store store, String userId, Iterable<JsonObject> questions, String typeCode) {
        JsonArray out = new JsonArray();
        for (JsonObject q : questions) {
            if (empty(typeCode) || same(typeCode, str(q, "typeCode"))) {
                JsonObject copy = PracticeRoutes.marked(store, userId, q);
                copy.remove("right");
                copy.remove("time");
                out.add(copy);
            }
        }
        return out;
    }

    /** Counts by type; the app reads single from the first entry, double from the second, non from the third. */
    static JsonObject typeCounts(Map<String, JsonObject> questions) {
        JsonObject counts = new JsonObject();
        counts.addProperty("single", countType(questions, "SINGLE_CHOICE"));
        counts.addProperty("double", countType(questions, "MULTIPLE_CHOICE"));
        counts.addProperty("non", countType(questions, "NON_CHOICE"));
        JsonArray list = new JsonArray();
        for (int i = 0; i < 3; i++) {
            list.add(counts);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static int countType(Map<String, JsonObject> questions, String typeCode) {
        int n = 0;
        for (JsonObject q : questions.values()) {
            if (typeCode.equals(str(q, "typeCode"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonArray collectStats(Store store, String userId, String subject) {
        Map<String, JsonObject> right = latest(store, userId, subject, true);
        String[][] groups = {{"SINGLE_CHOICE"}, {"MULTIPLE_CHOICE", "UNDEFIN_CHOICE"}, {"NON_CHOICE"}, {"SHIWU_CHOICE", "SAQ"}};
        String[][] names = {{"trueSingleNum", "collectSingle"}, {"trueDoubleNum", "collectDouble"}, {"trueNonNum", "collectNon"}, {"trueBigNum", "collectBig"}};
        JsonObject counts = new JsonObject();
        Map<String, JsonObject> col = collects(store, userId);
        for (int g = 0; g < groups.length; g++) {
            int collected = 0;
            int correct = 0;
            synchronized (col) {
                for (JsonObject q : col.values()) {
                    boolean inGroup = java.util.Arrays.asList(groups[g]).contains(str(q, "typeCode"));
                    if (inGroup && (empty(subject) || same(subject, str(q, "subjectCode")))) {
                        collected++;
                        if (right.containsKey(str(q, "questionCode"))) {
                            correct++;
                        }
                    }
                }
            }
            counts.addProperty(names[g][0], correct);
            counts.addProperty(names[g][1], collected);
        }
        // The app reads the single figures from entry 0, multiple from 1, non from 2 and big from 3.
        JsonArray out = new JsonArray();
        for (int i = 0; i < 4; i++) {
            out.add(counts);
        }
        return out;
    }

    private static JsonObject paperStatistics(Store store, JsonObject paper, String userId) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        List<JsonObject> all = answers(store, userId);
        synchronized (all) {
            for (JsonObject a : all) {
                if (same(str(paper, "paperCode"), str(a, "paperCode"))) {
                    last.put(str(a, "questionCode"), a);
                }
            }
        }
        int score = 0;
        int right = 0;
        int wrong = 0;
        int[] typeRight = new int[TYPE_CODES.length];
        int[] typeWrong = new int[TYPE_CODES.length];
        int[] typeCount = new int[TYPE_CODES.length];
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            int t = java.util.Arrays.asList(TYPE_CODES).indexOf(str(q, "typeCode"));
            typeCount[t]++;
            JsonObject a = last.get(str(q, "questionCode"));
            if (a == null) {
                continue;
            }
            if (a.get("right").getAsBoolean()) {
                right++;
                typeRight[t]++;
                score += q.get("score").getAsInt();
            } else {
                wrong++;
                typeWrong[t]++;
            }
        }
        int total = paper.getAsJsonArray("questions").size();
        JsonObject r = new JsonObject();
        r.addProperty("totalScore", score);
        r.addProperty("rightNum", right);
        r.addProperty("errorNum", wrong);
        r.addProperty("undoNum", total - right - wrong);
        r.addProperty("accuracy", String.valueOf(total == 0 ? 0 : right * 100 / total));
        JsonArray types = new JsonArray();
        for (int t = 0; t < TYPE_CODES.length; t++) {
            if (typeCount[t] > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("questionType", TYPE_CODES[t]);
                row.addProperty("questionName", TYPE_NAMES[t]);
                row.addProperty("correctNum", String.valueOf(typeRight[t]));
                row.addProperty("errorNum", String.valueOf(typeWrong[t]));
                row.addProperty("accuracy", String.valueOf(typeRight[t] * 100 / typeCount[t]));
                types.add(row);
            }
        }
        r.add("returnList", types);
        return r;
    }

    /**
     * Study report of a subject: all answers, the accuracy, the questions whose latest answer is
     * wrong, the changes of this week against last week (percent) and the accuracy of each week
     * with answers (the last four).
     */
    private static JsonObject report(Store store, String userId, String subject) {
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> all = answers(store, userId);
        synchronized (all) {
            for (JsonObject a : all) {
                if (empty(subject) || same(subject, str(a, "subjectCode"))) {
                    mine.add(a);
                }
            }
        }
        long thisWeek = weekStart(System.currentTimeMillis());
        long week = 7L * 24 * 3600 * 1000;
        Map<Long, int[]> byWeek = new LinkedHashMap<>();
        int right = 0;
        for (JsonObject a : mine) {
            boolean ok = a.get("right").getAsBoolean();
            right += ok ? 1 : 0;
            long w = weekStart(a.get("time").getAsLong());
            int[] n = byWeek.get(w);
            if (n == null) {
                n = new int[2];
                byWeek.put(w, n);
            }
            n[0]++;
            n[1] += ok ? 0 : 1;
        }
        int[] now = byWeek.containsKey(thisWeek) ? byWeek.get(thisWeek) : new int[2];
        int[] before = byWeek.containsKey(thisWeek - week) ? byWeek.get(thisWeek - week) : new int[2];
        JsonObject r = new JsonObject();
        r.addProperty("practiceNum", mine.size());
        r.addProperty("accuracyRate", mine.isEmpty() ? 0 : right * 100 / mine.size());
        r.addProperty("errorNum", latest(store, userId, subject, false).size());
        r.addProperty("practiceUp", change(now[0], before[0]));
        r.addProperty("accuracyUp", accuracy(now) - accuracy(before));
        r.addProperty("errorDown", change(now[1], before[1]));
        JsonArray trend = new JsonArray();
        List<Long> weeks = new ArrayList<>(byWeek.keySet());
        java.util.Collections.sort(weeks);
        SimpleDateFormat f = new SimpleDateFormat("MM.dd");
        Integer previous = null;
        for (Long w : weeks.subList(Math.max(0, weeks.size() - 4), weeks.size())) {
            int score = accuracy(byWeek.get(w));
            JsonObject row = new JsonObject();
            row.addProperty("week", f.format(new Date(w)) + "-" + f.format(new Date(w + week - 1)));
            row.addProperty("score", score);
            row.addProperty("contrast", previous == null ? 0 : Integer.signum(score - previous));
            trend.add(row);
            previous = score;
        }
        r.add("trend", trend);
        return r;
    }

    private static int accuracy(int[] weekCounts) {
        return weekCounts[0] == 0 ? 0 : (weekCounts[0] - weekCounts[1]) * 100 / weekCounts[0];
    }

    private static int change(int now, int before) {
        if (before == 0) {
            return now > 0 ? 100 : 0;
        }
        return (now - before) * 100 / before;
    }

    private static long weekStart(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.getTimeInMillis() > time) {
            cal.add(Calendar.DAY_OF_MONTH, -7);
        }
        return cal.getTimeInMillis();
    }

    /** A paper as a list row: everything but its questions, with the learners counted from the answers. */
    private static JsonObject paperRow(Store store, JsonObject p, String userId) {
        JsonObject row = p.deepCopy();
        row.remove("questions");
        int learners = 0;
        Map<String, Object> t = store.table(ANSWERS);
        synchronized (t) {
            for (Object l : t.values()) {
                synchronized (l) {
                    for (Object a : (List<?>) l) {
                        if (same(str(p, "paperCode"), str((JsonObject) a, "paperCode"))) {
                            learners++;
                            break;
                        }
                    }
                }
            }
        }
        row.addProperty("learnNumber", p.get("learnNumber").getAsInt() + learners);
        if ("VIP_EXAMS".equals(str(p, "paperType"))) {
            row.addProperty("payStatus", isPaid(store, userId, str(p, "subjectCode")) ? 0 : 1);
        }
        return row;
    }

    static JsonObject question(JsonObject q, String subject) {
        JsonObject copy = q.deepCopy();
        copy.addProperty("subjectCode", subject);
        return copy;
    }

    private static JsonObject paperBy(JsonArray papers, String key, String value) {
        for (JsonElement e : papers) {
            if (same(value, str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, "试卷不存在");
    }

    private static int price(JsonObject seed, String subject) {
        JsonElement p = seed.getAsJsonObject("vipPrices").get(String.valueOf(subject));
        return p == null ? 0 : p.getAsInt();
    }

    private static String requireUserId(Call c) {
        String user = c.param("userId");
        if (empty(user)) {
            throw new Refused(401, "请先登录");
        }
        return user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean same(String a, String b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}

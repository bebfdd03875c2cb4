// Stand-in for the app's backend server, which cannot be had: the chapter-practice routes
// (chapters and sections with question counts, the questions of a chapter, a subject or a type,
// big questions with their children, judging and collecting a question, the accuracy of a
// practice, the chapter trees of courses and lectures, the pages of a lecture and their images).
// Seed: seed/practice.json; the paper and VIP questions of seed/questionbank.json are judged and
// collected here too.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers and collections are kept in the question bank's tables through
 * {@link QuestionBankRoutes#recordAnswer} and {@link QuestionBankRoutes#toggleCollect}, so the
 * wrong-question book, the collection and the report count the answers given here too. A
 * question's "done" and "accuracy" and a practice's accuracy are computed from those answers.
 */
public final class PracticeRoutes {
    /** Questions in one batch of a chapter or subject; big questions come five at a time. */
    static final int BATCH = 20;
    static final int BIG_BATCH = 5;

    private PracticeRoutes() {
    }

    public static void register(Backend b) {
        final Store store = b.store();
        final JsonObject seed = Seed.load("practice").getAsJsonObject();
        final JsonArray chapters = seed.getAsJsonArray("chapters");
        final List<JsonObject> questions = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            questions.add(e.getAsJsonObject());
        }
        final List<JsonObject> bigChildren = children(seed.getAsJsonArray("bigQuestions"));
        // The questions of the papers (with their paper's subject) and the VIP questions (of the
        // VIP big questions, their children): the wrong-question book and the collection list
        // them, and judge and collect them here.
        final List<JsonObject> bankQuestions = new ArrayList<>();
        JsonObject bank = Seed.load("questionbank").getAsJsonObject();
        for (JsonElement p : bank.getAsJsonArray("papers")) {
            for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions")) {
                bankQuestions.add(QuestionBankRoutes.question(q.getAsJsonObject(), str(p.getAsJsonObject(), "subjectCode")));
            }
        }
        for (JsonElement q : bank.getAsJsonArray("vipQuestions")) {
            bankQuestions.add(q.getAsJsonObject());
        }
        bankQuestions.addAll(children(bank.getAsJsonArray("vipBigQuestions")));

        // Chapters of a subject with the number of questions in each chapter and its sections.
        b.on("GET", "/v1/itembank/ItembankQuestionnumCount/chaptersAndSctions/{subject}", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject ch : ofSubject(chapters, c.var("subject"))) {
                JsonObject row = new JsonObject();
                row.add("chaptersCode", ch.get("chaptersCode"));
                row.add("chaptersTitle", ch.get("chaptersTitle"));
                row.addProperty("nodeItemNums", inNodes(questions, nodes(ch)).size());
                list.add(row);
            }
            return list;
        });

        // One batch of a chapter's (or a section's) questions.
        b.on("GET", "/v1/itembank/ItembankQuestionInfo/itembankQuestions", c -> {
            String node = c.param("nodeId");
            Set<String> nodes = new HashSet<>();
            nodes.add(node);
            for (JsonElement e : chapters) {
                if (same(node, str(e.getAsJsonObject(), "chaptersCode"))) {
                    nodes = nodes(e.getAsJsonObject());
                }
            }
            return batch(store, c, inNodes(questions, nodes), BATCH);
        });

        // The chapters and sections of a subject, as the code list the subject's questions are asked by.
        b.on("GET", "/v1/systemctl/treeSubject/getAllChaptersASections/subject", c -> {
            JsonArray codes = new JsonArray();
            for (JsonObject ch : ofSubject(chapters, c.param("subjectCode"))) {
                for (String n : nodes(ch)) {
                    codes.add(n);
                }
            }
            return codes;
        });

        // Basic practice: the subject's questions of one type (or of one error-prone category), in batches.
        b.on("GET", "/v1/itembank/ItembankQuestionInfo/userGetSomeSubjectQuestions", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : inNodes(questions, codeList(c.param("codelistStr")))) {
                // An error-prone category (mark 4) sends its classCode and no type.
                if (same(c.param("subjectCode"), str(q, "subjectCode")) && (c.param("typeCode") == null || same(c.param("typeCode"), str(q, "typeCode")))
                        && (c.param("classCode") == null || same(c.param("classCode"), str(q, "classCode")))) {
                    list.add(q);
                }
            }
            return batch(store, c, list, BATCH);
        });

        // Basic practice: the subject's questions counted by type.
        b.on("GET", "/v1/itembank/ItembankQuestionInfo/statisticsOfSubjectQuestions", c -> {
            Map<String, JsonObject> inSubject = new LinkedHashMap<>();
            for (JsonObject q : questions) {
                if (same(c.param("subjectCode"), str(q, "subjectCode"))) {
                    inSubject.put(str(q, "questionCode"), q);
                }
            }
            return QuestionBankRoutes.typeCounts(inSubject);
        });

        // Basic practice of practical (big) questions: each child carries its material.
        b.on("GET", "/v1/itembank/ItembankQuestionParentInfo/getBigQuestions", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : bigChildren) {
                if (same(c.param("subjectCode"), str(q, "subjectCode"))) {
                    list.add(q);
                }
            }
            return batch(store, c, list, BIG_BATCH);
        });

        // An answered question: status 0 right, 1 wrong.
        b.on("GET", "/v1/itembank/itembankuserchaptertask/judgeTheTrueOrFalseOfSomeQuestions", c -> {
            JsonObject q = find(questions, bigChildren, bankQuestions, c.param("questionCode"));
            String status = c.param("status");
            if (!"0".equals(status) && !"1".equals(status)) {
                throw new Refused(400, "status 只能是 0 或 1");
            }
            QuestionBankRoutes.recordAnswer(store, userId(c), q, "0".equals(status));
            return null;
        });

        // Collects an uncollected question, uncollects a collected one.
        b.on("GET", "/v1/itembank/itembankuserchaptertask/addOrCancelCollect", c -> {
            JsonObject q = find(questions, bigChildren, bankQuestions, c.param("questionCode"));
            boolean collected = QuestionBankRoutes.toggleCollect(store, userId(c), q);
            JsonObject r = new JsonObject();
            r.addProperty("message", collected ? "收藏成功" : "已取消收藏");
            r.addProperty("favoriteStatus", collected ? 0 : 1);
            return r;
        });

        // Accuracy of the questions just practised (codeList), from the user's latest answers.
        Route accuracy = c -> accuracy(QuestionBankRoutes.answers(store, userId(c)), codeList(c.param("codeList")));
        b.on("GET", "/v1/itembank/itembankuserchaptertask/statisticaldataOfSubjectOfFifteen", accuracy);
        b.on("GET", "/v1/viptiku/UserChapterTaskVip/statisticaldataOfSubjectOfFifteen", accuracy);

        // Chapter trees of the chapter courses and of the chapter lectures.
        Route tree = c -> {
            JsonArray list = new JsonArray();
            for (JsonObject ch : ofSubject(chapters, c.param("subjectCode"))) {
                JsonObject row = ch.deepCopy();
                row.remove("lectureImages");
                row.addProperty("lectureUrl", ch.getAsJsonArray("lectureImages").size() == 0 ? ""
                        : b.baseUrl() + "web/lecture/" + str(ch, "chaptersCode"));
                list.add(row);
            }
            return list;
        };
        b.on("GET", "/v1/guid/CoursesInfo/selectOneChapterInfosForTreeEx", tree);
        b.on("GET", "/v1/guid/guidLecturesInfo/selectOneChapterInfosForTreeEx", tree);

        // The page images of a chapter's lecture.
        b.on("GET", "/v1/guid/guidChaptersInfo/getTheDetailOfLecture", c -> {
            for (JsonElement e : chapters) {
                JsonObject ch = e.getAsJsonObject();
                if (same(c.param("chaptersCode"), str(ch, "chaptersCode"))) {
                    JsonArray pages = new JsonArray();
                    for (JsonElement p : ch.getAsJsonArray("lectureImages")) {
                        pages.add(b.baseUrl() + "web/" + p.getAsString());
                    }
                    return pages;
                }
            }
            throw new Refused(404, "讲义不存在");
        });

        // A page image of a lecture: a plain placeholder.
        b.on("GET", "/web/lecture/{chapter}/{page}", c -> {
            for (JsonElement e : chapters) {
                if (e.getAsJsonObject().getAsJsonArray("lectureImages").contains(new JsonPrimitive("lecture/" + c.var("chapter") + "/" + c.var("page")))) {
                    return FindRoutes.png("#FFF8E7");
                }
            }
            throw new Refused(404, "讲义页不存在");
        });
    }

    /**
     * Batch number currentBatch of the list; past the end it starts again at the first batch, whose
     * first question then says "OVER" in its description (the app resets its batch counter).
     */
    static JsonArray batch(Store store, Call c, List<JsonObject> all, int size) {
        int batch = c.param("currentBatch") == null ? 0 : Integer.parseInt(c.param("currentBatch"));
        boolean over = batch * size >= all.size() && batch > 0;
        int from = over ? 0 : batch * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject q = marked(store, c.param("userId"), all.get(i));
            if (over && i == from) {
                q.addProperty("description", "OVER");
            }
            out.add(q);
        }
        return out;
    }

    /**
     * A copy of the question as the answering page reads it: "done" (the users who answered it) and
     * "accuracy" (the share of them whose latest answer is right), "iscollect" (0 collected, 1 not)
     * and "status" (0 right, 1 wrong, 2 not answered) from the user's own. Every route that serves
     * questions sends them so.
     */
    static JsonObject marked(Store store, String user, JsonObject question) {
        JsonObject q = question.deepCopy();
        String code = str(q, "questionCode");
        int done = 0;
        int right = 0;
        for (List<JsonObject> answers : everyUsersAnswers(store)) {
            int status = lastStatus(answers, code);
            if (status != 2) {
                done++;
                right += status == 0 ? 1 : 0;
            }
        }
        boolean known = user != null && !user.isEmpty();
        q.addProperty("done", done);
        q.addProperty("accuracy", done == 0 ? 0 : right * 100 / done);
        q.addProperty("iscollect", known && QuestionBankRoutes.collects(store, user).containsKey(code) ? 0 : 1);
        q.addProperty("status", known ? lastStatus(QuestionBankRoutes.answers(store, user), code) : 2);
        return q;
    }

    /** The children of big questions, each carrying its big question's code, material, subject and node. */
    static List<JsonObject> children(JsonArray bigQuestions) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement e : bigQuestions) {
            JsonObject big = e.getAsJsonObject();
            for (JsonElement c : big.getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject().deepCopy();
                for (String k : new String[]{"bigCode", "bigTitle", "subjectCode", "nodeId"}) {
                    child.add(k, big.get(k));
                }
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Accuracy of the latest answers to the given questions: overall and per type (multiple and
     * indefinite choices count together as "double").
     */
    static JsonObject accuracy(List<JsonObject> answers, Set<String> codes) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject a : snapshot(answers)) {
            if (codes.contains(str(a, "questionCode"))) {
                latest.put(str(a, "questionCode"), a);
            }
        }
        String[][] kinds = {{"SINGLE_CHOICE", "Single"}, {"MULTIPLE_CHOICE", "Double"}, {"NON_CHOICE", "Non"}};
        JsonArray list = new JsonArray();
        int right = 0;
        for (JsonObject a : latest.values()) {
            right += a.get("right").getAsBoolean() ? 1 : 0;
        }
        for (String[] kind : kinds) {
            int total = 0;
            int correct = 0;
            for (JsonObject a : latest.values()) {
                String type = "UNDEFIN_CHOICE".equals(str(a, "typeCode")) ? "MULTIPLE_CHOICE" : str(a, "typeCode");
                if (kind[0].equals(type)) {
                    total++;
                    correct += a.get("right").getAsBoolean() ? 1 : 0;
                }
            }
            if (total > 0) {
                String name = kind[1].toLowerCase();
                JsonObject row = new JsonObject();
                row.addProperty("type", kind[0]);
                row.addProperty("correct" + kind[1], correct);
                row.addProperty(name, total);
                row.addProperty(name + "Accuracy", correct * 100 / total);
                list.add(row);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("allaccuracy", latest.isEmpty() ? 0 : right * 100 / latest.size());
        r.add("list", list);
        return r;
    }

    private static int lastStatus(List<JsonObject> answers, String code) {
        int status = 2;
        for (JsonObject a : snapshot(answers)) {
            if (same(code, str(a, "questionCode"))) {
                status = a.get("right").getAsBoolean() ? 0 : 1;
            }
        }
        return status;
    }

    /** The answers of each user, from the question bank's table "questionbank.answers". */
    @SuppressWarnings("unchecked")
    private static List<List<JsonObject>> everyUsersAnswers(Store store) {
        List<List<JsonObject>> all = new ArrayList<>();
        Map<String, Object> t = store.table("questionbank.answers");
        synchronized (t) {
            for (Object list : t.values()) {
                all.add((List<JsonObject>) list);
            }
        }
        return all;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static String userId(Call c) {
        String id = c.param("userId");
        if (id != null && !id.isEmpty()) {
            return id;
        }
        return c.requireUser().id;
    }

    private static JsonObject find(List<JsonObject> questions, List<JsonObject> bigChildren, List<JsonObject> bankQuestions, String code) {
        for (List<JsonObject> list : java.util.Arrays.asList(questions, bigChildren, bankQuestions)) {
            for (JsonObject q : list) {
                if (same(code, str(q, "questionCode"))) {
                    return q;
                }
            }
        }
        throw new Refused(404, "试题不存在");
    }

    /** The codes of a JSON array sent as text ("[\"a\",\"b\"]"); empty when absent. */
    private static Set<String> codeList(String json) {
        Set<String> codes = new HashSet<>();
        if (json != null && json.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                codes.add(e.getAsString());
            }
        }
        return codes;
    }

    private static List<JsonObject> ofSubject(JsonArray chapters, String subject) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : chapters) {
            if (same(subject, str(e.getAsJsonObject(), "subjectCode"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A chapter's code and the codes of its sections. */
    private static Set<String> nodes(JsonObject chapter) {
        Set<String> nodes = new HashSet<>();
        nodes.add(str(chapter, "chaptersCode"));
        for (JsonElement s : chapter.getAsJsonArray("child")) {
            nodes.add(str(s.getAsJsonObject(), "sectionCode"));
        }
        return nodes;
    }

    private static List<JsonObject> inNodes(List<JsonObject> questions, Set<String> nodes) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : questions) {
            if (nodes.contains(str(q, "nodeId"))) {
                list.add(q);
            }
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in routes of the exam choice area: industries, exam groups, exams and subjects, the exam
 * guide and the aptitude / education counseling. Seed data: seed/exam.json. Submitted counseling
 * requests are kept in table "counseling" (key: running number, value: the request's fields).
 */
public class ExamRoutes {
    static final JsonObject SEED = Seed.load("exam").getAsJsonObject();

    static void register(Backend b) {
        b.on("GET", "/v1/privilege/resource/agencyresourceapp", c -> agency(c).get("menuSequenceNbr").getAsString());
        b.on("GET", "/v1/systemctl/treeIndustryInfo/rolemenulist/public", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : SEED.getAsJsonArray("industries")) {
                JsonObject ind = e.getAsJsonObject();
                if (ind.get("menuSequenceNbr").getAsString().equals(c.param("menuSequenceNbr"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("industryCode", ind.get("industryCode").getAsString());
                    row.addProperty("industryName", ind.get("industryName").getAsString());
                    row.addProperty("iconUrl", b.baseUrl() + "web/icon/" + ind.get("industryCode").getAsString() + ".png");
                    out.add(row);
                }
            }
            return out;
        });
        // exams and exam groups directly under an industry
        b.on("GET", "/v1/privilege/resource/examInfoList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : node(c.param("industryCode")).getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("groupCode")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("isexam", "false");
                    row.addProperty("industryCode", item.get("groupCode").getAsString());
                    row.addProperty("examName", item.get("groupName").getAsString());
                    out.add(row);
                } else {
                    JsonObject row = exam(item);
                    row.addProperty("isexam", "true");
                    row.addProperty("industryCode", c.param("industryCode"));
                    out.add(row);
                }
            }
            return out;
        });
        b.on("GET", "/v1/systemctl/treeIndustryInfo/tree/treeIndustryInfoExamSonsOfGroup/{code}", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject exam : exams(node(c.var("code")))) {
                out.add(exam(exam));
            }
            return out;
        });
        // every exam under an industry or group, with its subjects
        b.on("GET", "/v1/privilege/resource/examList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject exam : exams(node(c.param("industryCode")))) {
                JsonObject row = exam(exam);
                row.add("children", subjects(exam));
                out.add(row);
            }
            return out;
        });
        b.on("GET", "/v1/systemctl/treeExamInfo/selectSubjectsOfExam/publicV2/{examCode}", c -> {
            for (JsonObject exam : allExams()) {
                if (exam.get("examCode").getAsString().equals(c.var("examCode"))) return subjects(exam);
            }
            throw new Refused(404, "no such exam");
        });
        b.on("GET", "/v1/privilege/resource/agencyexamapp", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("examCode", agency(c).get("examSources").getAsString());
            return out;
        });
        // the industries with the offered exams (and groups holding offered exams), and the common exams
        b.on("GET", "/v1/systemctl/treeIndustryInfo/selecttheexamsofwelcome", c -> {
            List<String> offered = Arrays.asList(String.valueOf(c.param("examSources")).split(","));
            JsonArray tree = new JsonArray();
            for (JsonElement e : SEED.getAsJsonArray("industries")) {
                JsonObject ind = e.getAsJsonObject();
                JsonArray child = new JsonArray();
                for (JsonElement i : ind.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (item.has("groupCode")) {
                        for (JsonObject exam : exams(item)) {
                            if (offered.contains(exam.get("examCode").getAsString())) {
                                JsonObject row = new JsonObject();
                                row.addProperty("examName", item.get("groupName").getAsString());
                                row.addProperty("isexam", "false");
                                row.addProperty("industryCode", item.get("groupCode").getAsString());
                                child.add(row);
                                break;
                            }
                        }
                    } else if (offered.contains(item.get("examCode").getAsString())) {
                        JsonObject row = exam(item);
                        row.addProperty("isexam", "true");
                        row.addProperty("industryCode", ind.get("industryCode").getAsString());
                        child.add(row);
                    }
                }
                if (child.size() == 0) continue;
                JsonObject node = new JsonObject();
                node.addProperty("industryName", ind.get("industryName").getAsString());
                node.addProperty("iconN", b.baseUrl() + "web/icon/" + ind.get("industryCode").getAsString() + "_n.png");
                node.addProperty("iconP", b.baseUrl() + "web/icon/" + ind.get("industryCode").getAsString() + "_p.png");
                node.add("child", child);
                tree.add(node);
            }
            JsonArray common = new JsonArray();
            for (JsonElement code : agency(c).getAsJsonArray("commonExams")) {
                for (JsonObject exam : allExams()) {
                    if (exam.get("examCode").equals(code) && offered.contains(code.getAsString())) common.add(exam(exam));
                }
            }
            JsonObject out = new JsonObject();
            out.add("tree", tree);
            out.add("commonExamsList", common);
            return out;
        });
        b.on("GET", "/v1/news/NewsStaticClass/selassyg", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : SEED.getAsJsonArray("guideClasses")) {
                JsonObject cls = e.getAsJsonObject();
                if (cls.get("parentId").getAsString().equals(c.param("parentId"))) out.add(cls);
            }
            return out;
        });
        b.on("GET", "/v1/news/NewsStaticInfo/slte", c -> {
            JsonObject guide = guide(c.param("smallClassNbr"), c.param("examCode"));
            if (guide == null) return null;
            JsonObject out = new JsonObject();
            out.addProperty("sequenceNbr", guide.get("sequenceNbr").getAsString());
            out.addProperty("infomationId", guide.get("infomationId").getAsString());
            JsonArray messages = new JsonArray();
            for (JsonElement m : guide.getAsJsonArray("messageList")) {
                JsonObject row = new JsonObject();
                row.addProperty("ueName", m.getAsJsonObject().get("ueName").getAsString());
                row.addProperty("status", m.getAsJsonObject().get("status").getAsBoolean());
                messages.add(row);
            }
            JsonObject info = new JsonObject();
            info.add("messageList", messages);
            out.add("infomation", info);
            return out;
        });
        b.on("GET", "/web/guide/{infomationId}/{ueName}/{token}/{agencyCode}", c -> {
            for (JsonElement e : SEED.getAsJsonArray("guides")) {
                JsonObject guide = e.getAsJsonObject();
                if (!guide.get("infomationId").getAsString().equals(c.var("infomationId"))) continue;
                for (JsonElement m : guide.getAsJsonArray("messageList")) {
                    JsonObject msg = m.getAsJsonObject();
                    if (msg.get("ueName").getAsString().equals(c.var("ueName"))) {
                        return "<html><body><h3>" + msg.get("ueName").getAsString() + "</h3><p>"
                                + msg.get("body").getAsString() + "</p></body></html>";
                    }
                }
            }
            throw new Refused(404, "no such article");
        });
        b.on("GET", "/web/guide/empty", c -> "<html><body><p>暂无内容</p></body></html>");
        b.on("GET", "/v1/news/NewsCounselingInfo/question", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : SEED.getAsJsonArray("counseling")) {
                if (e.getAsJsonObject().get("counselingType").getAsString().equals(c.param("counselingType"))) out.add(e);
            }
            return out;
        });
        b.on("*", "/v1/news/NewsCounselingInfo", c -> {
            JsonObject req = c.params();
            boolean aptitude = has(req, "aptitudeType");
            if (!aptitude && !(has(req, "education") && has(req, "studyMajor"))) {
                throw new Refused(400, "answers missing");
            }
            Map<String, Object> table = b.store().table("counseling");
            synchronized (table) {
                table.put(String.valueOf(table.size() + 1), req);
            }
            return null;
        });
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().trim().isEmpty();
    }

    private static JsonObject agency(Call c) throws Refused {
        JsonObject agencies = SEED.getAsJsonObject("agencies");
        String code = c.param("agencyCode");
        if (code == null || !agencies.has(code)) throw new Refused(404, "unknown agency");
        return agencies.getAsJsonObject(code);
    }

    /** The industry or group with this code. */
    private static JsonObject node(String code) throws Refused {
        for (JsonElement e : SEED.getAsJsonArray("industries")) {
            JsonObject ind = e.getAsJsonObject();
            if (ind.get("industryCode").getAsString().equals(code)) return ind;
            for (JsonElement i : ind.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (item.has("groupCode") && item.get("groupCode").getAsString().equals(code)) return item;
            }
        }
        throw new Refused(404, "no such industry");
    }

    /** The exams under an industry or group, groups included. */
    private static List<JsonObject> exams(JsonObject node) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : node.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("groupCode")) out.addAll(exams(item));
            else out.add(item);
        }
        return out;
    }

    private static List<JsonObject> allExams() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : SEED.getAsJsonArray("industries")) out.addAll(exams(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject exam(JsonObject exam) {
        JsonObject row = new JsonObject();
        row.addProperty("examCode", exam.get("examCode").getAsString());
        row.addProperty("examName", exam.get("examName").getAsString());
        row.addProperty("sequenceNbr", "N" + exam.get("examCode").getAsString());
        return row;
    }

    private static JsonArray subjects(JsonObject exam) {
        JsonArray out = new JsonArray();
        for (JsonElement e : exam.getAsJsonArray("subjects")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("sequenceNbr", "N" + row.get("subjectCode").getAsString());
            out.add(row);
        }
        return out;
    }

    private static JsonObject guide(String smallClassNbr, String examCode) {
        for (JsonElement e : SEED.getAsJsonArray("guides")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("smallClassNbr").getAsString().equals(smallClassNbr) && g.get("examCode").getAsString().equals(examCode)) return g;
        }
        return null;
    }
}

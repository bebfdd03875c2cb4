// Stand-in for the app's backend server, which cannot be had: the exam choice routes (industries,
// exam groups, exams and subjects, the exam guide, aptitude and education counseling).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Industries, exams and subjects come from catalog.json; exam.json adds the exam groups (an
 * industry's exams gathered under one name, with their own exams and subjects), the agency's menu
 * and offered exams, the guide and the counseling questions. State: table "counseling" (rows: the
 * fields of each counseling request sent).
 */
public final class ExamRoutes {
    private ExamRoutes() {
    }

    public static void register(Backend b) {
        JsonObject catalog = Seed.load("catalog").getAsJsonObject();
        JsonObject seed = Seed.load("exam").getAsJsonObject();
        List<JsonObject> industries = objects(catalog.getAsJsonArray("industries"));
        List<JsonObject> groups = objects(seed.getAsJsonArray("groups"));
        List<JsonObject> exams = objects(catalog.getAsJsonArray("exams"));
        exams.addAll(objects(seed.getAsJsonArray("exams")));
        List<JsonObject> subjects = objects(catalog.getAsJsonArray("subjects"));
        subjects.addAll(objects(seed.getAsJsonArray("subjects")));

        // The agency's menu number (AgencyInfo); the app sends it back to list the industries.
        b.on("GET", "/v1/privilege/resource/agencyresourceapp", c -> agency(seed, c).get("menuSequenceNbr").getAsString());
        b.on("GET", "/v1/systemctl/treeIndustryInfo/rolemenulist/public", c -> {
            JsonArray out = new JsonArray();
            JsonArray menu = seed.getAsJsonObject("menus").getAsJsonArray(String.valueOf(c.param("menuSequenceNbr")));
            for (JsonObject ind : industries) {
                if (menu != null && menu.contains(ind.get("industryCode"))) {
                    JsonObject row = copy(ind, "industryCode", "industryName", "sequenceNbr");
                    row.addProperty("iconUrl", b.baseUrl() + "media/industry/" + text(ind, "industryCode") + ".png");
                    out.add(row);
                }
            }
            return out;
        });
        // The exams and exam groups of an industry (ExamInfoRequest{industryCode}).
        b.on("GET", "/v1/privilege/resource/examInfoList", c -> {
            String code = known(industries, "industryCode", c.param("industryCode"));
            JsonArray out = new JsonArray();
            for (JsonObject exam : exams) {
                if (code.equals(text(exam, "industryCode"))) {
                    JsonObject row = copy(exam, "examCode", "examName", "sequenceNbr", "industryCode");
                    row.addProperty("isexam", "true");
                    out.add(row);
                }
            }
            for (JsonObject group : groups) {
                if (code.equals(text(group, "industryCode"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("examName", text(group, "groupName"));
                    row.addProperty("industryCode", text(group, "groupCode"));
                    row.addProperty("isexam", "false");
                    out.add(row);
                }
            }
            return out;
        });
        b.on("GET", "/v1/systemctl/treeIndustryInfo/tree/treeIndustryInfoExamSonsOfGroup/{code}", c -> {
            String code = known(groups, "groupCode", c.var("code"));
            JsonArray out = new JsonArray();
            for (JsonObject exam : exams) {
                if (code.equals(text(exam, "groupCode"))) out.add(copy(exam, "examCode", "examName", "sequenceNbr"));
            }
            return out;
        });
        // Every exam of an industry or group (its groups' exams included), each with its subjects.
        b.on("GET", "/v1/privilege/resource/examList", c -> {
            String code = c.param("industryCode");
            JsonArray out = new JsonArray();
            for (JsonObject exam : exams) {
                String group = text(exam, "groupCode");
                boolean inGroup = group != null && (group.equals(code) || code != null && code.equals(text(find(groups, "groupCode", group), "industryCode")));
                if (inGroup || code != null && code.equals(text(exam, "industryCode"))) {
                    JsonObject row = copy(exam, "examCode", "examName", "sequenceNbr");
                    row.add("children", subjectsOf(subjects, text(exam, "examCode")));
                    out.add(row);
                }
            }
            return out;
        });
        b.on("GET", "/v1/systemctl/treeExamInfo/selectSubjectsOfExam/publicV2/{examCode}",
                c -> subjectsOf(subjects, known(exams, "examCode", c.var("examCode"))));
        // The exams the agency offers, as one comma-separated text.
        b.on("GET", "/v1/privilege/resource/agencyexamapp", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("examCode", text(agency(seed, c), "examSources"));
            return out;
        });
        // The industries holding offered exams (a group stands for its offered exams), and the
        // agency's common exams among the offered ones (ExamSourceInfo{examSources}).
        b.on("GET", "/v1/systemctl/treeIndustryInfo/selecttheexamsofwelcome", c -> {
            List<String> offered = Arrays.asList(String.valueOf(c.param("examSources")).split(","));
            JsonArray tree = new JsonArray();
            for (JsonObject ind : industries) {
                String code = text(ind, "industryCode");
                JsonArray child = new JsonArray();
                for (JsonObject exam : exams) {
                    if (code.equals(text(exam, "industryCode")) && offered.contains(text(exam, "examCode"))) {
                        JsonObject row = copy(exam, "examCode", "examName", "sequenceNbr", "industryCode");
                        row.addProperty("isexam", "true");
                        child.add(row);
                    }
                }
                for (JsonObject group : groups) {
                    boolean offersOne = false;
                    for (JsonObject exam : exams) {
                        offersOne |= text(group, "groupCode").equals(text(exam, "groupCode")) && offered.contains(text(exam, "examCode"));
                    }
                    if (offersOne && code.equals(text(group, "industryCode"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("examName", text(group, "groupName"));
                        row.addProperty("industryCode", text(group, "groupCode"));
                        row.addProperty("isexam", "false");
                        child.add(row);
                    }
                }
                if (child.size() > 0) {
                    JsonObject node = copy(ind, "industryName");
                    node.addProperty("iconN", b.baseUrl() + "media/industry/" + code + "_n.png");
                    node.addProperty("iconP", b.baseUrl() + "media/industry/" + code + "_p.png");
                    node.add("child", child);
                    tree.add(node);
                }
            }
            JsonArray common = new JsonArray();
            for (JsonElement code : agency(seed, c).getAsJsonArray("commonExams")) {
                if (offered.contains(code.getAsString())) {
                    common.add(copy(find(exams, "examCode", code.getAsString()), "examCode", "examName", "sequenceNbr"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("tree", tree);
            out.add("commonExamsList", common);
            return out;
        });
        // Guide categories under a parent (NewsQueryRequest{parentId}).
        b.on("GET", "/v1/news/NewsStaticClass/selassyg", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cls : objects(seed.getAsJsonArray("guideClasses"))) {
                if (text(cls, "parentId").equals(c.param("parentId"))) out.add(copy(cls, "sequenceNbr", "typeName"));
            }
            return out;
        });
        // The guide of a category for an exam (NewsQueryRequest{examCode, smallClassNbr}); none: null.
        b.on("GET", "/v1/news/NewsStaticInfo/slte", c -> {
            for (JsonObject guide : objects(seed.getAsJsonArray("guides"))) {
                if (text(guide, "smallClassNbr").equals(c.param("smallClassNbr")) && text(guide, "examCode").equals(c.param("examCode"))) {
                    JsonArray messages = new JsonArray();
                    for (JsonObject m : objects(guide.getAsJsonArray("messageList"))) messages.add(copy(m, "ueName", "status"));
                    JsonObject info = new JsonObject();
                    info.add("messageList", messages);
                    JsonObject out = copy(guide, "sequenceNbr", "infomationId");
                    out.add("infomation", info);
                    return out;
                }
            }
            return null;
        });
        // An article of a guide, as a page: /web/guide/{infomationId}/{ueName}/{token}/{agencyCode}.
        b.on("GET", "/web/guide/{infomationId}/{ueName}/{token}/{agencyCode}", c -> {
            for (JsonObject guide : objects(seed.getAsJsonArray("guides"))) {
                for (JsonObject m : objects(guide.getAsJsonArray("messageList"))) {
                    if (text(guide, "infomationId").equals(c.var("infomationId")) && text(m, "ueName").equals(c.var("ueName"))) {
                        return "<html><body><h3>" + text(m, "ueName") + "</h3><p>" + text(m, "body") + "</p></body></html>";
                    }
                }
            }
            throw new Refused(404, "no such article");
        });
        // Industry icons: one solid square per name.
        b.on("GET", "/media/industry/{name}", c -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0x4C77FF ^ (c.var("name").hashCode() & 0x7F7F7F)));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return png.toByteArray();
        });
        b.on("GET", "/web/empty", c -> "<html><body><p>暂无内容</p></body></html>");
        // The counseling questions of a type (CounselingTypeBean{counselingType}).
        b.on("GET", "/v1/news/NewsCounselingInfo/question", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : objects(seed.getAsJsonArray("counseling"))) {
                if (text(q, "counselingType").equals(c.param("counselingType"))) out.add(copy(q, "question", "answer"));
            }
            return out;
        });
        // A counseling request (EducationCounselingBean): the aptitudes, or the education and major.
        b.on("*", "/v1/news/NewsCounselingInfo", c -> {
            JsonObject sent = c.params();
            if (empty(sent, "aptitudeType") && (empty(sent, "education") || empty(sent, "studyMajor"))) {
                throw new Refused(400, "no answer given");
            }
            b.store().append("counseling", sent);
            return null;
        });
    }

    private static JsonObject agency(JsonObject seed, Call c) throws Refused {
        JsonObject agencies = seed.getAsJsonObject("agencies");
        String code = c.param("agencyCode");
        if (code == null || !agencies.has(code)) throw new Refused(404, "unknown agency");
        return agencies.getAsJsonObject(code);
    }

    private static boolean empty(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull() || o.get(key).getAsString().trim().isEmpty();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o == null || !o.has(key) ? null : o.get(key).getAsString();
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (value != null && value.equals(text(row, key))) return row;
        }
        return null;
    }

    /** The value when a row has it, else 404. */
    private static String known(List<JsonObject> rows, String key, String value) throws Refused {
        if (find(rows, key, value) == null) throw new Refused(404, "unknown " + key + " " + value);
        return value;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) row.add(key, from.get(key));
        }
        return row;
    }

    private static JsonArray subjectsOf(List<JsonObject> subjects, String examCode) {
        JsonArray out = new JsonArray();
        for (JsonObject s : subjects) {
            if (examCode.equals(text(s, "examCode"))) out.add(copy(s, "subjectCode", "subjectName", "sequenceNbr"));
        }
        return out;
    }
}

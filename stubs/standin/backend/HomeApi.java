/*
 * Part of the HZT backend stand-in (see Backend): the home tab's questions and answers, banner and help.
 * A row of "questions" is Id, QuestionTxt, Additional, UserId (the asker), CreateTime; a row of
 * "answers" is Id, QuestionId, AnswerTxt, UserId (who answered), CreateTime. Rows are answered with
 * the writer's NikeName. Banner and help come from home.json; a help entry's page (Home/help/{Id})
 * is its Name over its Text.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

class HomeApi {

    static void register(Backend b) {
        JsonObject home = Backend.json("home.json");
        b.route("System/GetRegionSysAdList", r -> Backend.ok(home.getAsJsonArray("banner")));
        b.route("System/HelpClassList", r -> Backend.ok(home.getAsJsonArray("helpClasses")));
        b.route("System/HelpList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("help")) {
                if (Table.str(e.getAsJsonObject(), "ClassId").equals(r.param("classId"))) {
                    out.add(e);
                }
            }
            return Backend.ok(out);
        });
        b.page("/Home/help/", r -> {
            for (JsonElement e : home.getAsJsonArray("help")) {
                JsonObject help = e.getAsJsonObject();
                if (Table.str(help, "Id").equals(r.path)) {
                    return Backend.html(Table.str(help, "Name"), Table.str(help, "Text"));
                }
            }
            return null;
        });
        b.route("FQAs/QuestionAdd", r -> {
            JsonObject me = r.user();
            if (r.param("question").trim().isEmpty()) {
                return Backend.fail("问题不能为空");
            }
            add(b, "questions", me, "QuestionTxt", r.param("question")).addProperty("Additional", r.param("additional"));
            return Backend.ok("提问成功");
        });
        b.route("FQAs/AnswerAdd", r -> {
            JsonObject me = r.user();
            question(r);
            if (r.param("answer").trim().isEmpty()) {
                return Backend.fail("回答内容不能为空");
            }
            add(b, "answers", me, "AnswerTxt", r.param("answer")).addProperty("QuestionId", r.param("questionId"));
            return Backend.ok("回答成功");
        });
        // 最新的 top 个有回答的问题，各带最新的回答
        b.route("FQAs/GetQATopN", r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (JsonObject q : newest(b.table("questions").all())) {
                List<JsonObject> answers = b.table("answers").where("QuestionId", Table.str(q, "Id"));
                if (!answers.isEmpty() && out.size() < r.intParam("top", 10)) {
                    JsonObject row = new JsonObject();
                    row.add("VQuestion", named(b, q));
                    row.add("VAnswer", named(b, answers.get(answers.size() - 1)));
                    out.add(row);
                }
            }
            return Backend.ok(out);
        });
        // 问题或补充里含 key 的问题，新的在前，分页
        b.route("FQAs/GetQuestionQueryList", r -> {
            r.user();
            String key = r.param("key");
            List<JsonObject> rows = newest(b.table("questions").where(q -> Table.str(q, "QuestionTxt").contains(key)
                    || Table.str(q, "Additional").contains(key)));
            rows.replaceAll(q -> named(b, q));
            return Backend.ok(Backend.page(rows, r));
        });
        // 问题 Q 和它的回答 A（按回答先后，分页）
        b.route("FQAs/QADetails", r -> {
            r.user();
            JsonObject res = new JsonObject();
            res.add("Q", named(b, question(r)));
            List<JsonObject> answers = b.table("answers").where("QuestionId", r.param("questionId"));
            answers.replaceAll(a -> named(b, a));
            res.add("A", Backend.page(answers, r));
            return Backend.ok(res);
        });
    }

    private static JsonObject question(Backend.Req r) {
        JsonObject q = r.backend.table("questions").get(r.param("questionId"));
        if (q == null) {
            throw new Backend.Fail("问题不存在");
        }
        return q;
    }

    private static JsonObject add(Backend b, String table, JsonObject user, String field, String text) {
        JsonObject row = new JsonObject();
        row.addProperty(field, text);
        row.addProperty("UserId", Table.str(user, "UserId"));
        row.addProperty("CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        return b.table(table).add(row);
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** The row with its writer's NikeName. */
    private static JsonObject named(Backend b, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.addProperty("NikeName", Table.str(b.user(Table.str(row, "UserId")), "NikeName"));
        return o;
    }
}

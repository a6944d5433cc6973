/*
 * Part of the HZT backend stand-in (see Backend): site processes (流程): system flows, a site's flows and steps, reports, ratings, replies, standards, cases.
 *
 * A row of "flows" is one flow step of a site, as its company's flow settings set it (see step()):
 *   Id; ProjectId; Pid ("0" for a stage 父节点, else the SysFlowId of its stage); FatherName (the
 *   stage's name, on a step); SysFlowId, SysFlowName (the system flow it comes from); State ("1"
 *   未开工, "2" 施工中, "4" 已完工); Explanation; BeginDate, EndDate, TargetDate (yyyy-MM-dd, "" when
 *   unset); TargetFee (the fee, text); Mark; CreateTime; Flag ("1" not set yet, "2" set).
 * Flow/GetFlowByStateList answers the steps by state, each list an array per stage of
 * {Father: stage, Chlid: step}: NoStartList and RunList the steps in state 1 and 2, CompleteList
 * the stages whose steps are all done; a step's AddFlag (已设置) is "true" once the company set it
 * (Flag "2") or it has a plan (a flowlog).
 * Flow/GetProjectFlowMoneyList answers one row per stage, its
 * State "4" when all its steps are done, "2" once one started, and Percentage the stage's share of
 * the site's fees. Flow/ProjectFlowStateList (projectId, pid) answers the steps of the stage whose
 * SysFlowId is pid, each {Id, SysFlowId, SysFlowName, FlowState (its State), TargetDate (left out
 * when unset)}.
 * The system process (System/GetSysFlow) is in flows.json: one array per stage, its row with Pid "0"
 * first, then its steps, whose Pid is the stage's Id, each {Id, Pid, Name, IsCheck ("0" chosen)}.
 * Flow/ProjectFlowAdd (its uuid inside "call") sets a site's process up from the steps chosen, once:
 * rows of "flows" for their stages and for them, all State "1" and Flag "1" (未设置), as the public
 * hook process(backend, projectId, stepIds...) does for tests (step() sets one row up, Flag "2").
 * Flow/ProjectFlowList answers them one array per stage, stage first, each
 * {Model: row, Flag}; Flow/GetProjectFlow (id) one row; Flow/ProjectFlowEdit (id, targetDate,
 * targetFee, mark) sets a row's TargetDate, TargetFee and Mark, and Flag "2" (已设置).
 * "evaluations" (the owner's rating of a finished stage): ProjectId, FlowId (the stage's SysFlowId),
 *   UserId, Efficiency, Technology, Material, Service (each "10".."25"), Score, CreateTime.
 * "flowlogs" (a step's plan or report): Id, ProjectId, ProjectFlowExecId (the step's Id), CreateTime,
 *   ProjectManagerId, Plan, Summarize, Images, Result1 (the reply), ReplyTime; FlowExec/Reply fills
 *   the last two. FlowExec/ProjectFlowLogList (projectFlowId) answers a step's, newest first: the
 *   top one is the plan to report on. FlowExec/ProjectFlowReport, the site's project manager only:
 *   without flowlogId it sets the plan of a step not started (a log with Plan); with flowlogId (the
 *   top log) it fills that log's Summarize and Images (left out when none are sent) and, with mark
 *   "run", starts the step (State "2", BeginDate) and adds tomorrow's plan as the new top log, or
 *   with mark "end" finishes it (State "4", EndDate). Flow/FlowSupplement (id, explanation), the
 *   site's company only, sets a step's standard, its Explanation, which the step's page
 *   (MvcFlow/FlowDetails/{Id}) shows.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FlowApi {

    static final JsonArray SYS = Backend.json("flows.json").getAsJsonArray("sysFlows");

    static void register(Backend b) {
        b.route("System/GetSysFlow", r -> {
            r.user();
            return Backend.ok(SYS.deepCopy());
        });
        b.route("Flow/ProjectFlowAdd", r -> {
            JsonObject call = JsonParser.parseString(r.param("call")).getAsJsonObject();
            r.params.putIfAbsent("uuid", Table.str(call, "uuid")); // hz_get_sys_flow sends it only in call
            String id = Table.str(SiteApi.site(r, Table.str(call, "projectId"), true), "Id");
            if (!stages(r.backend, id).isEmpty()) {
                return Backend.fail("该工地工序已创建");
            }
            List<String> chosen = new ArrayList<>();
            for (JsonElement stage : call.getAsJsonArray("flow")) {
                for (JsonElement step : stage.getAsJsonObject().getAsJsonArray("childrens")) {
                    chosen.add(Table.str(step.getAsJsonObject(), "id"));
                }
            }
            return process(r.backend, id, chosen.toArray(new String[0])) == 0
                    ? Backend.fail("请至少选择一道工序") : Backend.ok("工序创建成功");
        });
        b.route("Flow/ProjectFlowList", r -> {
            String id = Table.str(SiteApi.site(r, r.param("projectId"), false), "Id");
            JsonArray out = new JsonArray();
            for (JsonObject stage : stages(r.backend, id)) {
                JsonArray rows = new JsonArray();
                List<JsonObject> all = steps(r.backend, id, stage);
                all.add(0, stage);
                for (JsonObject f : all) {
                    JsonObject m = new JsonObject();
                    m.add("Model", f);
                    m.addProperty("Flag", Table.str(f, "Flag"));
                    rows.add(m);
                }
                out.add(rows);
            }
            return Backend.ok(out);
        });
        b.route("Flow/GetProjectFlow", r -> Backend.ok(flow(r, "id", false)));
        b.route("Flow/ProjectFlowEdit", r -> {
            JsonObject f = flow(r, "id", true);
            f.addProperty("TargetDate", r.param("targetDate"));
            f.addProperty("TargetFee", r.param("targetFee"));
            f.addProperty("Mark", r.param("mark"));
            f.addProperty("Flag", "2");
            return Backend.ok("设置成功");
        });
        b.route("Flow/GetFlowByStateList", r -> {
            String id = Table.str(SiteApi.site(r, r.param("projectId"), false), "Id");
            JsonArray none = new JsonArray(), run = new JsonArray(), done = new JsonArray();
            for (JsonObject stage : stages(r.backend, id)) {
                List<JsonObject> steps = steps(r.backend, id, stage);
                JsonObject father = new JsonObject();
                for (String f : new String[]{"Id", "SysFlowId", "SysFlowName"}) {
                    father.addProperty(f, Table.str(stage, f));
                }
                father.addProperty("EvaluationState", rating(r.backend, id, Table.str(stage, "SysFlowId")) == null ? "no" : "yes");
                for (JsonArray list : new JsonArray[]{none, run}) {
                    JsonArray some = pairs(r.backend, father, steps, list == none ? "1" : "2");
                    if (some.size() > 0) {
                        list.add(some);
                    }
                }
                if (finished(steps)) {
                    done.add(pairs(r.backend, father, steps, "4"));
                }
            }
            JsonObject res = new JsonObject();
            res.add("NoStartList", none);
            res.add("RunList", run);
            res.add("CompleteList", done);
            return Backend.ok(res);
        });
        b.route("Flow/GetProjectFlowMoneyList", r -> {
            String id = Table.str(SiteApi.site(r, r.param("projectId"), false), "Id");
            double total = 0;
            for (JsonObject f : r.backend.table("flows").where("ProjectId", id)) {
                total += fee(f);
            }
            JsonArray out = new JsonArray();
            for (JsonObject stage : stages(r.backend, id)) {
                List<JsonObject> steps = steps(r.backend, id, stage);
                double own = fee(stage);
                for (JsonObject s : steps) {
                    own += fee(s);
                }
                JsonObject o = new JsonObject();
                o.addProperty("ProjectId", id);
                o.addProperty("SysFlowId", Table.str(stage, "SysFlowId"));
                o.addProperty("SysFlowName", Table.str(stage, "SysFlowName"));
                o.addProperty("State", finished(steps) ? "4"
                        : steps.stream().anyMatch(s -> !Table.str(s, "State").equals("1")) ? "2" : "1");
                if (!Table.str(stage, "TargetDate").isEmpty()) {
                    o.addProperty("TargetDate", Table.str(stage, "TargetDate"));
                }
                o.addProperty("Percentage", total == 0 ? "" : Math.round(own * 100 / total) + "%");
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.route("Flow/ProjectFlowEvaluationAdd", r -> {
            JsonObject call = JsonParser.parseString(r.param("call")).getAsJsonObject();
            JsonObject p = SiteApi.site(r, Table.str(call, "ProjectId"), false);
            String me = Table.str(r.user(), "UserId");
            String id = Table.str(p, "Id"), flow = Table.str(call, "FlowId");
            if (!me.equals(Table.str(p, "OwnerId"))) {
                return Backend.fail("只有业主可以点评");
            }
            JsonObject stage = null;
            for (JsonObject s : stages(r.backend, id)) {
                stage = Table.str(s, "SysFlowId").equals(flow) ? s : stage;
            }
            if (stage == null || !finished(steps(r.backend, id, stage))) {
                return Backend.fail("该流程尚未完工");
            }
            if (rating(r.backend, id, flow) != null) {
                return Backend.fail("该流程已点评");
            }
            JsonObject e = new JsonObject();
            for (String f : new String[]{"ProjectId", "FlowId", "Efficiency", "Technology", "Material", "Service", "Score"}) {
                e.addProperty(f, Table.str(call, f));
            }
            e.addProperty("UserId", me);
            e.addProperty("CreateTime", SiteApi.now());
            r.backend.table("evaluations").add(e);
            return Backend.ok("点评成功");
        });
        b.route("Flow/ProjectFlowEvaluationDetail", r -> {
            JsonObject e = rating(r.backend, Table.str(SiteApi.site(r, r.param("projectId"), false), "Id"), r.param("flowId"));
            return e == null ? Backend.fail("暂无评价") : Backend.ok(e);
        });
        b.route("Flow/ProjectFlowStateList", r -> {
            String id = Table.str(SiteApi.site(r, r.param("projectId"), false), "Id");
            JsonArray out = new JsonArray();
            for (JsonObject s : r.backend.table("flows").where(f -> Table.str(f, "ProjectId").equals(id)
                    && Table.str(f, "Pid").equals(r.param("pid")))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"Id", "SysFlowId", "SysFlowName"}) {
                    o.addProperty(f, Table.str(s, f));
                }
                o.addProperty("FlowState", Table.str(s, "State"));
                if (!Table.str(s, "TargetDate").isEmpty()) {
                    o.addProperty("TargetDate", Table.str(s, "TargetDate"));
                }
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.route("Flow/FlowSupplement", r -> {
            JsonObject f = flow(r, "id", true);
            if (!Table.str(r.user(), "UserId").equals(Table.str(r.backend.table("projects").get(Table.str(f, "ProjectId")), "RenovationCompanyId"))) {
                return Backend.fail("只有装修公司可以修改标准");
            }
            f.addProperty("Explanation", r.param("explanation"));
            return Backend.ok("修改成功");
        });
        b.page("/MvcFlow/FlowDetails/", r -> {
            JsonObject f = r.backend.table("flows").get(r.path);
            return f == null ? null : Backend.html(Table.str(f, "SysFlowName"), Table.str(f, "Explanation"));
        });
        b.route("FlowExec/ProjectFlowLogList", r -> {
            List<JsonObject> logs = logs(r.backend, flow(r, "projectFlowId", false));
            Collections.reverse(logs);
            JsonArray out = new JsonArray();
            logs.forEach(out::add);
            return Backend.ok(out);
        });
        b.route("FlowExec/ProjectFlowReport", r -> {
            JsonObject f = flow(r, "projectFlowId", false);
            String me = Table.str(r.user(), "UserId"), today = SiteApi.now().substring(0, 10);
            if (!me.equals(Table.str(r.backend.table("projects").get(Table.str(f, "ProjectId")), "ProjectManagerId"))) {
                return Backend.fail("只有项目经理可以汇报");
            }
            List<JsonObject> logs = logs(r.backend, f);
            boolean report = !r.param("flowlogId").isEmpty(), end = r.param("mark").equals("end");
            if (Table.str(f, "State").equals("4")) {
                return Backend.fail("该工序已完工");
            } else if (!report && !Table.str(f, "State").equals("1")) {
                return Backend.fail("该工序已开工");
            } else if (report && (logs.isEmpty() || !Table.str(logs.get(logs.size() - 1), "Id").equals(r.param("flowlogId")))) {
                return Backend.fail("只可对置顶计划进行汇报");
            } else if (!end && r.param("plan").trim().isEmpty()) {
                return Backend.fail("计划内容不可为空");
            }
            if (report) {
                JsonObject top = logs.get(logs.size() - 1);
                top.addProperty("Summarize", r.param("summarize"));
                if (!r.param("images").isEmpty()) { // none sent: Images left out
                    top.addProperty("Images", r.param("images"));
                }
                if (Table.str(f, "BeginDate").isEmpty()) {
                    f.addProperty("BeginDate", today);
                }
                f.addProperty("State", end ? "4" : "2");
                if (end) {
                    f.addProperty("EndDate", today);
                    return Backend.ok("汇报成功，该工序已完工");
                }
            }
            JsonObject log = new JsonObject();
            log.addProperty("ProjectId", Table.str(f, "ProjectId"));
            log.addProperty("ProjectFlowExecId", Table.str(f, "Id"));
            log.addProperty("ProjectManagerId", me);
            log.addProperty("Plan", r.param("plan"));
            log.addProperty("CreateTime", SiteApi.now());
            r.backend.table("flowlogs").add(log);
            return Backend.ok(report ? "汇报成功" : "计划提交成功");
        });
        b.route("FlowExec/Reply", r -> {
            JsonObject log = r.backend.table("flowlogs").get(r.param("flowlogId"));
            if (log == null) {
                return Backend.fail("记录不存在");
            }
            JsonObject p = SiteApi.site(r, Table.str(log, "ProjectId"), false);
            String me = Table.str(r.user(), "UserId");
            if (!me.equals(Table.str(p, "OwnerId")) && !me.equals(Table.str(p, "Inspector"))) {
                return Backend.fail("无权回复");
            }
            if (r.param("reply").trim().isEmpty()) {
                return Backend.fail("回复不能为空");
            }
            log.addProperty("Result1", r.param("reply"));
            log.addProperty("ReplyTime", SiteApi.now());
            return Backend.ok("回复成功");
        });
    }

    /**
     * Sets one flow step of a site up, as its company's flow settings would: a stage when pid is
     * "0", else a step of the stage whose SysFlowId is pid. The row comes back for more fields.
     */
    public static JsonObject step(Backend b, String projectId, String pid, String sysFlowId, String name, String state) {
        JsonObject f = new JsonObject();
        f.addProperty("ProjectId", projectId);
        f.addProperty("Pid", pid);
        String father = "";
        for (JsonObject s : stages(b, projectId)) {
            father = Table.str(s, "SysFlowId").equals(pid) ? Table.str(s, "SysFlowName") : father;
        }
        f.addProperty("FatherName", father);
        f.addProperty("SysFlowId", sysFlowId);
        f.addProperty("SysFlowName", name);
        f.addProperty("State", state);
        for (String field : new String[]{"Explanation", "BeginDate", "EndDate", "TargetDate", "TargetFee", "Mark"}) {
            f.addProperty(field, "");
        }
        f.addProperty("CreateTime", SiteApi.now());
        f.addProperty("Flag", "2");
        return b.table("flows").add(f);
    }

    /**
     * Sets the site's process up as Flow/ProjectFlowAdd does (a test's way too): the steps of the
     * system process with these Ids, each under its stage, 未开工 and 未设置. Answers how many steps.
     */
    public static int process(Backend b, String projectId, String... stepIds) {
        List<String> ids = Arrays.asList(stepIds);
        int n = 0;
        for (JsonElement stage : SYS) {
            JsonObject head = stage.getAsJsonArray().get(0).getAsJsonObject();
            boolean added = false;
            for (JsonElement e : stage.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                if (s != head && ids.contains(Table.str(s, "Id"))) {
                    if (!added) {
                        step(b, projectId, "0", Table.str(head, "Id"), Table.str(head, "Name"), "1").addProperty("Flag", "1");
                        added = true;
                    }
                    step(b, projectId, Table.str(s, "Pid"), Table.str(s, "Id"), Table.str(s, "Name"), "1").addProperty("Flag", "1");
                    n++;
                }
            }
        }
        return n;
    }

    /** The flow row whose Id is in the parameter name, on a site the user may see or, when write, change. */
    private static JsonObject flow(Backend.Req r, String name, boolean write) {
        r.user();
        JsonObject f = r.backend.table("flows").get(r.param(name));
        if (f == null) {
            throw new Backend.Fail("工序不存在");
        }
        SiteApi.site(r, Table.str(f, "ProjectId"), write);
        return f;
    }

    private static List<JsonObject> stages(Backend b, String projectId) {
        return b.table("flows").where(f -> Table.str(f, "ProjectId").equals(projectId) && Table.str(f, "Pid").equals("0"));
    }

    private static List<JsonObject> steps(Backend b, String projectId, JsonObject stage) {
        return b.table("flows").where(f -> Table.str(f, "ProjectId").equals(projectId)
                && Table.str(f, "Pid").equals(Table.str(stage, "SysFlowId")));
    }

    /** The stage's steps in this state, each as {Father, Chlid}. */
    private static JsonArray pairs(Backend b, JsonObject father, List<JsonObject> steps, String state) {
        JsonArray out = new JsonArray();
        for (JsonObject s : steps) {
            if (Table.str(s, "State").equals(state)) {
                JsonObject child = new JsonObject();
                for (String f : new String[]{"Id", "SysFlowId", "SysFlowName"}) {
                    child.addProperty(f, Table.str(s, f));
                }
                child.addProperty("AddFlag", String.valueOf(Table.str(s, "Flag").equals("2") || !logs(b, s).isEmpty()));
                JsonObject pair = new JsonObject();
                pair.add("Father", father);
                pair.add("Chlid", child);
                out.add(pair);
            }
        }
        return out;
    }

    /** The step's plans and reports, oldest first. */
    private static List<JsonObject> logs(Backend b, JsonObject step) {
        return b.table("flowlogs").where("ProjectFlowExecId", Table.str(step, "Id"));
    }

    private static boolean finished(List<JsonObject> steps) {
        return !steps.isEmpty() && steps.stream().allMatch(s -> Table.str(s, "State").equals("4"));
    }

    private static JsonObject rating(Backend b, String projectId, String flowId) {
        List<JsonObject> e = b.table("evaluations").where(f -> Table.str(f, "ProjectId").equals(projectId)
                && Table.str(f, "FlowId").equals(flowId));
        return e.isEmpty() ? null : e.get(0);
    }

    private static double fee(JsonObject f) {
        try {
            return Double.parseDouble(Table.str(f, "TargetFee"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

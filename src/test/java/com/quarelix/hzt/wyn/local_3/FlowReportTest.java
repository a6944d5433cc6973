/*
 * Tests the project manager's side of a step. The manager writes the plan, then sends daily
 * reports with a picture from the report log. A last report finishes the step and moves it from
 * the running tab to the finished one. log reads the log's rows without their time stamps, and
 * report fills and sends one report from the top row. Checks cover texts and toasts, the flows and
 * flowlogs tables, and the static AppStatic.create_UpLoadImage, which must be empty once a report
 * is sent or left.
 */
package com.quarelix.hzt.wyn.local_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.imgwatch.ImagePagerActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.backend.Table;

/** A manager's reports on a step: its plan, the day's report with pictures, the step finished. */
public class FlowReportTest extends ManagerTestBase {

    /** The report log as the screen shows it, each row without its time. */
    private static List<String> log(Activity report, int n) {
        List<String> out = new ArrayList<>();
        for (String row : rows(report.findViewById(R.id.flow_child_report_listview), n)) {
            // Each row starts with a yyyy-MM-dd HH:mm:ss stamp of 19 characters plus one
            // separator, so dropping 20 leaves plan and summary.
            out.add(row.substring(20));
        }
        return out;
    }

    /** Fills the day's report that the log's top row opens and sends it, one picture uploaded. */
    private Activity report(Activity log, String summary, String plan) throws Exception {
        tap(log.findViewById(R.id.flow_child_report_listview), "");
        Activity post = next(log);
        ((EditText) post.findViewById(R.id.et_today_summarize)).setText(summary);
        // With no plan the split button is pressed instead, which marks the report as finishing
        // the step and hides the plan field.
        if (plan == null) {
            post.findViewById(R.id.splitbutton).performClick();
        } else {
            ((EditText) post.findViewById(R.id.et_plan)).setText(plan);
        }
        post.findViewById(R.id.select_pic_upload).performClick();
        upload(post);
        // The post screen is returned without waiting, so callers check its toast and state
        // themselves.
        post.findViewById(R.id.report_up_button).performClick();
        return post;
    }

    @Test
    public void aPlanThenTheDaysReportWithAPictureThatOpensLarge() throws Exception {
        login("3");
        String site = site("金色家园", "1", STEPS);
        Activity detail = launch(intent(hz_local_3_detail.class, "local_id", site));
        // The not-started tab is where a step gets its plan.
        ExpandableListView notStarted = tab(detail, R.id.button03, R.id.frag03_expandablelistview);
        tree(notStarted, 2);
        tap(notStarted, "布管");
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The same intent opens the plan screen now and the report log once a plan exists.
        Activity plan = launch(opened);

        assertEquals(Arrays.asList("返回", "水电>布管", "标准", "提交计划"), texts(plan.getWindow().getDecorView()));
        plan.findViewById(R.id.plan_up_button).performClick();
        // An empty plan is refused before anything is sent.
        toast("计划内容不可为空");
        ((EditText) plan.findViewById(R.id.et_write_plan)).setText("明天布管");
        plan.findViewById(R.id.plan_up_button).performClick();
        toast("计划提交成功");
        assertTrue(plan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        // A submitted plan sets the step's State to 1.
        assertEquals("1", Table.str(backend.table("flows").get("3"), "State"));

        Activity log = launch(opened);
        assertEquals(Arrays.asList("明天布管"), log(log, 1));
        Activity post = report(log, "布管完成一半", "明天打压");
        toast("汇报成功");
        assertTrue(post.isFinishing());
        // The shared upload path is cleared after sending, so the next report does not carry this
        // picture.
        assertEquals("", AppStatic.create_UpLoadImage);
        JsonObject step = backend.table("flows").get("3");
        // The first report moves State to 2 and sets BeginDate to today.
        assertEquals(Arrays.asList("2", today()), Arrays.asList(Table.str(step, "State"), Table.str(step, "BeginDate")));

        // Handing back the post's start reloads the log: the new plan on top, then the reported
        // plan with its summary.
        shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("明天打压", "明天布管 布管完成一半"), log(log, 2));
        ListView rows = log.findViewById(R.id.flow_child_report_listview);
        idleUntil("the rows drawn", () -> rows.getChildCount() == 2);
        // The top row has no report yet, so its pictures are hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.ll_img).getVisibility());
        rows.getChildAt(1).findViewById(R.id.ll_img).performClick();
        Activity pictures = next(log);
        assertEquals(ImagePagerActivity.class, pictures.getClass());
        assertEquals(Arrays.asList("返回", "1/1"), texts(pictures.getWindow().getDecorView()));
        // The viewer gets the first log's stored Images value as its only URL.
        assertEquals(Table.str(backend.table("flowlogs").get("1"), "Images"),
                pictures.getIntent().getStringArrayListExtra("image_urls").get(0));
        // a row drawn again from a recycled one without pictures still shows its own
        View again = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_img).getVisibility());
    }

    @Test
    public void onlyTheTopPlanIsReportedAndAFinishedStepNeedsNoPlanAndMovesToFinished() throws Exception {
        login("3");
        String site = site("金色家园", "1", new String[]{"0", "1", "水电", ""}, new String[]{"1", "101", "开槽", "2"});
        for (String[] l : new String[][]{{"放线", "放线完成"}, {"开槽", null}}) {
            JsonObject log = new JsonObject();
            // Both logs belong to 开槽, flow 2.
            log.addProperty("ProjectFlowExecId", "2");
            log.addProperty("Plan", l[0]);
            if (l[1] != null) {
                log.addProperty("Summarize", l[1]);
            }
            // The plan without a summary gets the later day, so it is the open plan at the top of
            // the log.
            log.addProperty("CreateTime", "2027-04-0" + (l[1] == null ? 2 : 1) + " 08:00:00");
            backend.table("flowlogs").add(log);
        }
        Activity detail = launch(intent(hz_local_3_detail.class, "local_id", site));
        tap(tab(detail, R.id.button01, R.id.frag01_listview), "开槽");
        Activity log = next(detail);

        // The step is already running, so the log offers no plan button.
        assertEquals(View.GONE, log.findViewById(R.id.plan_up_button).getVisibility());
        assertEquals(Arrays.asList("开槽", "放线 放线完成"), log(log, 2));
        tap(log.findViewById(R.id.flow_child_report_listview), "放线");
        // Only the top plan can be reported on.
        toast("只可对置顶计划进行汇报");
        tap(log.findViewById(R.id.flow_child_report_listview), "");
        Activity left = next(log);
        left.findViewById(R.id.select_pic_upload).performClick();
        upload(left);
        left.onBackPressed();
        // Leaving a report after uploading a picture also clears the shared upload path.
        assertEquals("", AppStatic.create_UpLoadImage);
        Activity post = report(log, "", null);
        // The split button press hid the plan field.
        assertEquals(View.GONE, post.findViewById(R.id.et_plan).getVisibility());
        // The empty summary is refused, so one more press is needed to send.
        toast("今日总结不可为空");
        ((EditText) post.findViewById(R.id.et_today_summarize)).setText("开槽完成");
        post.findViewById(R.id.report_up_button).performClick();
        toast("汇报成功，该工序已完工");
        JsonObject step = backend.table("flows").get("2");
        // The finishing report sets State 4 and EndDate to today, and flowlogs still holds only
        // the two seeded rows.
        assertEquals(Arrays.asList("4", today()), Arrays.asList(Table.str(step, "State"), Table.str(step, "EndDate")));
        assertEquals(2, backend.table("flowlogs").all().size());

        Activity again = launch(intent(hz_local_3_detail.class, "local_id", site));
        // After a fresh load 开槽 sits under its group in the finished tab.
        assertEquals(Arrays.asList("水电", "开槽"), tree(tab(again, R.id.button02, R.id.frag02_expandablelistview), 1));
        ListView running = tab(again, R.id.button01, R.id.frag01_listview);
        // The running list is checked without a row count, so queued main-thread work is run first
        // to let its load finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(running).size());
    }
}

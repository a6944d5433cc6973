/*
 * Covers how the company sets up a site's process. The detail leads through the template screen to
 * the system process tree, where steps are taken out. Each remaining step then gets a target date,
 * fee and note. The results are checked in the backend's flows table and in the flow tabs of both
 * the company and the manager. sysFlow keeps the template intent in a field, because the detail
 * must later be handed a result for that same intent. The second test checks the refusals: an
 * empty process, a step already set and a step saved without a date.
 */
package com.quarelix.hzt.wyn.local_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_3.hz_local_3_detail;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.FlowApi;
import standin.backend.Table;

/** A site's process: chosen from the system process, each step set, shown in the flow tabs. */
public class SiteProcessTest extends CompanyTestBase {

    /** The tree once it shows groups, all opened, as rows. */
    private static List<String> tree(ExpandableListView tree, int groups) {
        // Groups arrive after an asynchronous load; expanding each group makes its children rows
        // too, so the list runs group, its children, next group.
        idleUntil(groups + " groups", () -> tree.getExpandableListAdapter().getGroupCount() == groups);
        for (int g = 0; g < groups; g++) {
            tree.expandGroup(g);
        }
        return rows(tree);
    }

    /** What the detail started the template with. */
    private Intent template;

    /** The system process screen, reached from the detail's 创建工序 through the template. */
    private Activity sysFlow(Activity detail) {
        Button create = detail.findViewById(R.id.create_flow_now);
        // The label reads 创建工序 only once the site has loaded with no process; after one is saved
        // it becomes 设置工序.
        idleUntil("创建工序", () -> create.getText().toString().equals("创建工序"));
        create.performClick();
        // Peeked rather than taken, so next below still finds the same start; the intent is kept
        // for the later receiveResult.
        template = shadowOf(detail).peekNextStartedActivityForResult().intent;
        // This local holds the activity and shadows the field that holds its intent.
        Activity template = next(detail);
        template.findViewById(R.id.sys_flow_button).performClick();
        return next(template);
    }

    @Test
    public void aProcessChosenAndSetShowsInTheFlowTabsOfEveryRole() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject site = site(me, "金色家园", "1");
        Activity detail = launch(intent(hz_local_2_detail.class, "local_id", "1"));
        Activity sys = sysFlow(detail);
        ExpandableListView chosen = sys.findViewById(R.id.main_expandablelistview);
        // Five groups; the first seven rows are 水电 with its three children, then 泥工 with its first
        // two.
        assertEquals(Arrays.asList("水电", "开槽", "布管", "验收", "泥工", "防水", "贴砖"), tree(chosen, 5).subList(0, 7));
        // Every step starts chosen, and pressing a row's split button takes it out; these nine
        // presses leave only 开槽 and 布管 under 水电. Each child view is built from the adapter, so its
        // button works without the row being drawn.
        for (int[] off : new int[][]{{0, 2}, {1, 0}, {1, 1}, {2, 0}, {2, 1}, {3, 0}, {3, 1}, {4, 0}, {4, 1}}) {
            chosen.getExpandableListAdapter().getChildView(off[0], off[1], false, null, chosen).findViewById(R.id.splitbutton).performClick();
        }
        sys.findViewById(R.id.next_flow).performClick();
        toast("该工地工序创建成功");
        assertTrue(sys.isFinishing());
        // The template intent is answered, though the process was saved on a screen it started;
        // the detail reloads and relabels its button.
        shadowOf(detail).receiveResult(template, Activity.RESULT_CANCELED, null);
        assertEquals("设置工序", ((Button) detail.findViewById(R.id.create_flow_now)).getText().toString());

        detail.findViewById(R.id.create_flow_now).performClick();
        Activity setting = next(detail);
        ExpandableListView steps = setting.findViewById(R.id.main_expandablelistview);
        // A group row offers 设置, and its children show whether each is set.
        assertEquals(Arrays.asList("水电 设置", "开槽 未设置", "布管 未设置"), tree(steps, 1));
        tap(steps, "布管");
        Intent step = shadowOf(setting).getNextStartedActivityForResult().intent;
        // 布管 is stored as flow 3, and the extras name it together with its group.
        assertEquals(Arrays.asList("3", "水电", "布管"), Arrays.asList(step.getStringExtra("child_id"),
                step.getStringExtra("father_name"), step.getStringExtra("child_name")));
        Activity edit = launch(step);
        edit.findViewById(R.id.tv_target_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is zero-based, so the label shows month 05.
        date.updateDate(2027, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the date", () -> texts(edit.findViewById(R.id.tv_target_date)).contains("计划完成日期  2027-05-01"));
        ((EditText) edit.findViewById(R.id.et_target_fee)).setText("3000");
        ((EditText) edit.findViewById(R.id.et_mark)).setText("先走线");
        assertEquals(Arrays.asList("返回", "水电>布管", "保存", "计划完成日期  2027-05-01", "3000", "先走线"), texts(edit.getWindow().getDecorView()));
        edit.findViewById(R.id.include_rl_right).performClick();
        toast("设置成功");
        assertTrue(edit.isFinishing());
        // The edit's own result code is passed back so the setting screen reloads with what was
        // saved.
        shadowOf(setting).receiveResult(step, shadowOf(edit).getResultCode(), null);
        idleUntil("已设置", () -> tree(steps, 1).contains("布管 已设置"));
        JsonObject set = backend.table("flows").get("3");
        // Flag goes from 1 to 2 when a step is set, and 2 is what the tree shows as 已设置.
        assertEquals(Arrays.asList("2027-05-01", "3000", "先走线", "2"), Arrays.asList(Table.str(set, "TargetDate"),
                Table.str(set, "TargetFee"), Table.str(set, "Mark"), Table.str(set, "Flag")));

        Activity again = launch(intent(hz_local_2_detail.class, "local_id", "1"));
        // The detail loads its flows into the static AppStatic.allflow_jsonArray; the stage tab is
        // opened only once that holds a percentage.
        idleUntil("the flows", () -> String.valueOf(AppStatic.allflow_jsonArray).contains("100%"));
        again.findViewById(R.id.button04).performClick();
        idleUntil("the stage", () -> again.findViewById(R.id.flow_all_listview) != null);
        // The company stage tab shows one row for the group, with no dates and 100%.
        assertEquals(Arrays.asList("水电 暂无相关日期 100%"), rows(again.findViewById(R.id.flow_all_listview), 1));
        // Changing the held site object makes the new user its project manager, and logging in as
        // that user switches the session.
        site.addProperty("ProjectManagerId", Table.str(loginAs("3", "13900000003", "经理丁"), "UserId"));
        Activity managers = launch(intent(hz_local_3_detail.class, "local_id", "1"));
        idleUntil("the flows", () -> ((ViewGroup) managers.findViewById(android.R.id.tabcontent)).getChildCount() > 0);
        managers.findViewById(R.id.button03).performClick();
        idleUntil("the tab", () -> managers.findViewById(R.id.frag03_expandablelistview) != null);
        // In the manager's tab the group row has no status, while its children keep theirs.
        assertEquals(Arrays.asList("水电", "开槽 未设置", "布管 已设置"), tree(managers.findViewById(R.id.frag03_expandablelistview), 1));
    }

    @Test
    public void nothingChosenASetStepAndNoDateAreRefused() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        site(me, "金色家园", "1");
        Activity sys = sysFlow(launch(intent(hz_local_2_detail.class, "local_id", "1")));
        ExpandableListView chosen = sys.findViewById(R.id.main_expandablelistview);
        // Waits for the five groups and opens them so each child can be pressed.
        tree(chosen, 5);
        // Pressing every child takes out all steps.
        for (int g = 0; g < 5; g++) {
            for (int c = 0; c < chosen.getExpandableListAdapter().getChildrenCount(g); c++) {
                chosen.getExpandableListAdapter().getChildView(g, c, false, null, chosen).findViewById(R.id.splitbutton).performClick();
            }
        }
        sys.findViewById(R.id.next_flow).performClick();
        toast("请至少选择一道工序");
        // A refused process writes nothing to flows.
        assertEquals(0, backend.table("flows").all().size());

        // A process for site 1 is made directly in the backend, and flow 2, 开槽, is marked set with
        // Flag 2.
        FlowApi.process(backend, "1", "101", "102");
        backend.table("flows").get("2").addProperty("Flag", "2");
        Activity setting = launch(intent(hz_get_local_flow_setting.class));
        ExpandableListView steps = setting.findViewById(R.id.main_expandablelistview);
        assertEquals(Arrays.asList("水电 设置", "开槽 已设置", "布管 未设置"), tree(steps, 1));
        tap(steps, "开槽");
        // A set step only shows a toast, so the next started activity is the edit for 布管.
        toast("该工序已设置");
        tap(steps, "布管");
        Activity edit = launch(shadowOf(setting).getNextStartedActivityForResult().intent);
        ((EditText) edit.findViewById(R.id.et_target_fee)).setText("3000");
        edit.findViewById(R.id.include_rl_right).performClick();
        // A fee without a date is refused, and flow 3 keeps Flag 1.
        toast("请选择计划完成日期");
        assertEquals("1", Table.str(backend.table("flows").get("3"), "Flag"));
    }
}

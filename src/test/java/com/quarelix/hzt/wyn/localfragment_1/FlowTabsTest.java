/*
 * Seeds an owner's site with three flows of steps, one TargetDate and one rating, then launches
 * the detail screen. It walks the running, finished and all-flows tabs in turn, checking the rows
 * each tab shows and the screen each tap opens. All data is put in the backend before the activity
 * starts, so every tab reads it on its first load.
 */
package com.quarelix.hzt.wyn.localfragment_1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_1.SiteTestBase;
import com.quarelix.hzt.wyn.local_1.hz_local_detail;
import com.quarelix.hzt.wyn.local_1.hz_local_flow_comment_detail;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;

import java.util.Arrays;

import org.junit.Test;

import standin.backend.FlowApi;
import standin.backend.Table;

/** The flow tabs of an owner's site detail: running steps, finished flows, all flows. */
public class FlowTabsTest extends SiteTestBase {

    @Test
    public void theTabsShowTheSitesFlowsByState() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        String site = Table.str(site(me, "金色家园", "1"), "Id");
        // Each row is passed to FlowApi.step in column order, and the fifth column is set as
        // TargetFee. Rows whose first column is "0" (水电, 泥工, 木工) are named as the first column of
        // the rows after them. In the fourth column, 水电 has one child at "4" and one at "2", 泥工
        // has only "4" children, and 木工 has one at "1".
        String[][] steps = {{"0", "1", "水电", "", ""}, {"1", "101", "开槽", "4", "3000"}, {"1", "102", "布管", "2", "1000"},
                {"0", "2", "泥工", "", ""}, {"2", "201", "贴砖", "4", "4000"}, {"2", "202", "找平", "4", ""},
                {"0", "3", "木工", "", ""}, {"3", "301", "吊顶", "1", "2000"}};
        for (String[] s : steps) {
            FlowApi.step(backend, site, s[0], s[1], s[2], s[3]).addProperty("TargetFee", s[4]);
        }
        // The all-flows tab expects this TargetDate on 泥工's line, the fourth step added; the other
        // lines show 暂无相关日期.
        backend.table("flows").get("4").addProperty("TargetDate", "2027-05-01 00:00:00");
        JsonObject rated = new JsonObject();
        rated.addProperty("ProjectId", site);
        rated.addProperty("FlowId", "2");
        backend.table("evaluations").add(rated);
        Activity detail = launch(intent(hz_local_detail.class, "local_id", site));

        ListView running = idleFor(detail, R.id.frag01_listview);
        // Only 布管 has "2" in the fourth column. The expected child_id "3" matches it being the
        // third step added.
        assertEquals(Arrays.asList("水电 布管"), rows(running, 1));
        tap(running, "布管");
        Intent report = started(detail);
        assertEquals(hz_local_flow_child_report.class.getName(), report.getComponent().getClassName());
        assertEquals("3", report.getStringExtra("child_id"));
        assertEquals("业主开工中", report.getStringExtra("from_flag"));

        detail.findViewById(R.id.button02).performClick();
        ExpandableListView finished = idleFor(detail, R.id.frag02_expandablelistview);
        // 泥工 is the only flow whose children all have "4", hence one group. The count is polled
        // because the list can exist before its data arrives.
        idleUntil("the finished flow", () -> finished.getExpandableListAdapter().getGroupCount() == 1);
        finished.expandGroup(0);
        assertEquals(Arrays.asList("泥工", "贴砖", "找平"), rows(finished));
        // Flat position 0 is the 泥工 group, which is rated through the evaluations row with FlowId
        // "2".
        finished.performItemClick(null, 0, 0);
        Intent rating = started(detail);
        assertEquals(hz_local_flow_comment_detail.class.getName(), rating.getComponent().getClassName());
        assertEquals("2", rating.getStringExtra("FlowId"));

        detail.findViewById(R.id.button04).performClick();
        // Counting the empty fee as zero, TargetFee sums per flow are 4000, 4000 and 2000 of
        // 10000. These match the expected 40%, 40% and 20%.
        assertEquals(Arrays.asList("水电 暂无相关日期 40%", "泥工 2027-05-01 40%", "木工 暂无相关日期 20%"),
                rows(idleFor(detail, R.id.flow_all_listview), 3));
    }

    /**
     * Waits until a view with this id is on the screen, then returns it, typed by the caller's
     * assignment.
     */
    private static <T extends android.view.View> T idleFor(Activity a, int id) {
        idleUntil("the tab's list", () -> a.findViewById(id) != null);
        return a.findViewById(id);
    }
}

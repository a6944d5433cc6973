/*
 * Opens a flow's steps screen from a site detail's all-flows tab and checks what that screen shows
 * and what each step opens. steps() waits for the flows, switches to the all-flows tab, taps the
 * named flow and returns the screen that tap opens. cells() waits for an exact cell count and
 * flattens each grid cell into one string. flag() taps a cell and reads the "from_flag" extra of
 * the next screen. The manager test seeds a rating and a target date, and the designer test seeds
 * neither, then checks that a plan it submits is refused and that no flowlogs row is written.
 */
package com.quarelix.hzt.wyn.local_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_4.hz_local_4_detail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A flow's steps from the all-flows tab: each step's state and date, the owner's rating, the report it opens. */
public class FlowStepsTest extends ManagerTestBase {

    /** The steps screen of this flow, opened from the detail's all-flows tab. */
    private static Activity steps(Activity detail, String flow) {
        // tab waits until the detail has its flows, switches to button04 and returns that tab's
        // list; tap then picks the row with this flow's name.
        tap(tab(detail, R.id.button04, R.id.flow_all_listview), flow);
        return next(detail);
    }

    private static List<String> cells(GridView grid, int n) {
        // The count must equal n, not just reach it, so a grid with extra cells times out here
        // rather than returning a longer list.
        idleUntil(n + " cells", () -> grid.getAdapter().getCount() == n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // A null convertView makes the adapter build a fresh view for each position, so texts
            // reads that cell alone; its parts are joined by spaces, as in "开槽 2027-05-01".
            out.add(String.join(" ", texts(grid.getAdapter().getView(i, null, grid))));
        }
        return out;
    }

    private static String flag(Activity steps, int cell) {
        GridView grid = steps.findViewById(R.id.gridview);
        // The click passes no view, and the cell index serves as both position and id.
        grid.performItemClick(null, cell, cell);
        return next(steps).getIntent().getStringExtra("from_flag");
    }

    @Test
    public void theStepsShowTheirStateAndDateAndTheFlowsRating() {
        login("3");
        String site = site("金色家园", "1", STEPS);
        // Only the row keyed "2" gets a date, so the other step cell falls back to 时间未设置.
        backend.table("flows").get("2").addProperty("TargetDate", "2027-05-01");
        JsonObject rating = new JsonObject();
        // Key and value pairs, read two at a time by the loop below: the site, flow "1" and four
        // scores, all as strings.
        String[] r = {"ProjectId", site, "FlowId", "1", "Efficiency", "20", "Technology", "15", "Material", "25", "Service", "10"};
        for (int i = 0; i < r.length; i += 2) {
            rating.addProperty(r[i], r[i + 1]);
        }
        backend.table("evaluations").add(rating);
        Activity steps = steps(launch(intent(hz_local_3_detail.class, "local_id", site)), "水电");

        GridView grid = steps.findViewById(R.id.gridview);
        // The assertion below expects scores 20, 15, 25 and 10 to read 及时, 不好, 很好 and 很不好.
        assertEquals(Arrays.asList("开槽 2027-05-01", "布管 时间未设置"), cells(grid, 2));
        assertEquals(Color.rgb(233, 72, 20), ((ColorDrawable) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.ll_griditem_bg).getBackground()).getColor());
        // The rating loads apart from the grid, so the test waits for its last label before
        // reading the whole window.
        idleUntil("the rating", () -> texts(steps.findViewById(R.id.ll_comment_detail)).contains("很不好"));
        assertEquals(Arrays.asList("返回", "工地总流程>水电", "开槽", "2027-05-01", "布管", "时间未设置", "效率", "及时", "技术", "不好",
                "材料", "很好", "服务", "很不好"), texts(steps.getWindow().getDecorView()));
        // The step in cell 0 opens with "总流程" and the step in cell 1 opens with "OK".
        assertEquals("总流程", flag(steps, 0));
        assertEquals("OK", flag(steps, 1));
    }

    @Test
    public void aFlowNotRatedSaysSoAndADesignersPlanIsRefused() {
        login("4");
        String site = site("金色家园", "1", STEPS);
        Activity steps = steps(launch(intent(hz_local_4_detail.class, "local_id", site)), "木工");
        // No evaluations row exists for this site, so the screen toasts 暂无评价 instead of scores.
        toast("暂无评价");
        assertEquals(Arrays.asList("吊顶 时间未设置"), cells(steps.findViewById(R.id.gridview), 1));
        ((GridView) steps.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        Activity plan = next(steps);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.plan_up_button).getVisibility());
        ((EditText) plan.findViewById(R.id.et_write_plan)).setText("明天吊顶");
        plan.findViewById(R.id.plan_up_button).performClick();
        // The plan screen shows its upload button to a designer too, but the submit is refused and
        // nothing reaches flowlogs.
        toast("只有项目经理可以汇报");
        assertTrue(backend.table("flowlogs").all().isEmpty());
    }
}

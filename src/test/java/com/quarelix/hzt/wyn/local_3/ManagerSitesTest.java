package com.quarelix.hzt.wyn.local_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.camera.camera_home_limit;

import java.util.Arrays;

import org.junit.Test;

/** A project manager's sites: the three state tabs, and the detail with its flows by state and its cameras. */
public class ManagerSitesTest extends ManagerTestBase {

    @Test
    public void theTabsListTheSitesIManageAndTheDetailShowsTheirFlowsByState() {
        login("3");
        site("银色家园", "0");
        String site = site("金色家园", "1", STEPS);
        site("铜色家园", "2");
        site(owner, "别人家园", "1");
        // This plan log points at step row "7", and STEPS's seventh entry is 吊顶, which the
        // not-started tab below expects to show as 已设置.
        JsonObject plan = new JsonObject();
        plan.addProperty("ProjectFlowExecId", "7");
        backend.table("flowlogs").add(plan);
        TabActivity host = launch(intent(hz_my_local_3.class));

        // The first tab holds the state "0" site, and its row begins with the community, "1" and
        // the owner's id.
        assertTrue(rows(list(host), 1).get(0).startsWith("银色家园 1 " + id(owner)));
        host.findViewById(R.id.change_tab_btn03).performClick();
        assertTrue(rows(list(host), 1).get(0).startsWith("铜色家园"));
        host.findViewById(R.id.change_tab_btn02).performClick();
        tap(list(host), "金色家园");
        // The detail is started by the tab's own activity, not by the host, so next reads from the
        // current tab activity.
        Activity detail = next(host.getLocalActivityManager().getCurrentActivity());

        ListView running = tab(detail, R.id.button01, R.id.frag01_listview);
        // The running tab pairs each flow with its running step: 开槽 is the step whose last STEPS
        // field is "2".
        assertEquals(Arrays.asList("水电 开槽"), rows(running, 1));
        assertEquals(Arrays.asList("返回", "工地-" + site, "业主:业主甲", "房型:三室二厅", "风格:现代", "面积:120m²", "浙江省金华市婺城区-1幢101",
                "工地相关人员", "业主:", "业主甲", "项目经理:", "经理丁"), texts(detail.getWindow().getDecorView()).subList(0, 12));
        tap(running, "开槽");
        Intent report = started(detail);
        assertEquals(hz_local_flow_child_report.class.getName(), report.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "水电", "开槽", "开工中"), Arrays.asList(report.getStringExtra("child_id"),
                report.getStringExtra("father_name"), report.getStringExtra("child_name"), report.getStringExtra("from_flag")));

        // The finished tree has one group, 泥工, with its step 防水 (last field "4").
        assertEquals(Arrays.asList("泥工", "防水"), tree(tab(detail, R.id.button02, R.id.frag02_expandablelistview), 1));
        ExpandableListView notStarted = tab(detail, R.id.button03, R.id.frag03_expandablelistview);
        assertEquals(Arrays.asList("水电", "布管 未设置", "木工", "吊顶 已设置"), tree(notStarted, 2));
        tap(notStarted, "布管");
        // A not-started step is opened for a result, so its intent comes from
        // getNextStartedActivityForResult and not from started.
        Intent plan303 = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("3", "OK"), Arrays.asList(plan303.getStringExtra("child_id"), plan303.getStringExtra("from_flag")));

        ListView all = tab(detail, R.id.button04, R.id.flow_all_listview);
        // The all-flows tab has one row per top-level flow, three in all, each with no dates and
        // 0%.
        assertEquals(Arrays.asList("水电 暂无相关日期 0%", "泥工 暂无相关日期 0%", "木工 暂无相关日期 0%"), rows(all, 3));
        tap(all, "泥工");
        Intent steps = started(detail);
        assertEquals(hz_all_flow_child_detail.class.getName(), steps.getComponent().getClassName());
        // pid "2" is the second STEPS field of 泥工.
        assertEquals(Arrays.asList("2", "泥工"), Arrays.asList(steps.getStringExtra("pid"), steps.getStringExtra("SysFlowName")));

        detail.findViewById(R.id.iv_camera_open).performClick();
        assertEquals(camera_home_limit.class.getName(), started(detail).getComponent().getClassName());
    }
}

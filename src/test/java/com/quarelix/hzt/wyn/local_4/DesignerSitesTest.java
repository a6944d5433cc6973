/*
 * Checks a designer's site tabs, their paging and the site detail. Eleven state "0" sites overflow
 * a first page of ten, so a pull up must bring in the eleventh. The detail shows 设计师 where the
 * manager's shows 项目经理. A second test changes a site's state in the backend after the building tab
 * has loaded it, and expects a pull down to clear that tab.
 */
package com.quarelix.hzt.wyn.local_4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.camera.camera_home_limit;
import com.quarelix.hzt.wyn.local_3.ManagerTestBase;

import java.util.Arrays;

import org.junit.Test;

import standin.backend.Table;

/** A designer's sites: three state tabs that page, and the detail with its flows. */
public class DesignerSitesTest extends ManagerTestBase {

    @Test
    public void theTabsPageTheSitesIDesignAndTheDetailShowsTheirFlows() {
        login("4");
        // Eleven sites so the first page of ten leaves one over.
        for (int i = 1; i <= 11; i++) {
            site("家园" + i, "0");
        }
        String site = site("金色家园", "1", STEPS);
        site("铜色家园", "2");
        site(owner, "别人家园", "1");
        TabActivity host = launch(intent(hz_my_local_4.class));

        ListView talks = list(host);
        // The newest site comes first: 家园11, with 11 after its name.
        assertTrue(rows(talks, 10).get(0).startsWith("家园11 11 " + id(owner)));
        // The pull scrolls to the last row before the footer and drags upward to ask for the next
        // page.
        pull(talks, false);
        // The eleventh row, at index 10, is the oldest site, 家园1.
        assertTrue(rows(talks, 11).get(10).startsWith("家园1 1 "));
        host.findViewById(R.id.change_tab_btn03).performClick();
        assertTrue(rows(list(host), 1).get(0).startsWith("铜色家园"));
        host.findViewById(R.id.change_tab_btn02).performClick();
        tap(list(host), "金色家园");
        Activity detail = next(host.getLocalActivityManager().getCurrentActivity());

        assertEquals(Arrays.asList("水电 开槽"), rows(tab(detail, R.id.button01, R.id.frag01_listview), 1));
        assertEquals(Arrays.asList("返回", "工地-" + site, "业主:业主甲", "房型:三室二厅", "风格:现代", "面积:120m²", "浙江省金华市婺城区-1幢101",
                "工地相关人员", "业主:", "业主甲", "设计师:", "设计师丙", "其他人员", "工作人员", "开工中", "已完工", "业主评价", "所有流程"),
                texts(detail.getWindow().getDecorView()).subList(0, 18));
        assertEquals(Arrays.asList("泥工", "防水"), tree(tab(detail, R.id.button02, R.id.frag02_expandablelistview), 1));
        // One row for each of the three flows in STEPS.
        assertEquals(3, rows(tab(detail, R.id.button04, R.id.flow_all_listview), 3).size());
        detail.findViewById(R.id.iv_camera_open).performClick();
        assertEquals(camera_home_limit.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void aReloadOfTheBuildingTabThatFindsNoSiteClearsIt() {
        login("4");
        site("金色家园", "1");
        TabActivity host = launch(intent(hz_my_local_4.class));
        host.findViewById(R.id.change_tab_btn02).performClick();
        ListView building = list(host);
        rows(building, 1);

        // The only state "1" site moves to state "2" after the building tab has already shown it.
        backend.table("projects").get("1").addProperty("State", "2");
        pull(building, true);
        toast("施工中数据为空");
        // The reload empties the list instead of keeping the stale row.
        assertEquals(0, rows(building).size());
        // The reload only reads; the project keeps the state set above.
        assertEquals("2", Table.str(backend.table("projects").get("1"), "State"));
    }
}

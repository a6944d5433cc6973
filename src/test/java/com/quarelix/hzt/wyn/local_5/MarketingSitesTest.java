/*
 * Checks the marketing-sites list: its default sites by my place, its region, area, style and
 * house-type filters, its pages of thirty, and the VIP check on a tap. last() returns the newest
 * request in the backend's log, so a test can check a request's parameters. tapArea() waits for a
 * place to show in a region column and then taps it. pick() taps a drop-down entry by its text. A
 * non-VIP tap must lead through a dialog to DredgeVIPActivity. A VIP tap must open GrabActivity
 * with the site's id. Coming back must reload from page 1 with the house-type filter kept.
 */
package com.quarelix.hzt.wyn.local_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.DredgeVIPActivity;
import com.quarelix.hzt.ui.GrabActivity;
import com.quarelix.hzt.ui.MarketingTestBase;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 营销工地: the sites open for marketing, their filters and pages, and the VIP check on a tap. */
public class MarketingSitesTest extends MarketingTestBase {

    /**
     * The text in each row that column reads to name the site.
     */
    private static final int PLOT = R.id.searchmarking_item_plot;

    @Test
    public void theSitesOfMyPlaceFilterByRegionAreaAndStyleAndATapAsksANonVipToOpenVip() throws Exception {
        site("幸福小区", "浙江省金华市婺城区", "120", "3", "1");
        site("阳光花园", "浙江省金华市婺城区", "80", "5", "1");
        site("金色家园", "浙江省金华市婺城区", "130", "5", "2");
        site("西湖人家", "浙江省杭州市西湖区", "90", "3", "1");
        MarketingConstructionsiteActivity m = launch(intent(MarketingConstructionsiteActivity.class));
        ListView list = m.lst.getRefreshableView();
        // The default list holds the sites of my city and district, newest first; 西湖人家 in 杭州市 is
        // left out.
        shows(list, PLOT, "金色家园", "阳光花园", "幸福小区");

        // The click repeats inside the wait because the area popup is there only after the
        // provinces have loaded.
        idleUntil("the provinces", () -> {
            m.findViewById(R.id.marking_item_area).performClick();
            return m.areaPopupWindow != null;
        });
        View area = m.areaPopupWindow.getContentView();
        ListView counties = area.findViewById(R.id.areapop_county);
        // The districts first shown are those of my own city.
        idleUntil("the districts of my city", () -> column(counties, R.id.area_item_tv).contains("婺城区"));
        tapArea(area.findViewById(R.id.areapop_city), "杭州市");
        tapArea(counties, "西湖区");
        shows(list, PLOT, "西湖人家");
        // The request carries the whole province, city and district string.
        assertTrue(last().contains("region=浙江省杭州市西湖区"));

        // A pull down reloads the default list, and the region choice no longer applies.
        pull(m.lst, true);
        shows(list, PLOT, "金色家园", "阳光花园", "幸福小区");
        m.findViewById(R.id.marking_item_proportion).performClick();
        // 100~150 keeps areas 130 and 120 and drops 80.
        pick(m.proportionPopupWindow, "100~150");
        shows(list, PLOT, "金色家园", "幸福小区");
        m.findViewById(R.id.marking_item_horizontal).performClick();
        pick(m.stylePopupWindow, "现代");
        // The style filter adds to the area filter and leaves only 幸福小区.
        shows(list, PLOT, "幸福小区");

        // The first position after the header rows is the first site.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        answer("开通VIP后才能查看营销工地详情", DialogInterface.BUTTON_POSITIVE);
        Intent vip = shadowOf(m).getNextStartedActivity();
        assertEquals(DredgeVIPActivity.class.getName(), vip.getComponent().getClassName());
    }

    @Test
    public void theSearchNeedsTextPagesComeThirtyAtATimeAVipOpensTheSiteAndBackFromItTheListStartsAgain() throws Exception {
        for (int i = 1; i <= 31; i++) {
            // Thirty-one sites, and only 小区7 differs in the fourth value.
            site("小区" + i, "浙江省金华市婺城区", "100", i == 7 ? "2" : "3", "1");
        }
        ActivityController<MarketingConstructionsiteActivity> c = Robolectric.buildActivity(
                MarketingConstructionsiteActivity.class, intent(MarketingConstructionsiteActivity.class)).setup();
        MarketingConstructionsiteActivity m = c.get();
        ListView list = m.lst.getRefreshableView();
        // The newest site, 小区31, is first; the thirty-first site, 小区1, is all the second page
        // holds.
        idleUntil("the first page", () -> column(list, PLOT).size() == 30);
        assertEquals("小区31", column(list, PLOT).get(0));
        pull(m.lst, false);
        idleUntil("the second page", () -> column(list, PLOT).size() == 31);
        assertEquals("小区1", column(list, PLOT).get(30));

        m.findViewById(R.id.marking_item_btn).performClick();
        // The search button with no text is refused with a toast.
        assertEquals("查询内容不能为空", ShadowToast.getTextOfLatestToast());
        m.findViewById(R.id.marking_item_house_type).performClick();
        pick(m.housetypePopWindow, "一室一厅");
        shows(list, PLOT, "小区7");
        pull(m.lst, false);
        // Even a one-row filtered list asks for page 2 when pulled up; loaded() then waits for
        // that request to finish.
        idleUntil("the last page", () -> last().contains("pageIndex=2"));
        loaded();

        // Set directly on the static field, so the next tap skips the VIP dialog.
        BaseParam.isvip = true;
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent grab = shadowOf(m).getNextStartedActivity();
        assertEquals(GrabActivity.class.getName(), grab.getComponent().getClassName());
        assertEquals(GrabActivity.class.getName(), grab.getStringExtra("from"));
        // The projectId extra is the Id of the projects row for 小区7.
        assertEquals(backend.table("projects").first("Community", "小区7").get("Id").getAsString(),
                grab.getStringExtra("projectId"));
        // back from the site, the list comes again from its first page
        c.pause().stop().restart().start().resume();
        // Page 1 is requested again and still only 小区7 shows, so the house-type filter survives
        // the return.
        idleUntil("the first page again", () -> last().contains("pageIndex=1") && column(list, PLOT).equals(List.of("小区7")));
    }

    private String last() {
        return backend.log.get(backend.log.size() - 1);
    }

    /** Waits for a place in a column of the region filter, and taps it. */
    private static void tapArea(ListView places, String name) {
        idleUntil(name, () -> column(places, R.id.area_item_tv).contains(name));
        places.performItemClick(null, column(places, R.id.area_item_tv).indexOf(name), 0);
    }

    /** Taps the entry with this name in a drop-down filter. */
    private static void pick(PopupWindow popup, String name) {
        // The popup's content view is the list of entries itself.
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared by their string form, so each item's toString must equal the
            // label shown.
            if (name.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails the test, naming the entry that wasn't found.
        throw new AssertionError("no " + name + " in the filter");
    }
}

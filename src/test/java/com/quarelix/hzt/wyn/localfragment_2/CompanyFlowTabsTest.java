/*
 * Runs a company's site detail through its four tabs, then checks that a second site, opened with
 * no network, lists none of the first one's flows. The site helper seeds three flows with no fees.
 * The tab helper presses a tab button and waits for a fresh list, since two tabs share one list
 * id. AppStatic.allflow_jsonArray is a static field that outlives an activity, and the second test
 * opens its second site after that field was filled by the first.
 */
package com.quarelix.hzt.wyn.localfragment_2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_1.hz_local_flow_comment_detail;
import com.quarelix.hzt.wyn.local_2.CompanyTestBase;
import com.quarelix.hzt.wyn.local_2.hz_local_2_detail;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.backend.FlowApi;
import standin.backend.Table;

/** The flow tabs of a company's site detail: running, finished, the owner's ratings, all flows. */
public class CompanyFlowTabsTest extends CompanyTestBase {

    /**
     * Adds a site for the community with OwnerId "0" and six steps, and returns the new site's Id.
     * In the fourth column 开槽 has "2", while 贴砖 and 吊顶 have "4".
     */
    private String site(JsonObject me, String community) {
        String site = Table.str(site(me, community, "1", "OwnerId", "0"), "Id");
        String[][] steps = {{"0", "1", "水电", ""}, {"1", "101", "开槽", "2"}, {"0", "2", "泥工", ""}, {"2", "201", "贴砖", "4"},
                {"0", "3", "木工", ""}, {"3", "301", "吊顶", "4"}};
        for (String[] s : steps) {
            FlowApi.step(backend, site, s[0], s[1], s[2], s[3]);
        }
        return site;
    }

    /**
     * Keeps the view currently under id before the click, then waits for a view with that id that
     * is a different object. Without the identity check, the ratings tab (button03) reuses
     * frag02_expandablelistview and would return the finished tab's list at once.
     */
    private static <T extends View> T tab(Activity detail, int button, int id) {
        View shown = detail.findViewById(id);
        detail.findViewById(button).performClick();
        idleUntil("the tab", () -> detail.findViewById(id) != null && detail.findViewById(id) != shown);
        return detail.findViewById(id);
    }

    @Test
    public void theTabsShowTheSitesFlowsByState() {
        String site = site(loginAs("2", "13900000002", "好家装修"), "金色家园");
        JsonObject rated = new JsonObject();
        rated.addProperty("ProjectId", site);
        rated.addProperty("FlowId", "2");
        backend.table("evaluations").add(rated);
        Activity detail = launch(intent(hz_local_2_detail.class, "local_id", site));
        // a tab shows once the site's flows have come, as a user sees before tapping
        idleUntil("the flows", () -> ((ViewGroup) detail.findViewById(android.R.id.tabcontent)).getChildCount() > 0);
        // The flows land in a static field, so the tabs are not pressed until it is set.
        idleUntil("the flows", () -> AppStatic.allflow_jsonArray != null);

        ListView running = tab(detail, R.id.button01, R.id.frag01_listview);
        // 开槽 is the only step with "2". Its child_id "2" matches it being the second step added.
        assertEquals(Arrays.asList("水电 开槽"), rows(running, 1));
        tap(running, "开槽");
        Intent report = started(detail);
        assertEquals(hz_local_flow_child_report.class.getName(), report.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "装修公司开工中"), Arrays.asList(report.getStringExtra("child_id"), report.getStringExtra("from_flag")));

        ExpandableListView finished = tab(detail, R.id.button02, R.id.frag02_expandablelistview);
        // Both 泥工 and 木工 have only "4" children, so there are two groups. Only group 0 is
        // expanded, so 木工 shows without its child.
        idleUntil("the finished flows", () -> finished.getExpandableListAdapter().getGroupCount() == 2);
        finished.expandGroup(0);
        assertEquals(Arrays.asList("泥工", "贴砖", "木工"), rows(finished));
        tap(finished, "贴砖");
        report = started(detail);
        // 贴砖 is the fourth step added, which matches child_id "4". A finished step opens the same
        // report screen but with a different from_flag.
        assertEquals(Arrays.asList("4", "装修公司待评价"), Arrays.asList(report.getStringExtra("child_id"), report.getStringExtra("from_flag")));

        // This tab has the same view id as the finished tab, which is why tab compares against the
        // view shown before.
        ExpandableListView ratings = tab(detail, R.id.button03, R.id.frag02_expandablelistview);
        idleUntil("the rated flows", () -> ratings.getExpandableListAdapter().getGroupCount() == 2);
        // Flat position 0 is 泥工, which has the evaluations row with FlowId "2". Position 1 below
        // is 木工, which has no rating and only raises a toast.
        ratings.performItemClick(null, 0, 0);
        Intent rating = started(detail);
        assertEquals(hz_local_flow_comment_detail.class.getName(), rating.getComponent().getClassName());
        assertEquals("2", rating.getStringExtra("FlowId"));
        ratings.performItemClick(null, 1, 1);
        toast("业主尚未评价该节点");

        // No step here has a TargetFee, so every flow is expected at 0%.
        assertEquals(Arrays.asList("水电 暂无相关日期 0%", "泥工 暂无相关日期 0%", "木工 暂无相关日期 0%"),
                rows(tab(detail, R.id.button04, R.id.flow_all_listview), 3));
    }

    @Test
    public void aSiteOpenedAfterAnotherShowsNoneOfItsFlows() {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        Activity first = launch(intent(hz_local_2_detail.class, "local_id", site(me, "金色家园")));
        idleUntil("all flows", () -> AppStatic.allflow_jsonArray != null);
        // Leaves the first detail only after its flows reached the static field, so the next site
        // opens while that field may still hold them.
        first.findViewById(R.id.include_rl_left).performClick();

        String other = Table.str(site(me, "银色家园", "0"), "Id");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second site shows the network toast instead of loading. Any
        // rows on its all-flows tab could then only come from earlier state.
        shadowOf(net).setActiveNetworkInfo(null);
        Activity detail = launch(intent(hz_local_2_detail.class, "local_id", other));
        toast("网络异常，请检查网络");
        ListView all = tab(detail, R.id.button04, R.id.flow_all_listview);
        // Runs pending main-thread work so that a late fill of the list would still be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(all).size());
    }
}

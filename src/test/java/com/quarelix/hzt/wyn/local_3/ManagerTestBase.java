package com.quarelix.hzt.wyn.local_3;

import android.app.Activity;
import android.app.TabActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_2.CompanyTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.backend.AccountApi;
import standin.backend.FlowApi;
import standin.backend.Table;

/** What the manager's and designer's tests share: their sites with flow steps, the tabs, pulls. */
public abstract class ManagerTestBase extends CompanyTestBase {
    /** 水电: 开槽 running, 布管 not started; 泥工: 防水 finished; 木工: 吊顶 not started. */
    protected static final String[][] STEPS = {{"0", "1", "水电", ""}, {"1", "101", "开槽", "2"}, {"1", "102", "布管", "1"},
            {"0", "2", "泥工", ""}, {"2", "201", "防水", "4"}, {"0", "3", "木工", ""}, {"3", "301", "吊顶", "1"}};

    protected JsonObject me, owner;

    /** Me, logged in as this type (3 项目经理, 4 设计师), and the owner of the sites. */
    protected void login(String type) {
        // The phone is built from the type, so type 3 gets 13900000003; the owner's 13900000001
        // never matches it.
        me = loginAs(type, "1390000000" + type, type.equals("3") ? "经理丁" : "设计师丙");
        owner = AccountApi.addUser(backend, "13900000001", "abc123", "1", "业主甲");
    }

    /** A site of the owner in this state, with me as its manager or designer, and these flow steps. */
    protected String site(String community, String state, String[]... steps) {
        // A manager (type 3) is linked as ProjectManagerId; any other type as DesignerId.
        String site = Table.str(site(owner, community, state, Table.str(me, "UserType").equals("3")
                ? "ProjectManagerId" : "DesignerId", id(me)), "Id");
        for (String[] s : steps) {
            // Each step is parent, id, name and state as in STEPS; a parent of 0 makes a group,
            // and every row starts with Flag 1.
            FlowApi.step(backend, site, s[0], s[1], s[2], s[3]).addProperty("Flag", "1");
        }
        return site;
    }

    /** The list of the host's current tab. */
    protected static ListView list(TabActivity host) {
        // The list lives in the current tab's activity, inside the pull-to-refresh view.
        return ((PullToRefreshListView) host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview))
                .getRefreshableView();
    }

    /** Taps the detail's tab button and waits for the new list of that id. */
    protected static <T extends View> T tab(Activity detail, int button, int id) {
        // a tab shows once the site's flows have come, as a user sees before tapping
        idleUntil("the flows", () -> ((ViewGroup) detail.findViewById(android.R.id.tabcontent)).getChildCount() > 0);
        // Kept so the wait below takes only a new view with this id, not the one shown before the
        // tap.
        View shown = detail.findViewById(id);
        detail.findViewById(button).performClick();
        idleUntil("the tab", () -> detail.findViewById(id) != null && detail.findViewById(id) != shown);
        return detail.findViewById(id);
    }

    /** The tree once it shows groups, all opened, as rows. */
    protected static List<String> tree(ExpandableListView tree, int groups) {
        // Waits until the adapter has all groups, then opens each so the rows include the
        // children.
        idleUntil(groups + " groups", () -> tree.getExpandableListAdapter().getGroupCount() == groups);
        for (int g = 0; g < groups; g++) {
            tree.expandGroup(g);
        }
        return rows(tree);
    }

    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Pulls the list down (reload) or, at its end, up (the next page), with the finger. */
    protected static void pull(ListView list, boolean down) {
        // The pull-to-refresh view is two levels above the list.
        View ptr = (View) list.getParent().getParent();
        if (!down) {
            // The last item before the footers: 10 rows and one footer give 11 - 1 - 1 = 9.
            int last = list.getCount() - 1 - list.getFooterViewsCount();
            list.setSelection(last);
            idleUntil("the end of the list", () -> list.getLastVisiblePosition() >= last);
        }
        // A pull down starts 10 px below the top and moves 40 px at a time; a pull up starts 10 px
        // above the bottom and moves up.
        float from = down ? 10 : ptr.getHeight() - 10, step = down ? 40 : -40;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        // The finger moves 40, 80, then 800 px and lifts at 800 px.
        float[] at = {from, from + step, from + 2 * step, from + 20 * step, from + 20 * step};
        for (int i = 0; i < actions.length; i++) {
            // Events are 50 ms apart at x 100 and share one down time.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, at[i], 0));
        }
    }
}

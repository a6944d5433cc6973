/*
 * Covers the owner rating a finished flow from the site detail screen, and replying to a step's
 * report. openFinished waits for the detail's tabs, switches to the second tab, and taps its only
 * finished flow. That opens the rating form, or the rating's read-only view once the list has been
 * reloaded. The rating test checks the stored evaluation and its score. It then checks that the
 * unreloaded tab still opens the form, which refuses a second rating. After a pull-to-refresh, the
 * same tap shows the saved rating. The reply test checks that a blank reply is refused and that a
 * written one is stored on the flow log with a reply time.
 */
package com.quarelix.hzt.wyn.local_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.Arrays;

import org.junit.Test;

import standin.backend.FlowApi;
import standin.backend.Table;

/** The owner's rating of a finished flow, and a reply to a step's report. */
public class FlowRatingTest extends SiteTestBase {

    /** Taps the first finished flow in the detail's 待评价 tab and starts the screen that opens. */
    private static Activity openFinished(Activity detail) {
        // The tab content is built after loading, so the tab button is clicked only once it holds
        // children.
        idleUntil("the flows", () -> ((ViewGroup) detail.findViewById(android.R.id.tabcontent)).getChildCount() > 0);
        detail.findViewById(R.id.button02).performClick();
        // The second tab's expandable list may not exist until its page is shown, so the wait
        // checks for null first.
        idleUntil("the finished flow", () -> detail.findViewById(R.id.frag02_expandablelistview) != null
                && ((ExpandableListView) detail.findViewById(R.id.frag02_expandablelistview)).getCount() == 1);
        ((ExpandableListView) detail.findViewById(R.id.frag02_expandablelistview)).performItemClick(null, 0, 0);
        return next(detail);
    }

    @Test
    public void theOwnerRatesAFinishedFlowOnceAndThenSeesTheRating() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        String site = Table.str(site(me, "金色家园", "1"), "Id");
        FlowApi.step(backend, site, "0", "2", "泥工", "");
        FlowApi.step(backend, site, "2", "201", "贴砖", "4");
        Activity detail = launch(intent(hz_local_detail.class, "local_id", site));

        Activity form = openFinished(detail);
        // With no rating stored yet, the finished flow opens the rating form.
        assertEquals(hz_local_flow_comment.class, form.getClass());
        assertEquals("泥工>点评", texts(form.findViewById(R.id.include_tv_title)).get(0));
        // These two choices give Efficiency 20 and Technology 15. The untouched Material and
        // Service stay at 25, so Score is 20 + 15 + 25 + 25 = 85.
        form.findViewById(R.id.time_better).performClick();
        form.findViewById(R.id.tech_no_good).performClick();
        form.findViewById(R.id.comment_up_button).performClick();
        toast("点评成功");
        assertTrue(form.isFinishing());
        JsonObject rating = backend.table("evaluations").get("1");
        for (String[] f : new String[][]{{"FlowId", "2"}, {"Efficiency", "20"}, {"Technology", "15"}, {"Material", "25"},
                {"Service", "25"}, {"Score", "85"}, {"UserId", Table.str(me, "UserId")}}) {
            assertEquals(f[1], Table.str(rating, f[0]));
        }

        // the tab still holds the list from before the rating: a second rating is refused
        openFinished(detail).findViewById(R.id.comment_up_button).performClick();
        // The backend refuses the second rating, and evaluations still holds only the first.
        toast("该流程已点评");
        assertEquals(1, backend.table("evaluations").all().size());

        PullToRefreshScrollView pulled = detail.findViewById(R.id.local_detail_srcl);
        long t = SystemClock.uptimeMillis();
        float x = pulled.getWidth() / 2f;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            // Each event's time moves on 20 ms, and the drag runs from y 10 to 900 at the middle
            // of the view.
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, (int) e[0], x, e[1], 0));
        }
        // Letting go after the long drag starts a refresh, which the next wait sees finish.
        assertTrue(pulled.isRefreshing());
        idleUntil("the flows reloaded", () -> !pulled.isRefreshing());
        Activity shown = openFinished(detail);
        // After the reload, the same tap opens the read-only view of the rating.
        assertEquals(hz_local_flow_comment_detail.class, shown.getClass());
        idleUntil("the rating", () -> texts(shown.getWindow().getDecorView()).contains("不好"));
        // The four labels follow the stored scores in the order Efficiency, Technology, Material,
        // Service.
        assertEquals(Arrays.asList("及时", "不好", "很好", "很好"), Arrays.asList(
                texts(shown.findViewById(R.id.tv_comment_1)).get(0), texts(shown.findViewById(R.id.tv_comment_2)).get(0),
                texts(shown.findViewById(R.id.tv_comment_3)).get(0), texts(shown.findViewById(R.id.tv_comment_4)).get(0)));
    }

    @Test
    public void aReplyToAStepsReportIsKeptAndAnEmptyOneIsNotSent() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        String site = Table.str(site(me, "金色家园", "1"), "Id");
        JsonObject log = new JsonObject();
        log.addProperty("ProjectId", site);
        log.addProperty("Plan", "明天贴砖");
        backend.table("flowlogs").add(log);
        AppStatic.friend_remark = "老王";
        // The reply screen gets the flow log's Id through the reply_logid extra.
        Activity reply = launch(intent(hz_flow_reply.class, "reply_logid", Table.str(log, "Id")));
        EditText box = reply.findViewById(R.id.et_person_remark);

        assertEquals("", box.getText().toString());
        reply.findViewById(R.id.btn_ok).performClick();
        toast("回复不能为空");
        // The blank reply reached no backend call, since no log entry mentions Reply.
        assertFalse(backend.log.toString().contains("Reply"));
        box.setText("请按标准施工");
        reply.findViewById(R.id.btn_ok).performClick();
        toast("回复成功");
        assertTrue(reply.isFinishing());
        // The reply is stored in the log's Result1.
        assertEquals("请按标准施工", Table.str(log, "Result1"));
        // Only the length of ReplyTime is checked, 19 characters, so the clock's actual value does
        // not affect the test.
        assertEquals(19, Table.str(log, "ReplyTime").length());
    }
}

/*
 * Checks how the manager's not-started tab reacts to the plan screen's result: a cancelled return
 * sends no request, and a submitted plan reloads the tab with 布管 marked. The open helper goes to
 * button03's tab, expands it through tree and taps a step. It returns the intent started for a
 * result, so the test can deliver that result by hand.
 */
package com.quarelix.hzt.wyn.localfragment_3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_3.ManagerTestBase;
import com.quarelix.hzt.wyn.local_3.hz_local_3_detail;

import java.util.Arrays;

import org.junit.Test;

/** The manager's not-started tab: a plan set on a step marks it 已设置 on the return. */
public class NotStartedTabTest extends ManagerTestBase {

    private static Intent open(Activity detail, String step) {
        ExpandableListView steps = tab(detail, R.id.button03, R.id.frag03_expandablelistview);
        tree(steps, 2);
        tap(steps, step);
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPlanSetReloadsTheTabAndLeavingWithoutOneDoesNot() {
        login("3");
        Activity detail = launch(intent(hz_local_3_detail.class, "local_id", site("金色家园", "1", STEPS)));
        Intent opened = open(detail, "吊顶");
        // This is the backend log size before the cancelled result; an equal size afterwards means
        // no reload request was sent.
        int loads = backend.log.size();
        shadowOf(detail).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(loads, backend.log.size());

        opened = open(detail, "布管");
        Activity plan = launch(opened);
        ((EditText) plan.findViewById(R.id.et_write_plan)).setText("明天布管");
        plan.findViewById(R.id.plan_up_button).performClick();
        toast("计划提交成功");
        // Kept to tell the reloaded list from this one, since the new list has the same id.
        ExpandableListView shown = detail.findViewById(R.id.frag03_expandablelistview);
        // Hands back whatever result code the plan screen set on submit.
        shadowOf(detail).receiveResult(opened, shadowOf(plan).getResultCode(), null);
        idleUntil("the tab again", () -> detail.findViewById(R.id.frag03_expandablelistview) != null
                && detail.findViewById(R.id.frag03_expandablelistview) != shown);
        // Only 布管 got a plan, so 吊顶 stays 未设置.
        assertEquals(Arrays.asList("水电", "布管 已设置", "木工", "吊顶 未设置"), tree(detail.findViewById(R.id.frag03_expandablelistview), 2));
        assertEquals(Color.WHITE, ((Button) detail.findViewById(R.id.button03)).getCurrentTextColor());
    }
}

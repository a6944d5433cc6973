/*
 * Checks the two people lists that an owner's site detail leads to. The other people list gets
 * entries through a projectFriends invite, and the workers list through an employee added with a
 * trade. In both lists a friend is chosen in a contact picker, the picker's result is handed back
 * by hand, the list is checked along with its backend table, and a swipe removes the entry.
 * Inviting the same friend twice is refused and leaves one row.
 */
package com.quarelix.hzt.wyn.local_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.friends.hz_person_work_remark;

import java.util.Arrays;

import org.junit.Test;

import standin.backend.Table;

/** A site's other people (friends who see it) and its workers, from the owner's detail. */
public class SitePeopleTest extends SiteTestBase {

    /** The owner's site detail, loaded, and the people screen that its row opens. */
    private Activity people(JsonObject me, int row) {
        // Each call seeds a new State 1 site of mine. The address text shows that the detail has
        // loaded, and only then is the row clicked.
        Activity detail = launch(intent(hz_local_detail.class, "local_id", Table.str(site(me, "金色家园", "1"), "Id")));
        TextView address = detail.findViewById(R.id.tv_owner_address);
        idleUntil("the site", () -> address.getText().length() > 0);
        detail.findViewById(row).performClick();
        return next(detail);
    }

    /** Opens the contact picker from the people screen and taps the first friend of that group. */
    private static Activity pickFriend(Activity people, int group) {
        people.findViewById(R.id.rl_invite_friend).performClick();
        // The picker is launched from the intent the people screen started for a result, so that
        // back() can return the result with the same intent.
        Activity picker = launch(shadowOf(people).getNextStartedActivityForResult().intent);
        ExpandableListView friends = picker.findViewById(R.id.main_expandablelistview);
        // The children of the group load after a call, so the test waits for them before expanding
        // it.
        idleUntil("the friends", () -> friends.getExpandableListAdapter().getChildrenCount(group) > 0);
        friends.expandGroup(group);
        // The flat position is worked out after expanding, because the children of a collapsed
        // group have no flat position.
        friends.performItemClick(null, friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        return picker;
    }

    /** The people screen back from the picker, as its result arrives. */
    private static void back(Activity people, Activity picker) {
        // Finishing the picker does not deliver a result to the people screen here. It is handed
        // over explicitly, and the list is checked after that.
        picker.finish();
        shadowOf(people).receiveResult(picker.getIntent(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aFriendInvitedToTheSiteShowsAndIsRemovedOnASwipe() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        friend(me, "1", "13900000002", "好友乙");
        Activity others = people(me, R.id.rl_other_people);
        ListView list = others.findViewById(R.id.listview);

        Activity picker = pickFriend(others, 0);
        toast("邀请成功");
        assertTrue(picker.isFinishing());
        back(others, picker);
        assertEquals(Arrays.asList("好友乙 惠装号：100002"), rows(list, 1));

        // The same friend picked again is refused: the picker stays open and projectFriends still
        // holds one row.
        Activity again = pickFriend(others, 0);
        toast("该好友已在工地中");
        assertFalse(again.isFinishing());
        assertEquals(1, backend.table("projectFriends").all().size());

        swipeDelete(list, "好友乙");
        toast("删除成功");
        assertEquals(0, rows(list).size());
        assertEquals(0, backend.table("projectFriends").all().size());
    }

    @Test
    public void aFriendAddedWithATradeShowsAsAWorkerAndIsRemovedOnASwipe() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        friend(me, "1", "13900000003", "工人丙");
        Activity workers = people(me, R.id.rl_work_people);
        ListView list = workers.findViewById(R.id.listview);

        Activity picker = pickFriend(workers, 0);
        Activity trade = next(picker);
        assertEquals(hz_person_work_remark.class, trade.getClass());
        ((Spinner) trade.findViewById(R.id.spinner_role)).setSelection(2);
        // Idles the main looper so that the spinner's selection callback has run before OK is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        trade.findViewById(R.id.btn_ok).performClick();
        toast("添加成功");
        assertTrue(trade.isFinishing());
        back(workers, picker);
        assertEquals(Arrays.asList("工人丙 惠装号：100002 木工"), rows(list, 1));
        // The new employee record is the first one, so it has Id 1.
        assertEquals("木工", Table.str(backend.table("employees").get("1"), "RemarkName"));

        swipeDelete(list, "工人丙");
        toast("删除成功");
        assertEquals(0, rows(list).size());
        assertEquals(0, backend.table("employees").all().size());
    }
}

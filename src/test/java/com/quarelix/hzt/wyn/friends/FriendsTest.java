/*
 * Searches users by keyword on hz_search_friends and sends a friend request from hz_add_friends.
 * results() reads the search list's rows without its header and footer. pullDown() sends a drag
 * that makes the list search again. The first test finds two matching users, refreshes and finds a
 * third who registered later, then sends a request with a trimmed message that the backend stores
 * in applies. The second test checks that a blank keyword sends nothing. It also checks that
 * asking someone who is already a friend ends with a toast and stores no request.
 */
package com.quarelix.hzt.wyn.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.FriendApi;
import standin.backend.Table;

/** Finding a user and asking to be friends: the contacts tab's "+" → hz_search_friends → hz_add_friends. */
public class FriendsTest extends AppTestBase {

    private static hz_search_friends searchScreen() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), hz_search_friends.class));
    }

    /** The rows of the results, each its texts joined. */
    private static List<String> results(hz_search_friends screen) {
        // The PullToRefreshListView wraps a plain ListView, and that ListView's adapter counts one
        // header row and one footer row.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.search_listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) { // less the header and footer rows
            // The offset of one skips the header. With a count of 4, this reads rows 1 and 2.
            out.add(String.join(" ", texts(list.getAdapter().getView(i + 1, null, list))));
        }
        return out;
    }

    /** A finger pulling the list down from its top, a little and then far, then letting go. */
    private static void pullDown(View view) {
        // Every event carries the same time t.
        long t = SystemClock.uptimeMillis();
        // The first moves are short and the later ones reach 900. The up event lets go at the last
        // y.
        int[] ys = {10, 40, 50, 300, 900};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int y : ys) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[4], 0));
    }

    @Test
    public void aUserFoundByNameIsAskedToBeAFriend() {
        JsonObject me = loginAs("1", "13800000001", "业主一");
        JsonObject company = AccountApi.addUser(backend, "13800000002", "x", "2", "美家装饰");
        AccountApi.addUser(backend, "13800000005", "x", "5", "美家建材");
        AccountApi.addUser(backend, "13800000004", "x", "4", "王设计");
        String hzh = company.get("UserId").getAsString();

        hz_search_friends search = searchScreen();
        ((TextView) search.findViewById(R.id.et_search_content)).setText("美家");
        search.findViewById(R.id.search_button).performClick();
        idleUntil("the results", () -> results(search).size() == 2);
        // Results come newest UserId first. 美家建材 was added right after the company, so its number
        // is hzh + 1. 王设计 does not match and is left out.
        assertEquals(List.of("美家建材 " + (Integer.parseInt(hzh) + 1) + " 材料商", "美家装饰 " + hzh + " 装修公司"),
                results(search));

        // a pull from the top asks again and finds who has registered since
        AccountApi.addUser(backend, "13800000003", "x", "3", "美家项目");
        pullDown(search.findViewById(R.id.search_listview));
        // The user added after the first search now leads the list.
        idleUntil("the refreshed results", () -> results(search).size() == 3);
        assertTrue(results(search).get(0).startsWith("美家项目 "));

        ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        // Position 3 counts the header at 0. After the refresh the rows are 美家项目, 美家建材 and 美家装饰,
        // so this opens 美家装饰.
        list.performItemClick(null, 3, 2);
        Activity add = next(search);
        assertEquals(List.of("返回", "添加好友", "美家装饰", "惠装号：" + hzh, "身份：装修公司", "发送"),
                texts(add.getWindow().getDecorView()));
        ((TextView) add.findViewById(R.id.et_add_content)).setText(" 我是业主一 ");
        add.findViewById(R.id.add_button).performClick();
        // The screen closes once the request is answered, and only then is the toast read.
        idleUntil("the request to go", add::isFinishing);
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.table("applies").first("TargetId", hzh);
        // The message is stored without its surrounding spaces.
        assertEquals("我是业主一", Table.str(sent, "ApplyStr"));
        assertEquals(me.get("UserId").getAsString(), Table.str(sent, "SourceId"));
    }

    @Test
    public void anEmptyKeywordIsNotSentAndAFriendIsNotAskedAgain() {
        JsonObject me = loginAs("1", "13800000001", "业主一");
        JsonObject company = AccountApi.addUser(backend, "13800000002", "x", "2", "美家装饰");
        FriendApi.befriend(backend, me, company);

        hz_search_friends search = searchScreen();
        ((TextView) search.findViewById(R.id.et_search_content)).setText("  ");
        search.findViewById(R.id.search_button).performClick();
        // A keyword of only spaces is refused on the screen.
        assertEquals("请输入查找关键字", ShadowToast.getTextOfLatestToast());
        // An empty log shows the blank search never reached the backend.
        assertTrue(backend.log.isEmpty());

        // Opens the add screen directly, with the Id, NikeName and Role extras it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), hz_add_friends.class);
        intent.putExtra("Id", company.get("UserId").getAsString());
        intent.putExtra("NikeName", "美家装饰");
        intent.putExtra("Role", "装修公司");
        Activity add = launch(intent);
        add.findViewById(R.id.add_button).performClick();
        idleUntil("the answer", add::isFinishing);
        assertEquals("对方已经是您的好友", ShadowToast.getTextOfLatestToast());
        // Befriending beforehand makes the request end with the already-friends toast, and nothing
        // is added to applies.
        assertTrue(backend.table("applies").all().isEmpty());
    }
}

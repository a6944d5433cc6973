/*
 * Tests the home tab and offers public helpers that other tests can reuse: ask and answer seed the
 * questions and answers tables, rows and row read a list as drawn, pull triggers a finished
 * pull-to-refresh, shownColour samples a picture, and opened names the screen a tap starts. The
 * first test checks that ten of the eleven answered questions show newest first and open their
 * question, that a pull reloads them, and that the banner pages and the friends cache fill. The
 * second test checks the two tiles for each of the five identities, and the third checks the
 * update offer.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.FQAs.hz_QADetails_Act;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.AccountApi;
import standin.backend.Backend;
import standin.backend.FriendApi;

/** The home tab: banner, the newest answered questions, the role tiles, the friends cache, the update check. */
public class HomeTabTest extends AppTestBase {

    /** A question as FQAs/QuestionAdd keeps one, asked on 2024-03-05. */
    public static JsonObject ask(Backend b, JsonObject user, String text) {
        // CreateTime is fixed so the time shown in the list is known to the checks.
        JsonObject q = new JsonObject();
        q.addProperty("QuestionTxt", text);
        q.addProperty("Additional", "补充：" + text);
        q.addProperty("UserId", user.get("UserId").getAsString());
        q.addProperty("CreateTime", "2024-03-05T09:30:00");
        return b.table("questions").add(q);
    }

    /** An answer as FQAs/AnswerAdd keeps one, given on 2024-03-06. */
    public static JsonObject answer(Backend b, JsonObject user, JsonObject question, String text) {
        JsonObject a = new JsonObject();
        // The question's Id is the one the table assigned when ask added it.
        a.addProperty("QuestionId", question.get("Id").getAsString());
        a.addProperty("AnswerTxt", text);
        a.addProperty("UserId", user.get("UserId").getAsString());
        a.addProperty("CreateTime", "2024-03-06T10:15:00");
        return b.table("answers").add(a);
    }

    /** The list's rows as drawn (header rows left out), each row's texts joined by spaces. */
    public static List<String> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // The pull-to-refresh list wraps its adapter with header rows, so positions here index the
        // wrapped adapter and headers are not counted.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        // A list whose adapter is not set yet reads as empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** Row i of the list as drawn, header rows left out. */
    public static View row(ListView list, int i) {
        // Expects the header wrapper; a list without one throws a ClassCastException.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    /** A finished pull on the list (down from its top, or up at its end), as its gesture reports it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // The listener lives in a private field of the pull-to-refresh base class, so it is read
        // by reflection and called as a finished gesture would call it.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        if (down) {
            l.onPullDownToRefresh(list);
        } else {
            l.onPullUpToRefresh(list);
        }
    }

    /** The colour near the corner of the picture that the view shows; 0 while it shows none. */
    public static int shownColour(ImageView view) {
        Drawable d = view.getDrawable();
        // Samples the pixel at (5, 5); any drawable that is not a bitmap also gives 0.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) : 0;
    }

    /** The screen that a tap on the view starts, by its class's simple name; null when none. */
    public static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent off the queue and strips everything up to the last dot,
        // e.g. "com.quarelix.hzt.ui.hz_HomeAct" gives "hz_HomeAct".
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    public static hz_HomeAct home() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), hz_HomeAct.class));
    }

    public static ListView qa(hz_HomeAct home) {
        // The pull-to-refresh widget holds the actual ListView.
        return ((PullToRefreshListView) home.findViewById(R.id.home_lst)).getRefreshableView();
    }

    @Test
    public void theBannerPagesAndTheTenNewestAnsweredQuestionsShowAndOpenTheirQuestion() throws Exception {
        JsonObject me = loginAs("1", "13800000001", "业主一");
        JsonObject expert = AccountApi.addUser(backend, "13800000004", "x", "4", "王设计");
        FriendApi.befriend(backend, me, expert);
        // The friends cache is a static field and is cleared so that the later wait only passes
        // once the home tab has filled it.
        AppStatic.allfirends_jsonArray = null;
        List<JsonObject> qs = new ArrayList<>();
        // Twelve questions, answered from 12 down to 1 except question 7, so eleven are answered
        // and ten show.
        for (int i = 1; i <= 12; i++) {
            qs.add(ask(backend, me, "问题" + i));
        }
        for (int i = 12; i >= 1; i--) {
            if (i != 7) {
                answer(backend, expert, qs.get(i - 1), "回答" + i);
            }
        }

        hz_HomeAct home = home();
        idleUntil("the questions", () -> rows(qa(home)).size() == 10);
        List<String> shown = rows(qa(home));
        // A row shows the asker, the question's time, the question, the answer and the answer's
        // time.
        assertEquals("业主一 03-05 09:30 问题12 回答12 03-06 10:15", shown.get(0));
        // The rows run 12, 11, 10, 9, 8, 6 ... 2, so question 6 is at index 5 and question 2 is
        // last.
        assertEquals("业主一 03-05 09:30 问题2 回答2 03-06 10:15", shown.get(9));
        assertTrue(shown.get(5).contains("问题6"));

        // 点回答（回答 Id 1）和点问题，都打开问题 12
        View row = row(qa(home), 0);
        row.findViewById(R.id.rl_asnswer1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(hz_QADetails_Act.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("questionId"));
        row.findViewById(R.id.rl_ask1).performClick();
        assertEquals("12", shadowOf(home).getNextStartedActivity().getStringExtra("questionId"));

        // 下拉重新读出：问题 7 有了回答
        answer(backend, expert, qs.get(6), "回答7");
        pull((PullToRefreshListView) home.findViewById(R.id.home_lst), true);
        // Once question 7 is answered it fits between 8 and 6, so index 5 now holds answer 7.
        idleUntil("the reload", () -> rows(qa(home)).size() == 10 && rows(qa(home)).get(5).contains("回答7"));

        // 轮播：五张图，由图片地址经 stand-in 读到，并自己翻页
        ViewPager banner = home.findViewById(R.id.image_photo_vp);
        // The banner has five pages, and each picture is loaded from its address.
        assertEquals(5, banner.getAdapter().getCount());
        idleUntil("the first picture", () -> shownColour((ImageView) banner.getChildAt(0)) == Color.rgb(0xE5, 0x39, 0x35));
        // The banner turns to its second page by itself.
        idleUntil("the next page", () -> banner.getCurrentItem() == 1);

        // The home tab fills the friends cache, with the one friend as its first entry.
        idleUntil("the friends", () -> AppStatic.allfirends_jsonArray != null);
        assertEquals(expert.get("UserId").getAsString(),
                AppStatic.allfirends_jsonArray.getJSONObject(0).getString("UserId"));
        // No update dialog, because the editions table has no rows in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theTilesOpenTheScreensOfEachRole() {
        // Per identity: the left tile's label, the screen it opens, the right tile's label, and
        // the screen the right tile opens, where null means it opens none.
        String[][] roles = {
                {"我的工地", "hz_my_local", "好友工地", "hz_friends_local"},
                {"我的工地", "hz_my_local_2", "好友工地", null},
                {"我的工地", "hz_my_local_3", "好友工地", null},
                {"我的工地", "hz_my_local_4", "好友工地", null},
                {"我的业主", "MyOwnerActivity", "营销工地", "MarketingConstructionsiteActivity"}};
        for (int t = 0; t < 5; t++) {
            // Logs in as identity t + 1 with a phone ending in that digit, e.g. t = 0 gives
            // identity "1" and "13800000001".
            loginAs(String.valueOf(t + 1), "1380000000" + (t + 1), "用户" + (t + 1));
            hz_HomeAct home = home();
            String[] role = roles[t];
            assertEquals(role[0], ((TextView) home.findViewById(R.id.tv_home_left)).getText().toString());
            assertEquals(role[2], ((TextView) home.findViewById(R.id.tv_home_right)).getText().toString());
            // The identity's name from ROLES serves as the failure message.
            assertEquals(ROLES[t + 1], role[1], opened(home, R.id.ll_home_my_local));
            assertEquals(ROLES[t + 1], role[3], opened(home, R.id.ll_home_friends_local));
        }
    }

    @Test
    public void anEditionNewerThanTheAppsOffersTheUpdate() {
        loginAs("2", "13800000002", "装修一");
        JsonObject edition = new JsonObject();
        // An edition of "2" is newer than the app's edition 1, which the dialog shows as the
        // current version.
        edition.addProperty("Edition", "2");
        backend.table("editions").add(edition);

        hz_HomeAct home = home();
        idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本：1\n检测到新版本：2，请升级", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's start is awaited by polling until an intent is queued.
        idleUntil("the browser", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The update opens the apk's address under the backend's URL in a viewer.
        assertEquals(backend.url() + "hzt.apk", update.getDataString());
    }
}

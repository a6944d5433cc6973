/*
 * Runs the friends' sites tab host as a logged-in user and checks what a site owner's sharing
 * gives that user. A projectFriends row links one site to the user; that site must then show in
 * the second tab and open a detail with two people. The second person leads to a profile screen. A
 * second test checks the toast shown when nothing links a site to the user. Data is seeded
 * straight into the backend, and the screens are driven with the waiting helpers of SiteTestBase.
 */
package com.quarelix.hzt.wyn.local_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.settings.SettingPersionInfoActivity;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.List;

import org.junit.Test;

import standin.backend.AccountApi;
import standin.backend.Table;

/** Friends' sites: the sites that their owners opened to me, a friend's site, and a member's profile. */
public class FriendsSitesTest extends SiteTestBase {

    @Test
    public void aSiteOpenedToMeShowsInItsTabAndLeadsToAMembersProfile() {
        JsonObject owner = AccountApi.addUser(backend, "13900000001", "abc123", "1", "业主甲");
        JsonObject designer = AccountApi.addUser(backend, "13900000003", "abc123", "4", "设计师丁");
        // The profile check at the end looks for these three values, with Gender "0" shown as 女.
        designer.addProperty("Gender", "0");
        designer.addProperty("Signature", "好设计");
        designer.addProperty("Area", "杭州市");
        JsonObject site = site(owner, "金色家园", "1", "DesignerId", Table.str(designer, "UserId"));
        JsonObject me = loginAs("1", "13900000002", "好友乙");
        // This projectFriends row, pairing the site's Id with my UserId, is all that links the
        // site to me; the second test has no such row and gets the empty message.
        JsonObject opened = new JsonObject();
        opened.addProperty("ProjectId", Table.str(site, "Id"));
        opened.addProperty("UserId", Table.str(me, "UserId"));
        backend.table("projectFriends").add(opened);
        // Set to a non-empty value so that the last assertion can show it has been cleared by the
        // time the profile is shown.
        AppStatic.friend_id = "77";
        TabActivity host = launch(intent(hz_friends_local.class));
        // The first tab has no data, so its empty toast comes before the second tab is chosen.
        toast("洽谈中数据为空");

        host.findViewById(R.id.change_tab_btn02).performClick();
        Activity tab = host.getLocalActivityManager().getCurrentActivity();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.listview)).getRefreshableView();
        List<String> shown = rows(list, 1);
        // A row's texts are joined by spaces: the community, then 1, then the owner's UserId.
        assertTrue(shown.get(0).startsWith("金色家园 1 " + Table.str(owner, "UserId")));
        tap(list, "金色家园");
        Activity detail = next(tab);
        assertEquals(hz_local_detail_friend.class, detail.getClass());
        GridView people = detail.findViewById(R.id.gridview2);
        // The people grid fills after a backend call, so the test waits for both entries before
        // clicking one.
        idleUntil("the people", () -> people.getCount() == 2);
        assertEquals("好友工地-1", texts(detail.findViewById(R.id.include_tv_title)).get(0));

        // Position 1 is the second cell; the checks below show that it opens the designer's
        // profile.
        people.performItemClick(people.getChildAt(1), 1, 1);
        Activity profile = next(detail);
        assertEquals(SettingPersionInfoActivity.class, profile.getClass());
        List<String> texts = texts(profile.getWindow().getDecorView());
        for (String t : new String[]{"设计师丁", "好设计", Table.str(designer, "UserId"), "女", "杭州市"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertEquals("", AppStatic.friend_id);
    }

    @Test
    public void withNoSiteOpenedToMeTheTabsSaySo() {
        loginAs("1", "13900000002", "好友乙");
        launch(intent(hz_friends_local.class));
        toast("暂无好友工地");
    }
}

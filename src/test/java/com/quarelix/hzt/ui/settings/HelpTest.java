/*
 * Walks the help section reached from the My tab: one menu row opens the category list, a category
 * opens its entries, and an entry opens a WebView screen. tap clicks a row of the R.id.listview
 * these screens share and returns the activity that click started. address reads the URL that
 * screen's WebView last loaded, so the page's HTML can be fetched and checked.
 */
package com.quarelix.hzt.ui.settings;

import static com.quarelix.hzt.ui.HomeTabTest.rows;
import static com.quarelix.hzt.ui.MyTabTest.myTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.hz_MyAct;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

/** Help from the My tab: categories, a category's entries, an entry's page. */
public class HelpTest extends AppTestBase {

    /**
     * position serves as both the list position and the row id; next returns the activity the
     * click started.
     */
    private static Activity tap(Activity from, int position) {
        ListView list = from.findViewById(R.id.listview);
        list.performItemClick(null, position, position);
        return next(from);
    }

    /** The address that the entry's screen asked its WebView to load. */
    private static String address(Activity page) {
        // Fails at once if the tap opened some other screen, before the cast to WebView.
        assertTrue(page instanceof hz_account_instruction3);
        return shadowOf((WebView) page.findViewById(R.id.include_web_view)).getLastLoadedUrl();
    }

    @Test
    public void theCategoriesLeadToTheirEntriesAndAnEntryToItsPage() throws IOException {
        loginAs("1", "13800000001", "业主一");
        hz_MyAct my = myTab();
        ListView menu = my.findViewById(R.id.lv_my);
        // Position 2 of the My tab's menu is the help row.
        menu.performItemClick(null, 2, 2);

        Activity classes = next(my);
        assertTrue(classes instanceof hz_account_instruction);
        // The categories arrive from the backend, so the test waits until all three rows are
        // there.
        idleUntil("the categories", () -> rows(classes.findViewById(R.id.listview)).size() == 3);
        assertEquals(List.of("账号与登录", "工地管理", "好友与消息"), rows(classes.findViewById(R.id.listview)));

        // Category 1 is 工地管理, and its three entries follow.
        Activity entries = tap(classes, 1);
        idleUntil("the entries", () -> rows(entries.findViewById(R.id.listview)).size() == 3);
        assertEquals(List.of("如何创建工地", "如何邀请工地成员", "如何提交工地流程"), rows(entries.findViewById(R.id.listview)));

        String first = address(tap(entries, 0));
        assertEquals("http://203.0.113.10:8081/Home/help/21", first);
        String html = page(first);
        assertTrue(html, html.contains("<h1>如何创建工地</h1>") && html.contains("填写小区、栋号、户型"));
        // Opening a second entry checks that each position loads its own page, not the first one
        // again.
        html = page(address(tap(entries, 1)));
        assertTrue(html, html.contains("<h1>如何邀请工地成员</h1>") && html.contains("选择好友并设置其身份"));
    }
}

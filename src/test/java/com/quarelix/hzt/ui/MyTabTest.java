/*
 * Checks the My tab for each of the five roles in turn. For each role it logs in, launches the tab
 * and waits for the name and portrait to load. It then clicks every menu row and pairs the row's
 * text with the simple class name of the activity that row started. The pairs for role t+1 must
 * equal MENUS[t] in order, and the settings icon must open SettingsActivity for every role.
 */
package com.quarelix.hzt.ui;

import static com.quarelix.hzt.ui.HomeTabTest.opened;
import static com.quarelix.hzt.ui.HomeTabTest.rows;
import static com.quarelix.hzt.ui.HomeTabTest.shownColour;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The My tab: the user's header from user/GetUserInfo and the menu of each role. */
public class MyTabTest extends AppTestBase {

    /**
     * One array per role: index t holds role t+1. Each entry is the row text, then =, then the
     * simple class name of the screen it opens. Order counts because the entries are compared as a
     * list.
     */
    private static final String[][] MENUS = {
            {"我的工地=hz_my_local", "好友工地=hz_friends_local", "用户使用说明=hz_account_instruction",
                    "我的钱包=ShowMyWalletActivity"},
            {"我的工地=hz_my_local_2", "我的案例=hz_my_case", "我的钱包=ShowMyWalletActivity", "设置=SettingsActivity",
                    "用户使用说明=hz_account_instruction"},
            {"我的工地=hz_my_local_3", "设置=SettingsActivity", "用户使用说明=hz_account_instruction",
                    "我的钱包=ShowMyWalletActivity"},
            {"我的工地=hz_my_local_4", "我的作品=hz_my_case", "设置=SettingsActivity",
                    "用户使用说明=hz_account_instruction", "我的钱包=ShowMyWalletActivity"},
            {"我的业主=MyOwnerActivity", "营销工地=MarketingConstructionsiteActivity", "我的品牌=MyBrandActivity",
                    "我的产品=MyProductActivity", "我的优惠券=MyDiscountCouponActivity", "我的消费记录=MyConsumeActivity",
                    "我的钱包=ShowMyWalletActivity", "公司信息=CompanyActivity"}};

    public static hz_MyAct myTab() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), hz_MyAct.class));
    }

    @Test
    public void eachRoleSeesItsHeaderAndItsMenuWhoseRowsOpenTheirScreens() {
        // Each pass logs in as a new role with its own phone number, and the tab launched next
        // shows whoever logged in last.
        for (int t = 0; t < 5; t++) {
            JsonObject me = loginAs(String.valueOf(t + 1), "1380000000" + (t + 1), "用户" + (t + 1));
            // Set on the user object that loginAs returned, before the tab is launched. The
            // portrait wait below expects the header to load this picture.
            me.addProperty("Portrait", "http://203.0.113.10:8081/Test/B.jpg");
            hz_MyAct my = myTab();
            TextView name = my.findViewById(R.id.tv_my_name);
            idleUntil("the user's name", () -> name.getText().length() > 0);
            assertEquals("用户" + (t + 1), name.getText().toString());
            assertEquals("惠装号：" + me.get("UserId").getAsString(), ((TextView) my.findViewById(R.id.tv_my_hzh)).getText().toString());
            // The expected role text is ROLES[t + 1], indexed by role number, not by the loop
            // index.
            assertEquals("（" + ROLES[t + 1] + "）", ((TextView) my.findViewById(R.id.tv_my_role)).getText().toString());
            // The portrait counts as shown once the image view displays this blue, read through
            // shownColour.
            idleUntil("the portrait", () -> shownColour(my.findViewById(R.id.iv_head_portrait)) == Color.rgb(0x1E, 0x88, 0xE5));

            ListView menu = my.findViewById(R.id.lv_my);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                // Reading the start record consumes it, so each row is paired only with the screen
                // it started itself.
                menu.performItemClick(null, i, i);
                Intent started = shadowOf(my).getNextStartedActivity();
                // The greedy regex strips everything up to the last dot. For example,
                // com.quarelix.hzt.ui.settings.SettingsActivity becomes SettingsActivity.
                shown.add(rows(menu).get(i) + "=" + started.getComponent().getClassName().replaceAll(".*\\.", ""));
            }
            assertEquals(List.of(MENUS[t]), shown);
            assertEquals("SettingsActivity", opened(my, R.id.hz_MyAct_set));
        }
    }
}

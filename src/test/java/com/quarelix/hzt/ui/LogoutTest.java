package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.ui.settings.SettingsActivity;
import com.quarelix.hzt.wyn.tools.BaseParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LogoutTest extends AppTestBase {

    @Test
    public void settingsLogOutClearsTheSessionAndTheNextStartAsksForALogin() {
        loginAs("4", "13800000005", "设计师甲");
        String uuid = BaseParam.uuid;
        hz_new_LauncherAct main = launch(new Intent(RuntimeEnvironment.getApplication(), hz_new_LauncherAct.class));
        main.getTabHost().setCurrentTab(3);
        Activity mine = main.getLocalActivityManager().getCurrentActivity();
        mine.findViewById(R.id.hz_MyAct_set).performClick();
        Activity settings = launch(shadowOf(mine).getNextStartedActivity());
        assertTrue(settings instanceof SettingsActivity);

        settings.findViewById(R.id.im_settings_logout).performClick();
        Activity login = next(main);

        assertTrue(login instanceof hz_LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(backend.userOf(uuid));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hztaccount", 0);
        for (String key : new String[]{"uuid", "UserId", "role", "mobile", "password", "account"}) {
            assertEquals(key, "", prefs.getString(key, ""));
        }
        assertEquals("", BaseParam.uuid + BaseParam.hzh + BaseParam.role + BaseParam.mobile);
        assertTrue(JPushInterface.isPushStopped(login));

        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(next(splash) instanceof hz_LoginActivity);
    }
}

/*
 * Covers both ways a session ends: the logout button on the settings screen, and the dialog shown
 * when the messaging SDK reports a login on another device. Each test reads the session uuid while
 * logged in. After logging out it checks that backend no longer maps that uuid to a user and that
 * the "hztaccount" preferences hold no uuid. The settings path also checks every stored account
 * key, the BaseParam statics, that push is stopped, and that a cold start now routes to the login
 * screen. The kick-off path checks that user/LogOut was called, then signs in again and expects
 * the SDK to reconnect.
 */
package com.quarelix.hzt.ui;

import static com.quarelix.hzt.ui.account.LoginTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.dialog.ECAlertDialog;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.ui.settings.SettingsActivity;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.AccountApi;

public class LogoutTest extends AppTestBase {

    @Test
    public void settingsLogOutClearsTheSessionAndTheNextStartAsksForALogin() {
        loginAs("4", "13800000005", "设计师甲");
        // Read now, because logout empties BaseParam.uuid and this value is still needed to ask
        // backend about the old session.
        String uuid = BaseParam.uuid;
        hz_new_LauncherAct main = launch(new Intent(RuntimeEnvironment.getApplication(), hz_new_LauncherAct.class));
        // Index 3 is the fourth tab. Its screen runs inside the tab host's LocalActivityManager,
        // so the click has to go to that hosted activity, not to main.
        main.getTabHost().setCurrentTab(3);
        Activity mine = main.getLocalActivityManager().getCurrentActivity();
        mine.findViewById(R.id.hz_MyAct_set).performClick();
        // The settings button only records a start request, so the recorded intent is launched
        // here to get a live SettingsActivity.
        Activity settings = launch(shadowOf(mine).getNextStartedActivity());
        assertTrue(settings instanceof SettingsActivity);

        settings.findViewById(R.id.im_settings_logout).performClick();
        // The login screen is taken from main, the tab host, rather than from settings, which is
        // where the logout was tapped.
        Activity login = next(main);

        assertTrue(login instanceof hz_LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(backend.userOf(uuid));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hztaccount", 0);
        // Each key must be absent or empty: the "" default passes both cases. The key is the
        // assertion message, so a failure names the key that was kept.
        for (String key : new String[]{"uuid", "UserId", "role", "mobile", "password", "account"}) {
            assertEquals(key, "", prefs.getString(key, ""));
        }
        // One assertion covers all four statics. A null static would concatenate as the text null
        // and fail, just like leftover text would.
        assertEquals("", BaseParam.uuid + BaseParam.hzh + BaseParam.role + BaseParam.mobile);
        assertTrue(JPushInterface.isPushStopped(login));

        Context app = RuntimeEnvironment.getApplication();
        // The package's launcher intent replays a cold start. With no stored session, the first
        // screen must hand over to login, not to the main tabs.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(next(splash) instanceof hz_LoginActivity);
    }

    @Test
    public void aLoginOnAnotherDeviceShowsTheKickOffWhoseButtonLogsOut() {
        // The user is created directly in backend. The login itself goes through the real login
        // screen and its signIn steps.
        AccountApi.addUser(backend, "13800000006", "abc123", "1", "业主乙");
        ActivityController<hz_LoginActivity> first = Robolectric.buildActivity(hz_LoginActivity.class).setup();
        signIn(first.get(), "13800000006", "abc123");
        Activity main = next(first.get());
        assertTrue(main instanceof hz_new_LauncherAct);
        first.pause().stop().destroy(); // finished on login, as the platform then destroys it
        ((hz_new_LauncherAct) main).onResume(); // back from another screen
        String uuid = BaseParam.uuid;

        // The kick-off arrives asynchronously, so the test waits until the newest alert is an
        // ECAlertDialog.
        ECDevice.kickOffForTest();
        idleUntil("the kick-off", () -> ShadowAlertDialog.getLatestAlertDialog() instanceof ECAlertDialog);
        // One more idle lets any second kick-off dialog that was posted late show as well, so the
        // count below would catch a duplicate.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ECAlertDialog).count());
        AlertDialog kickOff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异地登陆", shadowOf(kickOff).getTitle());
        assertEquals(main.getString(R.string.im_kickoff), shadowOf(kickOff).getMessage());
        // The positive button is the one that logs out. Its request appears in backend.log as a
        // path starting with user/LogOut?.
        kickOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = next(main);

        assertTrue(login instanceof hz_LoginActivity);
        // The whole log is the failure message, so a failure lists every request the app made.
        assertTrue(backend.log.toString(), backend.log.stream().anyMatch(l -> l.startsWith("user/LogOut?")));
        assertNull(backend.userOf(uuid));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("hztaccount", 0).getString("uuid", ""));
        // Signing in again on the same login screen must reach the tabs and leave the SDK
        // connected, so the kick-off must not block a new connection.
        signIn(login, "13800000006", "abc123");
        assertTrue(next(login) instanceof hz_new_LauncherAct);
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());
    }
}

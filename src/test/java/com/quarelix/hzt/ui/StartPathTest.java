/*
 * Starts the app the way the launcher would and follows where it lands. The splash screen asks the
 * backend for the user by the saved uuid, then opens either the login screen or the four-tab
 * launcher. startFromLauncher resolves the package's own launch intent, so the entry point
 * declared in the manifest is what gets tested. Each test checks the first logged backend call, or
 * the role and VIP state copied into BaseParam.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.wyn.tools.BaseParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class StartPathTest extends AppTestBase {

    private static Activity startFromLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void aFreshInstallLandsOnTheLoginScreen() {
        Activity splash = startFromLauncher();
        assertTrue(splash instanceof hz_LoginingAct);
        assertTrue(next(splash) instanceof hz_LoginActivity);
        // With no saved session, the uuid in the request is empty.
        assertEquals("user/GetUser?{issecret=false, uuid=}", backend.log.get(0));
    }

    @Test
    public void aKnownSessionLogsInAndOpensTheFourTabs() {
        JsonObject user = loginAs("2", "13800000002", "装修一");
        user.addProperty("IsVip", "1");
        // Clearing the role first shows that the launch path fills it in from the user that
        // loginAs set up.
        BaseParam.role = "";

        Activity launcher = next(startFromLauncher());

        assertTrue(launcher instanceof hz_new_LauncherAct);
        assertEquals("装修公司", BaseParam.role);
        assertTrue(BaseParam.isvip);
        // The login path writes a non-empty push id back to the user record.
        assertFalse(user.get("JPushId").getAsString().isEmpty());
        TabActivity tabs = (TabActivity) launcher;
        assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof hz_HomeAct);
        // Index 3 is the fourth and last tab, the My screen.
        tabs.getTabHost().setCurrentTab(3);
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof hz_MyAct);
    }

    @Test
    public void aSavedSessionThatTheBackendNoLongerKnowsLandsOnTheLoginScreen() {
        loginAs("1", "13800000001", "业主一");
        // The reset drops the user while the app keeps its saved uuid, which still goes out on the
        // first request.
        backend.reset();

        assertTrue(next(startFromLauncher()) instanceof hz_LoginActivity);
        assertEquals("user/GetUser?{issecret=false, uuid=testAndroid13800000001}", backend.log.get(0));
    }
}

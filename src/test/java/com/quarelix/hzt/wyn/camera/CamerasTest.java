/*
 * Covers a site's cameras on the owner's camera_home and on the camera_home_limit screen. Cameras
 * are bound through CameraTestBase.bound, and the screens open through cameras(), which puts the
 * site in AppStatic.local_id. The owner test plays a camera, renames one, and unbinds one, reading
 * the list through rows(). The manager test opens the limited screen and gets a playback screen
 * that cannot connect. The last test checks that a blank name is refused and that a user with no
 * part in the site is turned away.
 */
package com.quarelix.hzt.wyn.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.Table;

/** A site's cameras: the list, play, rename, unbind, the read-only list. */
public class CamerasTest extends CameraTestBase {

    @Test
    public void theOwnerPlaysRenamesAndUnbindsTheSitesCameras() {
        JsonObject site = site(loginAs("1", "13900000001", "业主甲"));
        bound(site, 12345678, "客厅");
        bound(site, 87654321, "");
        // Lists only 12345678 with an address. The manager test sets nothing, and its playback
        // reports that it cannot connect. The @After in CameraTestBase clears the property.
        System.setProperty("hzt.cameras", "12345678:192.168.1.20");
        Activity home = cameras(site, camera_home.class, "普通用户");
        ListView list = home.findViewById(R.id.ll_device_list);
        // A camera bound with an empty Des is listed by its device id.
        assertEquals(Arrays.asList("客厅", "87654321"), rows(list, 2));
        // Opened with from "普通用户", the screen hides the add-device button.
        assertEquals(View.GONE, home.findViewById(R.id.btn_add_device).getVisibility());

        list.performItemClick(null, 0, 0);
        Activity play = next(home);
        assertEquals(camera_play.class, play.getClass());
        assertEquals(Arrays.asList("返回", "客厅", "摄像头 12345678\n实时画面"), texts(play.getWindow().getDecorView()));

        // Long-presses the second row, 87654321, and picks the rename item from its menu.
        menu(list, 1, "设置名称");
        ShadowActivity.IntentForResult rename = shadowOf(home).getNextStartedActivityForResult();
        Activity name = launch(rename.intent);
        ((EditText) name.findViewById(R.id.et_setting_name)).setText("门口");
        name.findViewById(R.id.btn_confirm).performClick();
        toast("摄像头名称设置成功");
        assertTrue(name.isFinishing());
        // Even a cancelled result makes the list reload, and it now shows the new name.
        shadowOf(home).receiveResult(rename.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("客厅", "门口"), rows(list, 2));

        menu(list, 0, "解绑设备");
        toast("摄像头解绑成功");
        assertEquals(Arrays.asList("门口"), rows(list, 1));
        // Unbinding removed one of the two rows in cameraBinds.
        assertEquals(1, backend.table("cameraBinds").all().size());
    }

    @Test
    public void aProjectManagerWatchesTheCamerasOnly() {
        JsonObject owner = AccountApi.addUser(backend, "13900000001", "abc123", "1", "业主甲");
        JsonObject pm = loginAs("3", "13900000003", "项目经理乙");
        JsonObject site = site(owner, "ProjectManagerId", Table.str(pm, "UserId"));
        bound(site, 12345678, "客厅");
        // A null from puts no extra on the intent.
        Activity home = cameras(site, camera_home_limit.class, null);
        ListView list = home.findViewById(R.id.ll_device_list);
        rows(list, 1);
        // rows() builds views from the adapter, so the test also waits for the ListView to draw
        // its child before reading the window's texts.
        idleUntil("the row drawn", () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("返回", "工地摄像头", "客厅"), texts(home.getWindow().getDecorView()));

        list.performItemClick(null, 0, 0);
        Activity play = next(home);
        assertEquals(camera_play_limit.class, play.getClass());
        toast("连接摄像头失败");
        assertEquals("摄像头 12345678\n无法连接", ((TextView) play.findViewById(R.id.lv_play)).getText().toString());
    }

    @Test
    public void onlyTheSitesPeopleSeeItsCamerasAndARenameNeedsAName() {
        JsonObject owner = loginAs("1", "13900000001", "业主甲");
        JsonObject site = site(owner);
        bound(site, 12345678, "客厅");
        Activity home = cameras(site, camera_home.class, "普通用户");
        menu(home.findViewById(R.id.ll_device_list), 0, "设置名称");
        Activity name = launch(shadowOf(home).getNextStartedActivityForResult().intent);
        // The rename screen opens filled with the current name.
        assertEquals("客厅", ((EditText) name.findViewById(R.id.et_setting_name)).getText().toString());
        ((EditText) name.findViewById(R.id.et_setting_name)).setText("");
        name.findViewById(R.id.btn_confirm).performClick();
        // An empty name is refused without a backend call, so the toast is read at once.
        assertEquals("摄像头名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        // This new login is neither the site's owner nor its manager, so the limited screen
        // refuses the site.
        loginAs("1", "13900000009", "路人");
        cameras(site, camera_home_limit.class, null);
        toast("无权查看该工地");
    }
}

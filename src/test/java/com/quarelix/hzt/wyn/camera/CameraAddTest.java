/*
 * Tests adding cameras to a site in four ways: typing an ID, scanning one, a LAN search, and Wi-Fi
 * smart link. It also checks that a camera cannot be bound to two sites. Screens started for a
 * result are launched by hand from the recorded intent, and their results are passed back with
 * receiveResult. After that the camera list and the backend cameras and cameraBinds tables are
 * checked. The system property hzt.cameras lists devId:ip pairs that the LAN search and smart link
 * answer with, so it must be set before those screens look for cameras.
 */
package com.quarelix.hzt.wyn.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.macrovideo.sdk.smartlink.SmarkLinkTool;
import com.quarelix.hzt.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Table;

/** Adding a camera to a site: by its ID typed or scanned, by a LAN search, by Wi-Fi smart link. */
public class CameraAddTest extends CameraTestBase {

    @Test
    public void aCameraIdScannedIsBoundToTheSite() {
        JsonObject site = site(loginAs("1", "13900000001", "业主甲"));
        Activity home = cameras(site, camera_home.class, "普通用户");
        ListView list = home.findViewById(R.id.ll_device_list);
        // While the site has no camera the list is GONE and the add buttons show in its place.
        idleUntil("the add buttons", () -> list.getVisibility() == View.GONE);
        home.findViewById(R.id.btn_add_device).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(home).getNextStartedActivityForResult();
        Activity add = launch(toAdd.intent);

        add.findViewById(R.id.iv_scan_device).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(add).getNextStartedActivityForResult();
        Activity scan = launch(toScan.intent);
        ((EditText) scan.findViewById(R.id.et_scan_result)).setText("1234567");
        scan.findViewById(R.id.btn_scan_ok).performClick();
        // Seven characters are refused; an ID needs at least eight.
        assertEquals("设备ID不能少于8位", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.et_scan_result)).setText("6612345678");
        scan.findViewById(R.id.btn_scan_ok).performClick();
        assertTrue(scan.isFinishing());
        shadowOf(add).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("12345678", ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());

        add.findViewById(R.id.btn_add_device).performClick();
        assertTrue(add.isFinishing());
        // The home screen gets RESULT_CANCELED with no data, yet it still shows the bind toast and
        // reloads its list.
        shadowOf(home).receiveResult(toAdd.intent, Activity.RESULT_CANCELED, null);
        toast("摄像头绑定成功");
        assertEquals(Arrays.asList("12345678"), rows(list, 1));
        JsonObject camera = camera(site, 12345678);
        // A camera added by ID is stored with port 8800, user admin and an empty password.
        assertEquals(Arrays.asList("8800", "admin", ""), Arrays.asList(Table.str(camera, "nPort"),
                Table.str(camera, "strUsername"), Table.str(camera, "strPassword")));
    }

    @Test
    public void aCameraFoundOnTheLanIsBoundToTheSite() {
        JsonObject site = site(loginAs("2", "13900000002", "好家装修"));
        // The LAN search answers with camera 12345678 at 192.168.1.20.
        System.setProperty("hzt.cameras", "12345678:192.168.1.20");
        Activity home = cameras(site, camera_home.class, "装修公司");
        // With the 装修公司 role the card button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.btn_card).getVisibility());
        Intent toAdd = add(home);
        Activity add = launch(toAdd);
        add.findViewById(R.id.btn_search_device).performClick();
        Activity search = next(add);
        ListView found = search.findViewById(R.id.ll_device_list);
        idleUntil("the camera found", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("12345678"), texts(found.getAdapter().getView(0, null, found)));

        found.performItemClick(null, 0, 0);
        // One click on a found camera binds it and closes both the search and the add screens.
        assertTrue(search.isFinishing() && add.isFinishing());
        shadowOf(home).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("12345678"), rows(home.findViewById(R.id.ll_device_list), 1));
        // The address from the search is stored as the camera's server.
        assertEquals("192.168.1.20", Table.str(camera(site, 12345678), "strServer"));
    }

    @Test
    public void aSearchLeftWithNothingFoundScansNoMore() throws InterruptedException {
        JsonObject site = site(loginAs("2", "13900000002", "好家装修"));
        Activity add = launch(add(cameras(site, camera_home.class, "装修公司")));
        add.findViewById(R.id.btn_search_device).performClick();
        ActivityController<camera_search_device> search = Robolectric
                .buildActivity(camera_search_device.class, shadowOf(add).getNextStartedActivity()).setup();
        // Leaving through the top-left button and destroying the screen must stop the search. The
        // sleep lets a scan already running finish.
        search.get().findViewById(R.id.include_rl_left).performClick();
        search.pause().stop().destroy();
        Thread.sleep(1500); // the scan under way when the screen went ends

        // A camera only becomes findable after the screen is gone. If the list still has no
        // adapter after 2.5 s and an idle looper, no later scan ran or delivered anything.
        System.setProperty("hzt.cameras", "12345678:192.168.1.20");
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) search.get().findViewById(R.id.ll_device_list)).getAdapter());
    }

    @Test
    public void aCameraGivenTheWifiBySmartLinkIsBoundWithItsConfigId() {
        JsonObject site = site(loginAs("1", "13900000001", "业主甲"));
        Activity home = cameras(site, camera_home.class, "普通用户");
        idleUntil("the add buttons", () -> home.findViewById(R.id.btn_wifi_config).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.btn_wifi_config).performClick();
        ShadowActivity.IntentForResult toWifi = shadowOf(home).getNextStartedActivityForResult();
        Activity wifi = launch(toWifi.intent);
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("HomeWifi");
        ((EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("");
        // With the password empty, the configuration does not start and this toast shows instead.
        wifi.findViewById(R.id.btn_start_config).performClick();
        toast("WIFI名称和密码不能为空");

        ((EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("wifi-pass");
        wifi.findViewById(R.id.btn_start_config).performClick();
        // Smart link receives exactly the typed network name and password.
        assertEquals(Arrays.asList("HomeWifi", "wifi-pass"), Arrays.asList(SmarkLinkTool.getLastSsid(), SmarkLinkTool.getLastPassword()));
        // Both cameras answer the smart link, so both are bound.
        System.setProperty("hzt.cameras", "12345678:192.168.1.20,87654321:192.168.1.21");
        idleUntil("the camera to answer", wifi::isFinishing);
        shadowOf(home).receiveResult(toWifi.intent, Activity.RESULT_CANCELED, null);
        // each bind reloads the list, then asks for the card: three asks once both reloads are in
        idleUntil("both reloads", () -> backend.log.stream().filter(l -> l.startsWith("Camera/GetCameraCard")).count() == 3);
        assertEquals(Arrays.asList("12345678", "87654321"), rows(home.findViewById(R.id.ll_device_list), 2));
        for (int devId : new int[]{12345678, 87654321}) {
            // Both cameras are stored with the config id of the last smart-link run.
            assertEquals(String.valueOf(SmarkLinkTool.getLastConfigId()), Table.str(camera(site, devId), "nConfigID"));
        }
    }

    @Test
    public void aCameraIdIsNeededAndACameraBindsToOneSiteOnly() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        JsonObject other = site(me);
        // Camera 12345678 is already bound to another site of the same user before this site is
        // opened.
        bound(other, 12345678, "");
        JsonObject site = site(me);
        Activity home = cameras(site, camera_home.class, "普通用户");
        Intent toAdd = add(home);
        Activity add = launch(toAdd);
        add.findViewById(R.id.btn_add_device).performClick();
        // An empty ID is refused before anything is sent.
        toast("设备ID不能为空");
        ((EditText) add.findViewById(R.id.et_device_id)).setText("12345678");
        add.findViewById(R.id.btn_add_device).performClick();
        shadowOf(home).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        toast("该摄像头已被绑定");
        // The second bind is refused with 该摄像头已被绑定, and the first bind is the only row left.
        assertEquals(1, backend.table("cameraBinds").all().size());
    }

    /** Opens the add screen from the top-right menu of camera_home. */
    private static Intent add(Activity home) {
        home.findViewById(R.id.include_rl_right).performClick();
        // The menu is checked to offer these two entries in this order, and 添加已联网设备 is chosen.
        assertEquals(Arrays.asList("WIFI智能快配", "添加已联网设备"), pick("添加已联网设备"));
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** The camera with this device ID that the stand-in holds bound to site. */
    private JsonObject camera(JsonObject site, int devId) {
        // Device IDs are stored as strings, so the int is converted before the lookup.
        JsonObject c = backend.table("cameras").first("nDevID", String.valueOf(devId));
        // The lookup fails unless the camera's bind row points at this site's Id, so it also
        // proves which site the camera went to.
        assertEquals(Table.str(site, "Id"), Table.str(backend.table("cameraBinds").first("CameraId", Table.str(c, "Id")), "ProjectId"));
        return c;
    }
}

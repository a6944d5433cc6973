/*
 * Checks the main tab host: the bar's buttons switch hosted activities and mark one label, two
 * back presses finish it, and a badge follows pending friend requests. To create a pending
 * request, the test acts as a second device. It adds another user with its own session uuid, and
 * call then sends raw HTTP GETs to backend under that uuid. The badge is expected to show once the
 * launcher loads. After the request is rejected over HTTP, the RECEIVERADDFRIEND broadcast makes
 * the launcher look again and hide the badge.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;

public class MainTabsTest extends AppTestBase {

    /** A device with this uuid asks the stand-in: path?uuid=..&k=v.. */
    private String call(String uuid, String path, String... kv) throws IOException {
        // Every query starts with issecret=false and the uuid, followed by the kv pairs in order.
        // Only values are URL-encoded, names are not. For example, call("u", "user/RejectApply",
        // "id", "7") requests api/user/RejectApply?issecret=false&uuid=u&id=7.
        StringBuilder q = new StringBuilder("?issecret=false&uuid=").append(URLEncoder.encode(uuid, StandardCharsets.UTF_8));
        // kv must hold an even count of strings, a name then a value. With an odd count, kv[i + 1]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        // Proxy.NO_PROXY sends the request straight to backend.url(), bypassing any system proxy
        // setting.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/" + path + q).openConnection(Proxy.NO_PROXY);
        // HttpURLConnection.getInputStream throws for an error status, so a refused call fails the
        // test with an IOException instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A second user, on their own device, asks the logged-in one to be friends. */
    private void friendRequestFrom(String phone, JsonObject to) throws IOException {
        // The session uuid is built from the phone number, so each requester created this way gets
        // a distinct device identity.
        JsonObject other = AccountApi.addUser(backend, phone, "abc123", "2", "装修" + phone);
        AccountApi.session(backend, other, "otherAndroid" + phone);
        // The reply must contain "State":"true" with the value as a JSON string, or the request
        // was not stored.
        assertTrue(call("otherAndroid" + phone, "user/ApplyFriend", "targetid", to.get("UserId").getAsString(),
                "applystr", "你好").contains("\"State\":\"true\""));
    }

    /** The main tabs as the splash opens them for a known session. */
    private static hz_new_LauncherAct launcher() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), hz_new_LauncherAct.class));
    }

    /**
     * A tab counts as selected when its label's current text colour equals the tab_tv_press colour
     * resource.
     */
    private static boolean marked(Activity a, int textId) {
        return ((TextView) a.findViewById(textId)).getCurrentTextColor() == a.getColor(R.color.tab_tv_press);
    }

    private static void back(Activity a) {
        // Only an ACTION_DOWN is dispatched, with no ACTION_UP, so the assertions below hold only
        // if the launcher acts on the key-down event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theBarSwitchesTheFourTabsAndBackTwiceLeaves() throws IOException {
        JsonObject me = loginAs("1", "13800000001", "业主甲");
        friendRequestFrom("13800000002", me);
        hz_new_LauncherAct main = launcher();
        View badge = main.findViewById(R.id.main_noread_add);
        // The badge is driven by the request made above, and it shows asynchronously after the
        // launcher starts.
        idleUntil("the friend-request badge", () -> badge.getVisibility() == View.VISIBLE);

        // main_ll_three is tab index 2, the contacts screen. Only the chosen label may carry the
        // pressed colour, so the previously marked one must lose it.
        main.findViewById(R.id.main_ll_three).performClick();
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof hz_ContactsAct);
        assertTrue(marked(main, R.id.main_tv_three));
        assertFalse(marked(main, R.id.main_tv_one));
        main.findViewById(R.id.main_ll_two).performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof hz_ConversationAct);
        assertTrue(marked(main, R.id.main_tv_two));
        assertFalse(marked(main, R.id.main_tv_three));

        // The first back press only shows the exit toast and keeps main open; the second one
        // finishes it.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theBadgeGoesOnceTheRequestIsAnswered() throws IOException {
        JsonObject me = loginAs("3", "13800000003", "经理甲");
        friendRequestFrom("13800000004", me);
        hz_new_LauncherAct main = launcher();
        View badge = main.findViewById(R.id.main_noread_add);
        idleUntil("the friend-request badge", () -> badge.getVisibility() == View.VISIBLE);

        // Res is the list of requests pending for this user. The first entry's Id is the one made
        // by friendRequestFrom above.
        String id = JsonParser.parseString(call(BaseParam.uuid, "user/GetApplyMyUsers")).getAsJsonObject()
                .getAsJsonArray("Res").get(0).getAsJsonObject().get("Id").getAsString();
        call(BaseParam.uuid, "user/RejectApply", "id", id);
        // Rejecting over HTTP sends the app no notice, so the broadcast that the launcher listens
        // for is sent by hand to make it recount.
        main.sendBroadcast(new Intent("RECEIVERADDFRIEND"));
        idleUntil("the badge hidden", () -> badge.getVisibility() == View.GONE);
    }
}

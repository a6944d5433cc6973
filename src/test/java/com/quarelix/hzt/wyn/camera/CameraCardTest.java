/*
 * Activates a site's install card from the camera home screen. The card button opens
 * camera_card_add for a result, and after activation the home screen shows the card's number and
 * disables the button. activate fills the number and password fields, clears earlier toasts, and
 * clicks the add button. Cards are created straight in the backend with CameraApi.addCard. One
 * test binds a card to the site. The other checks each refusal: a blank password, an unknown card,
 * a wrong password, and a card that already has a ProjectId.
 */
package com.quarelix.hzt.wyn.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.backend.CameraApi;
import standin.backend.Table;

/** The site's install card: activated by number and password, only a card that the backend holds. */
public class CameraCardTest extends CameraTestBase {

    @Test
    public void theOwnerActivatesAnInstallCardThatCameraHomeThenShows() {
        JsonObject site = site(loginAs("1", "13900000001", "业主甲"));
        JsonObject card = CameraApi.addCard(backend, "HZ20240001", "836152");
        Activity home = cameras(site, camera_home.class, "普通用户");
        Button btn = home.findViewById(R.id.btn_card);
        // Waits until the home screen has asked the backend for the site's card before clicking,
        // so the button is not tapped while that request is still out.
        idleUntil("the card asked", () -> backend.log.stream().anyMatch(l -> l.startsWith("Camera/GetCameraCard")));
        btn.performClick();
        // Home starts the card screen for a result. The test launches that intent itself and later
        // feeds a result back.
        ShadowActivity.IntentForResult toCard = shadowOf(home).getNextStartedActivityForResult();
        Activity add = launch(toCard.intent);
        assertEquals(camera_card_add.class, add.getClass());

        activate(add, "HZ20240001", "836152");
        toast("安装卡激活成功");
        assertTrue(add.isFinishing());
        // Activation writes the site's Id into the card's ProjectId.
        assertEquals(Table.str(site, "Id"), Table.str(card, "ProjectId"));
        // The result sent back is RESULT_CANCELED, yet the button still updates, so the home
        // screen reloads the card whatever the result code.
        shadowOf(home).receiveResult(toCard.intent, Activity.RESULT_CANCELED, null);
        idleUntil("the card shown", () -> btn.getText().toString().equals("已激活安装卡:HZ20240001"));
        assertFalse(btn.isClickable());
    }

    @Test
    public void onlyACardThatTheBackendHoldsWithItsPasswordAndUnusedActivates() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        Activity home = cameras(site(me), camera_home.class, "普通用户");
        home.findViewById(R.id.btn_card).performClick();
        Activity add = next(home);
        activate(add, "HZ20240001", "");
        // An empty password is refused without a backend call, so the toast is read at once rather
        // than waited for.
        assertEquals("卡号和密码都不能为空", ShadowToast.getTextOfLatestToast());
        activate(add, "HZ20240001", "836152");
        // No card exists yet, so even the right number and password are refused.
        toast("卡号或密码错误");

        JsonObject card = CameraApi.addCard(backend, "HZ20240001", "836152");
        activate(add, "HZ20240001", "000000");
        toast("卡号或密码错误");
        // The wrong password left the card unbound.
        assertEquals("", Table.str(card, "ProjectId"));

        // Binding the card to a site by hand makes it count as used.
        card.addProperty("ProjectId", Table.str(site(me), "Id"));
        activate(add, "HZ20240001", "836152");
        toast("该安装卡已被使用");
        assertFalse(add.isFinishing());
    }

    private static void activate(Activity add, String number, String password) {
        ((EditText) add.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) add.findViewById(R.id.et_card_pwd)).setText(password);
        // Both failed activations show the same toast text, so clearing here makes toast() wait
        // for this click's toast rather than the previous one.
        ShadowToast.reset();
        add.findViewById(R.id.btn_start_add).performClick();
    }
}

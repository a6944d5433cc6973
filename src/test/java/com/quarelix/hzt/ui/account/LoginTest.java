/*
 * Tests the login screen: a password login from a known device, refusals for bad input, and the
 * SMS-code step for a user whose session belongs to another device. A successful login is checked
 * through the hztaccount preferences, the static BaseParam fields, the push tags and the IM
 * connect state. Users are created in the backend with AccountApi, and elsewhere also gives them a
 * session for a different device id.
 */
package com.quarelix.hzt.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.SDKCoreHelper;
import com.quarelix.hzt.ui.hz_new_LauncherAct;
import com.quarelix.hzt.wyn.account.hz_LoginActivityCode;
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.yuntongxun.ecsdk.ECDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;

public class LoginTest extends AppTestBase {

    /** The login screen as the splash opens it when there is no session. */
    private static hz_LoginActivity loginScreen() {
        // The activity is started directly with an explicit intent rather than through the splash.
        return launch(new Intent(RuntimeEnvironment.getApplication(), hz_LoginActivity.class));
    }

    /**
     * This fills in both fields and clicks sign-in but does not wait. Callers wait on a toast or
     * on next for the outcome.
     */
    public static void signIn(Activity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.mobileEt)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(pwd);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so each call has to come right after the action that
        // shows that text.
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user who has logged in on another device only. */
    private JsonObject elsewhere(String type, String phone) {
        JsonObject user = AccountApi.addUser(backend, phone, "abc123", type, "用户" + phone);
        // The session's device id differs from this device's, so the login treats this device as a
        // new one.
        AccountApi.session(backend, user, "otherAndroid" + phone);
        return user;
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the login writes its session to this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("hztaccount", 0);
    }

    @Test
    public void aPasswordLoginSavesTheSessionAndOpensTheTabs() {
        // User type "3" is saved with the role 项目经理, as checked below.
        JsonObject user = AccountApi.addUser(backend, "13800000001", "abc123", "3", "项目经理甲");
        hz_LoginActivity login = loginScreen();

        signIn(login, "13800000001", "abc123");
        Activity launcher = next(login);

        assertTrue(launcher instanceof hz_new_LauncherAct);
        // An extra of 1 marks a launch that came from login; -1 would mean the extra is missing.
        assertEquals(1, launcher.getIntent().getIntExtra("launcher_from", -1));
        String uuid = prefs().getString("uuid", "");
        // assertSame shows that the saved uuid leads the backend back to this very user object.
        assertSame(user, backend.userOf(uuid));
        assertEquals(uuid, BaseParam.uuid);
        assertEquals(user.get("UserId").getAsString(), prefs().getString("UserId", ""));
        assertEquals("项目经理", prefs().getString("role", ""));
        assertEquals("13800000001", prefs().getString("account", ""));
        // Only the account is kept, never the password.
        assertFalse(prefs().contains("password"));
        // After login the uuid is used as a push tag and the IM connection is made. The device's
        // push registration id is also sent to the backend user.
        assertTrue(JPushInterface.getTags().contains(uuid));
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());
        assertEquals(JPushInterface.getRegistrationID(login), user.get("JPushId").getAsString());
    }

    @Test
    public void aWrongPasswordOrPhoneIsRefusedWithItsMessage() {
        AccountApi.addUser(backend, "13800000001", "abc123", "1", "业主甲");
        hz_LoginActivity login = loginScreen();

        // An empty phone, a seven-digit phone and a wrong password are each refused in turn, each
        // with its own toast.
        signIn(login, "", "abc123");
        toast(login.getString(R.string.input_mobile_error));
        signIn(login, "1380000", "abc123");
        toast("请输入正确的手机号");
        signIn(login, "13800000001", "wrong1");
        toast("账号或密码错误");

        // After these refusals nothing has been started and no uuid has been saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("uuid", ""));
    }

    @Test
    public void aNewDeviceLogsInWithTheSmsCode() {
        JsonObject user = elsewhere("2", "13800000002");
        // The VIP flag is set only on the backend, and BaseParam is cleared. isvip and the role
        // below can then only come from this login.
        user.addProperty("IsVip", "1");
        BaseParam.isvip = false;
        BaseParam.role = "";
        hz_LoginActivity login = loginScreen();

        signIn(login, "13800000002", "abc123");
        toast("需要验证码验证成功再登录");
        Activity code = next(login);
        assertTrue(code instanceof hz_LoginActivityCode);
        ((EditText) code.findViewById(R.id.et_code)).setText(AccountApi.smsCode(backend, "13800000002"));
        code.findViewById(R.id.sign_in_button).performClick();
        // The launcher is started from the login activity, not from the code screen, so next is
        // asked of login.
        Activity launcher = next(login);

        assertTrue(code.isFinishing());
        assertTrue(launcher instanceof hz_new_LauncherAct);
        String uuid = prefs().getString("uuid", "");
        // The code login gets a fresh session instead of reusing the other device's.
        assertFalse(uuid.equals("otherAndroid13800000002"));
        assertSame(user, backend.userOf(uuid));
        assertEquals("装修公司", BaseParam.role);
        assertTrue(BaseParam.isvip);
        assertEquals("13800000002", prefs().getString("account", ""));
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheCountdownEndsInALoginAgain() {
        elsewhere("2", "13800000002");
        hz_LoginActivity login = loginScreen();
        signIn(login, "13800000002", "abc123");
        Activity code = next(login);
        TextView countdown = code.findViewById(R.id.btn_get_code);

        ((EditText) code.findViewById(R.id.et_code)).setText(AccountApi.smsCode(backend, "13800000002") + "0");
        code.findViewById(R.id.sign_in_button).performClick();
        toast("验证码错误");
        // A refused code leaves the countdown running, showing seconds, with the button disabled.
        assertTrue(countdown.getText().toString().endsWith("秒"));
        assertFalse(countdown.isEnabled());

        // Running the main looper 120 seconds ahead lets the countdown end. The button then reads
        // 请重新登录, and clicking it only closes the code screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("请重新登录", countdown.getText().toString());
        countdown.performClick();
        assertTrue(code.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

/*
 * Runs the forgot-password flow through its two screens, using the backend that AppTestBase holds.
 * Step one takes the phone, and step two takes the SMS code and the new password. The three
 * helpers type into fields, wait for a given toast, and sign in again from the login screen, which
 * stays open beneath the reset screens. One test checks that the new password replaces the old
 * one. The other checks that an unregistered phone, a blank code and a wrong code each stop the
 * flow with a toast and leave the stored password as it was.
 */
package com.quarelix.hzt.wyn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.ui.hz_new_LauncherAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;

public class ForgetPasswordTest extends AppTestBase {

    /**
     * Sets the text directly with setText and sends no key events. The cast requires the view to
     * be an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a toast with the same text that is still the latest
     * from an earlier step would satisfy the wait at once.
     */
    private static void toast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reuses the login activity that was launched at the start of the test.
     */
    private static void signIn(Activity login, String phone, String pwd) {
        type(login, R.id.mobileEt, phone);
        type(login, R.id.passwordEt, pwd);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void theCodeSetsANewPasswordThatLogsIn() {
        AccountApi.addUser(backend, "13700000001", "abc123", "4", "设计师甲");
        hz_LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), hz_LoginActivity.class));

        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity step1 = next(login);
        type(step1, R.id.et_mobile, "13700000001");
        step1.findViewById(R.id.next_in_button).performClick();
        Activity step2 = next(step1);
        // Step two arrives with the phone from step one already filled in.
        assertEquals("13700000001", ((EditText) step2.findViewById(R.id.et_mobile)).getText().toString());
        // The code is read from the backend for that phone, so no real SMS is needed.
        type(step2, R.id.et_code, AccountApi.smsCode(backend, "13700000001"));
        type(step2, R.id.et_pwd, "newpw888");
        step2.findViewById(R.id.next_in_button).performClick();
        toast("密码重设成功");
        assertTrue(step2.isFinishing());

        // The old password is now refused.
        signIn(login, "13700000001", "abc123");
        toast("账号或密码错误");
        signIn(login, "13700000001", "newpw888");
        assertTrue(next(login) instanceof hz_new_LauncherAct);
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeChangesNothing() {
        AccountApi.addUser(backend, "13700000001", "abc123", "4", "设计师甲");
        Activity step1 = launch(new Intent(RuntimeEnvironment.getApplication(), hz_ForgetActivity1.class));
        // This number was never added, so step one answers with the not-registered toast and stays
        // open.
        type(step1, R.id.et_mobile, "13700000009");
        step1.findViewById(R.id.next_in_button).performClick();
        toast("该手机号未注册");
        type(step1, R.id.et_mobile, "13700000001");
        step1.findViewById(R.id.next_in_button).performClick();
        Activity step2 = next(step1);

        // Clicking with no code typed must ask for one before anything is sent.
        step2.findViewById(R.id.next_in_button).performClick();
        toast("请输入验证码");
        // Appending "0" to the real code gives a code that cannot match it.
        type(step2, R.id.et_code, AccountApi.smsCode(backend, "13700000001") + "0");
        type(step2, R.id.et_pwd, "newpw888");
        step2.findViewById(R.id.next_in_button).performClick();
        toast("验证码错误");

        // The failed attempts keep step two open and leave the backend's Pwd at the original
        // value.
        assertFalse(step2.isFinishing());
        assertEquals("abc123", backend.account("13700000001").get("Pwd").getAsString());
    }
}

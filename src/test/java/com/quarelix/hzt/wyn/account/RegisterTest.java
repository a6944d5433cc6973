/*
 * Walks registration from the login screen's register button through four screens: phone, SMS
 * code, role with nickname and passwords, then a summary. toStep3 covers the first two screens and
 * hands back the third. One test creates an account, reads the summary, and signs in with it,
 * checking the BaseParam statics that login fills. The other test gives each screen its own
 * mistake in turn. It expects a refusal toast each time, and it expects that no fourth screen
 * opens and no account is written.
 */
package com.quarelix.hzt.wyn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.account.hz_LoginActivity;
import com.quarelix.hzt.ui.hz_new_LauncherAct;
import com.quarelix.hzt.wyn.tools.BaseParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;

public class RegisterTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Step 1 and 2 from the login screen's 注册 button: the phone, then the code sent to it. */
    private Activity toStep3(Activity login, String phone) {
        login.findViewById(R.id.register_in_button).performClick();
        Activity step1 = next(login);
        type(step1, R.id.mobileEt, phone);
        step1.findViewById(R.id.next_in_button).performClick();
        Activity step2 = next(step1);
        // Step two shows the phone from step one as its first text.
        assertEquals("注册手机号：" + phone, texts(step2.findViewById(R.id.mobile_textview)).get(0));
        // The code comes from the backend for that phone, so the test never waits on an SMS.
        type(step2, R.id.codeEt, AccountApi.smsCode(backend, phone));
        step2.findViewById(R.id.next_in_button).performClick();
        return next(step2);
    }

    @Test
    public void fourStepsMakeAnAccountThatLogsIn() {
        hz_LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), hz_LoginActivity.class));
        Activity step3 = toStep3(login, "13900000003");
        ((Spinner) step3.findViewById(R.id.spinner_role)).setSelection(3);  // 项目经理
        type(step3, R.id.et_nike_name, "新经理");
        type(step3, R.id.password, "pass1234");
        type(step3, R.id.password2, "pass1234");
        // Spinner selection callbacks are delivered through the main looper. Idling here lets step
        // three record the role before the click reads it.
        shadowOf(Looper.getMainLooper()).idle();
        step3.findViewById(R.id.next_in_button).performClick();
        Activity step4 = next(step3);

        // Step three's click is what writes the account. Spinner position 3 is stored as UserType
        // "3".
        JsonObject user = backend.account("13900000003");
        assertEquals("新经理", user.get("NikeName").getAsString());
        assertEquals("3", user.get("UserType").getAsString());
        // The summary lists its texts in order, including the UserId the backend assigned.
        assertEquals("[注册, 您的惠装号：" + user.get("UserId").getAsString() + ", 您的身份是：项目经理, 注册手机号码：13900000003, 返回]",
                texts(step4.findViewById(android.R.id.content)).toString());
        step4.findViewById(R.id.back_button).performClick();
        // The back button finishes step four, which uncovers the login screen launched earlier.
        assertTrue(step4.isFinishing());

        type(login, R.id.mobileEt, "13900000003");
        type(login, R.id.passwordEt, "pass1234");
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(next(login) instanceof hz_new_LauncherAct);
        // After sign-in, BaseParam holds the user's UserId and the role's name as statics.
        assertEquals(user.get("UserId").getAsString(), BaseParam.hzh);
        assertEquals("项目经理", BaseParam.role);
    }

    @Test
    public void eachStepRefusesItsMistake() {
        // This phone is taken, so step one has to refuse it.
        AccountApi.addUser(backend, "13900000001", "abc123", "1", "已注册");
        Activity step1 = launch(new Intent(RuntimeEnvironment.getApplication(), hz_RegisterActivity1.class));
        type(step1, R.id.mobileEt, "13900000001");
        step1.findViewById(R.id.next_in_button).performClick();
        toast("该手机号已注册");
        type(step1, R.id.mobileEt, "13900000004");
        step1.findViewById(R.id.next_in_button).performClick();
        Activity step2 = next(step1);
        // A code with an extra "0" can never equal the one sent.
        type(step2, R.id.codeEt, AccountApi.smsCode(backend, "13900000004") + "0");
        step2.findViewById(R.id.next_in_button).performClick();
        toast("验证码错误");
        type(step2, R.id.codeEt, AccountApi.smsCode(backend, "13900000004"));
        step2.findViewById(R.id.next_in_button).performClick();
        Activity step3 = next(step2);

        type(step3, R.id.et_nike_name, "新用户");
        type(step3, R.id.password, "pass1234");
        type(step3, R.id.password2, "pass1235");
        // No role is chosen yet, so this click fails on the role even though the passwords also
        // differ. The role check comes first.
        step3.findViewById(R.id.next_in_button).performClick();
        toast("请选择身份");
        ((Spinner) step3.findViewById(R.id.spinner_role)).setSelection(1);  // 业主
        shadowOf(Looper.getMainLooper()).idle();
        step3.findViewById(R.id.next_in_button).performClick();
        // The mismatch toast begins with a space, and it is matched exactly.
        toast(" 两次输入密码不一致");

        // None of the refusals started a step four, and the backend holds no account for the new
        // phone.
        assertNull(shadowOf(step3).getNextStartedActivity());
        assertNull(backend.account("13900000004"));
    }
}

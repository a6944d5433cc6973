/*
 * Tests the company profile form against the backend tables. A supplier with two friends fills the
 * form, sets the introduction, service person and area through the screens the form starts, and
 * submits; the saved "companies" row is then checked and read back into a freshly opened form. The
 * second test seeds a profile, changes only its name, and backs out of two pickers, showing that a
 * cancelled picker keeps the earlier value. Each screen the form starts for a result is launched
 * from that intent, and its result is handed back with receiveResult, as onActivityResult would
 * get it on a device.
 */
package com.quarelix.hzt.ui;

import static com.quarelix.hzt.ui.MyBrandActivityTest.loaded;
import static com.quarelix.hzt.ui.MyBrandActivityTest.startedForResult;
import static com.quarelix.hzt.ui.MyBrandActivityTest.text;
import static com.quarelix.hzt.ui.MyBrandActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.FriendApi;

public class CompanyActivityTest extends AppTestBase {

    /**
     * The logged-in supplier; the seeded profile in the second test belongs to this account.
     */
    private JsonObject me;
    /**
     * Kept because both tests expect the profile's CustomerId to be this friend's UserId.
     */
    private JsonObject li;

    /** A supplier with two friends, 小王 and 小李. */
    private void supplierWithFriends() {
        me = loginAs("5", "13900000005", "材料一");
        FriendApi.befriend(backend, me, AccountApi.addUser(backend, "13900000008", "abc123", "1", "小王"));
        li = AccountApi.addUser(backend, "13900000009", "abc123", "1", "小李");
        FriendApi.befriend(backend, me, li);
    }

    /**
     * Used both for the first form and to reopen it after saving, so the second form reads only
     * what was stored.
     */
    private static Intent open() {
        return new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
    }

    @Test
    public void aNewProfileIsAddedAndShownWhenReopened() {
        supplierWithFriends();
        // The controller is kept so the form can be paused and resumed later in this test.
        ActivityController<CompanyActivity> c = Robolectric.buildActivity(CompanyActivity.class, open()).setup();
        Activity form = c.get();
        // The form shows a dialog while it loads the still-empty profile, so typing waits until
        // that dialog is closed.
        idleUntil("the empty profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.company_name, "金华瓷砖");
        type(form, R.id.company_phonenum, "0579-82123456");
        type(form, R.id.company_address, "八一北街1号");

        form.findViewById(R.id.company_introduce_ll).performClick();
        // The tap starts the introduction editor for a result; that started intent is launched as
        // the editor screen.
        Intent edit = startedForResult(form);
        Activity intro = launch(edit);
        type(intro, R.id.introduce_et, "主营瓷砖地板");
        // The counter shows the six characters typed against the 300-character limit.
        assertEquals("6/300字", text(intro, R.id.introduce_tv));
        // The right header button confirms the text and sets the result that is passed back on the
        // next line.
        intro.findViewById(R.id.include_rl_right).performClick();
        shadowOf(form).receiveResult(edit, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        form.findViewById(R.id.company_service_ll).performClick();
        Intent pick = startedForResult(form);
        Activity friends = launch(pick);
        // Waits for the friend list to load, then picks its row 1 as the service person.
        loaded(friends, R.id.listview).performItemClick(null, 1, 0);
        shadowOf(form).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        form.findViewById(R.id.company_area_ll).performClick();
        Activity picker = form;
        // The area row starts a chain of three screens, each opened by the one before; every step
        // takes the newly started screen and taps its first row.
        for (int step = 0; step < 3; step++) {
            picker = next(picker);
            loaded(picker, R.id.listview).performItemClick(null, 0, 0);
        }
        // The three picks are joined into one area text, and that text is checked only after the
        // form has been paused and resumed.
        c.pause().resume();
        assertEquals("浙江省金华市婺城区", text(form, R.id.company_area_tv));
        form.findViewById(R.id.company_submit).performClick();
        // Saving is asynchronous, and the form finishes itself once the save has gone through.
        idleUntil("the profile saved", form::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The table was empty before the save, so its first row is the new profile.
        JsonObject saved = backend.table("companies").all().get(0);
        assertEquals(li.get("UserId").getAsString(), saved.get("CustomerId").getAsString());
        assertEquals("主营瓷砖地板", saved.get("Summary").getAsString());
        Activity again = launch(open());
        // Waits for the service person's name before checking the other fields of the reloaded
        // form.
        idleUntil("the service person", () -> text(again, R.id.company_service_tv).equals("小李"));
        assertEquals("金华瓷砖", text(again, R.id.company_name));
        assertEquals("主营瓷砖地板", text(again, R.id.company_introduce_tv));
        assertEquals("0579-82123456", text(again, R.id.company_phonenum));
        assertEquals("浙江省金华市婺城区", text(again, R.id.company_area_tv));
        assertEquals("八一北街1号", text(again, R.id.company_address));
    }

    @Test
    public void savingAgainUpdatesTheProfileAndKeepsWhatNoPickerChanged() {
        supplierWithFriends();
        // A complete profile for the supplier, so the form opens with every field already filled.
        JsonObject company = new JsonObject();
        company.addProperty("UserId", me.get("UserId").getAsString());
        company.addProperty("Name", "金华瓷砖");
        company.addProperty("Summary", "主营瓷砖");
        company.addProperty("Tel", "0579-82123456");
        company.addProperty("Area", "浙江省金华市婺城区");
        company.addProperty("Adress", "八一北街1号");
        company.addProperty("CustomerId", li.get("UserId").getAsString());
        backend.table("companies").add(company);
        Activity form = launch(open());
        idleUntil("the service person", () -> text(form, R.id.company_service_tv).equals("小李"));

        // A name of only a space is refused with the "enter the company name" toast, so the check
        // ignores blank input.
        type(form, R.id.company_name, " ");
        form.findViewById(R.id.company_submit).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.company_name, "金华瓷砖城");
        // Both pickers are left through the left header button without choosing anything, and
        // whatever result they set is still handed back.
        for (int row : new int[]{R.id.company_service_ll, R.id.company_introduce_ll}) {
            form.findViewById(row).performClick();
            Intent pick = startedForResult(form);
            Activity picker = launch(pick);
            picker.findViewById(R.id.include_rl_left).performClick();
            shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        assertEquals("小李", text(form, R.id.company_service_tv));
        form.findViewById(R.id.company_submit).performClick();
        idleUntil("the profile saved", form::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Still one row, so the save updated the profile in place and added none; the checks read
        // the seeded object itself, which the table holds.
        assertEquals(1, backend.table("companies").all().size());
        assertEquals("金华瓷砖城", company.get("Name").getAsString());
        // The summary keeps its old text because the introduction editor was cancelled.
        assertEquals("主营瓷砖", company.get("Summary").getAsString());
        assertEquals(li.get("UserId").getAsString(), company.get("CustomerId").getAsString());
    }
}

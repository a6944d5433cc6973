/*
 * Exercises the supplier's brand list and its create form, and holds static steps that other
 * screen tests reuse. Creating a brand goes from the list to the form. There the test picks a logo
 * through the album picker, names the brand, picks a two-level category and saves. It then checks
 * the stored row, that the uploaded bytes match what backend serves back, and that the list shows
 * the brand once the form's result is returned. Other tests cover reloading by pulling down,
 * deleting after a confirmation, and the form's checks. Every result between screens is handed
 * back with receiveResult, using the intent that was recorded when the screen was started.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.multiphotopicker.ImageBucketChooseActivity;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.Backend;

public class MyBrandActivityTest extends AppTestBase {

    @Test
    public void aCreatedBrandIsUploadedAndShowsInTheList() throws IOException {
        JsonObject me = loginAs("5", "13900000005", "材料一");
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), MyBrandActivity.class));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.myowner_lst)).getRefreshableView();
        // The adapter is set once the first answer arrives, even when it holds no rows, so a
        // non-null adapter marks the empty list as loaded.
        idleUntil("the empty list", () -> rows.getAdapter() != null);
        list.findViewById(R.id.myonwer_create_btn).performClick();
        // The intent is kept because the form's result is delivered to the list under this same
        // intent further down.
        Intent create = startedForResult(list);
        Activity form = launch(create);

        form.findViewById(R.id.im_unload).performClick();
        tapInDialog("相册");
        Intent album = startedForResult(form);
        assertEquals(ImageBucketChooseActivity.class.getName(), album.getComponent().getClassName());
        // The form asks the album picker for at most one picture, since a brand has one logo.
        assertEquals(1, album.getIntExtra("can_add_image_size", 0));
        albumPicks(form, album, 1);
        type(form, R.id.mybrand_et, "东鹏");
        form.findViewById(R.id.createbran_category_tv).performClick();
        // First-level row 0, then second-level row 1. The assertions below expect this choice to
        // be stored as CatId 12.
        pickCategory(form, 0, 1);
        assertEquals("仿古砖", text(form, R.id.createbran_category_tv));
        type(form, R.id.mybrand_intro_et, "专做仿古砖");
        form.findViewById(R.id.createmybrand_btn).performClick();
        idleUntil("the brand saved", form::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject brand = backend.table("brands").all().get(0);
        assertEquals(me.get("UserId").getAsString(), brand.get("CreatorId").getAsString());
        assertEquals("12", brand.get("CatId").getAsString());
        // The served file's bytes are compared with album0.png, the picture albumPicks wrote for
        // index 0, so the upload must not alter the image.
        assertEquals(backend.url() + "files/1.jpg", brand.get("Logo").getAsString());
        try (InputStream served = new URL(brand.get("Logo").getAsString()).openStream()) {
            File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album0.png");
            assertArrayEquals(Files.readAllBytes(sent.toPath()), served.readAllBytes());
        }
        // The form's own result code is passed on, and the list is expected to reload and show the
        // new name and category.
        shadowOf(list).receiveResult(create, shadowOf(form).getResultCode(), null);
        idleUntil("the new brand listed", () -> texts(rows).contains("东鹏"));
        assertTrue(texts(rows).contains("仿古砖"));
    }

    @Test
    public void pullingDownReloadsAndALongPressDeletesAfterTheConfirmation() {
        JsonObject me = loginAs("5", "13900000005", "材料一");
        // One brand is this supplier's and one is another's. The single row expected below shows
        // the list keeps only the creator's own.
        brand(me, "东鹏");
        brand(AccountApi.addUser(backend, "13900000006", "abc123", "5", "材料二"), "别家");
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), MyBrandActivity.class));
        ListView rows = loaded(list, R.id.myowner_lst);
        assertEquals(1, rows(rows));

        // A brand added after the first load may appear only after a pull-down reload.
        brand(me, "马可波罗");
        pull(list.findViewById(R.id.myowner_lst), true);
        idleUntil("the reload", () -> texts(rows).contains("马可波罗"));
        assertEquals(2, rows(rows));

        // The listener is called directly with position 2. The message checked below ties that
        // position to the first brand added.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除东鹏", shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("the brand gone", () -> !texts(rows).contains("东鹏"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Three brands existed, so two remain, the other supplier's included.
        assertEquals(2, backend.table("brands").all().size());
    }

    @Test
    public void theFormChecksItsFieldsAndALeftPickerKeepsNoOldChoice() {
        loginAs("5", "13900000005", "材料一");
        // a category picked earlier for a product
        ECApplication.getInstance().setCreatebrandid("21");
        // This earlier choice is held app-wide in ECApplication. The form must not show it when
        // its category picker is left without picking.
        ECApplication.getInstance().setCreatebrandname("马桶");
        // The first form is left through its header's left button after a picture has been picked,
        // and a fresh form is opened.
        Activity left = launch(new Intent(RuntimeEnvironment.getApplication(), CreatBrandActivity.class));
        left.findViewById(R.id.im_unload).performClick();
        tapInDialog("相册");
        albumPicks(left, startedForResult(left), 1);
        left.findViewById(R.id.include_rl_left).performClick();
        Activity form = launch(new Intent(RuntimeEnvironment.getApplication(), CreatBrandActivity.class));
        View save = form.findViewById(R.id.createmybrand_btn);

        // Saving without a picture is refused. It is refused again after a cancelled camera
        // capture, so a cancelled capture must not count as a picture.
        save.performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.im_unload).performClick();
        tapInDialog("拍照");
        shadowOf(form).receiveResult(startedForResult(form), Activity.RESULT_CANCELED, null);
        save.performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.im_unload).performClick();
        tapInDialog("相册");
        albumPicks(form, startedForResult(form), 1);
        type(form, R.id.mybrand_et, "东鹏");
        form.findViewById(R.id.createbran_category_tv).performClick();
        Intent pick = startedForResult(form);
        Activity picker = launch(pick);
        // Leaving the picker by its left button returns whatever result code it set. The category
        // text must then stay empty and saving must be refused with the form still open.
        picker.findViewById(R.id.include_rl_left).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        assertEquals("", text(form, R.id.createbran_category_tv));
        save.performClick();
        assertEquals("请选择品牌类别", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /* ---------- steps that the catalogue's tests share ---------- */

    /** A brand of this supplier, as BrandEdit stores one. */
    public static JsonObject brand(JsonObject owner, String name) {
        // The brand is stored directly in the brands table, with a fixed category and an empty
        // logo. Because the method is static, it reaches the table through Backend.get(). The
        // returned row is what callers read Id and CreatorId from.
        JsonObject b = new JsonObject();
        b.addProperty("CreatorId", owner.get("UserId").getAsString());
        b.addProperty("BrandName", name);
        b.addProperty("CatId", "11");
        b.addProperty("CategoryName", "抛光砖");
        b.addProperty("Logo", "");
        b.addProperty("CreateTime", "2024-05-01T10:00:00");
        return Backend.get().table("brands").add(b);
    }

    /** The list of the screen once its first answer has brought rows. */
    public static ListView loaded(Activity screen, int id) {
        View v = screen.findViewById(id);
        // A PullToRefreshListView is unwrapped to its inner ListView. Any other view that is not a
        // ListView throws ClassCastException.
        ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        // Waits for at least one data row, not just an adapter, so it does not suit a list that is
        // expected to stay empty.
        idleUntil("the list", () -> list.getAdapter() != null && rows(list) > 0);
        return list;
    }

    /** The rows of a list, without its headers and footers. */
    public static int rows(ListView list) {
        // The adapter's count includes header and footer rows. For example, a count of 4 with one
        // header and one footer gives 2 data rows. The adapter must already be set.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger's pull on the list: down from its top, or up from its end. */
    public static void pull(PullToRefreshListView ptr, boolean down) {
        ListView list = ptr.getRefreshableView();
        // A pull up only triggers at the end of the list, so the list first scrolls to its last
        // data row and waits until that row is visible.
        if (!down) {
            // Index of the last data row: with 10 items and one footer, 10 - 1 - 1 = 8.
            int last = list.getCount() - 1 - list.getFooterViewsCount();
            list.setSelection(last);
            idleUntil("the end of the list", () -> list.getLastVisiblePosition() >= last);
        }
        // A pull down starts 10px below the top and moves down. A pull up starts 10px above the
        // bottom and moves up.
        float from = down ? 10 : ptr.getHeight() - 10;
        float step = down ? 40 : -40;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at from, two moves of one step each, then a jump to 20 steps (800px), and release
        // there. For example, a pull down goes 10, 50, 90, 810, 810.
        float[] at = {from, from + step, from + 2 * step, from + 20 * step, from + 20 * step};
        for (int i = 0; i < actions.length; i++) {
            // The events are 50ms apart and share one down time, and x stays at 100.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, at[i], 0));
        }
    }

    /** The intent of the activity that this one started for a result. */
    public static Intent startedForResult(Activity from) {
        // Robolectric removes each record as it is read, so successive calls return successive
        // starts. With none left, .intent throws NullPointerException.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** In the category picker that the form started: the first-level category at one row, then
     * the second-level one at another. */
    public static void pickCategory(Activity form, int first, int second) {
        // The first-level screen starts the second-level one. A pick there must finish both, and
        // the result code comes from the first screen, the one the form started.
        Intent pick = startedForResult(form);
        Activity one = launch(pick);
        // Positions passed to performItemClick count any header rows, and the item view is null.
        loaded(one, R.id.listview).performItemClick(null, first, 0);
        Activity two = next(one);
        loaded(two, R.id.listview).performItemClick(null, second, 0);
        assertTrue(one.isFinishing() && two.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(one).getResultCode(), null);
    }

    /** The album picker's answer: this many pictures, handed over as it hands them. */
    public static void albumPicks(Activity form, Intent album, int count) {
        // The album picker hands its choices over through ECApplication.setItems, not through the
        // result intent, so the items are stored before RESULT_OK is delivered with null data.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            // Files are named album0, album1 and so on in the cache directory, and a later call
            // overwrites earlier ones.
            item.setSourcePath(picture("album" + i).getPath());
            items.add(item);
        }
        ECApplication.getInstance().setItems(items);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, null);
    }

    /** A small PNG file. */
    public static File picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap saved as a PNG at quality 100, replacing any file that already
            // has the name.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // IOException is rethrown unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Taps the entry with this text in the dialog shown last. */
    public static void tapInDialog(String text) {
        // Searches the whole view tree of the latest dialog. If no view has exactly this text,
        // find returns null and the click throws NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        // Depth first, and the first match wins. contentEquals compares the text as a
        // CharSequence, so a styled text with the same characters still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // A view that is not a ViewGroup ends the loop at once, so a plain view without matching
        // text gives null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

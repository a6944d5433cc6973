/*
 * Covers the signed-customer screens under Robolectric: the order list opened from a customer row,
 * the add-order form, and the service-staff screen that follows the form. takePhoto and fill
 * handle the form's camera and its common fields, so each test varies only the amount, the photos
 * and the way the form is entered. The first test goes from the list to the orders, the form and
 * the staff screen and back, then checks both orders on screen and the saved row. The second
 * checks the form's refusals and a retry; the third checks the six-photo limit.
 */
package com.quarelix.hzt.wyn.local_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Table;

public class SignedActivityTest extends SupplierTestBase {

    /** A photo taken with the camera for the order form; its file. */
    private static String takePhoto(Activity form) throws IOException {
        form.findViewById(R.id.addorder_add_pic).performClick();
        tapInDialog("拍照");
        Intent camera = shadowOf(form).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
            // Writes an 8×8 JPEG to the file named by the camera intent's output Uri, so the form
            // can read a real image when RESULT_OK arrives.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        return shot.getPath();
    }

    /** Fills the order form but for the amount and the photo; the brand comes from GetMyBrandActivity. */
    private static void fill(Activity form, String name) {
        type(form, R.id.addorder_name, name);
        form.findViewById(R.id.addorder_brand_re).performClick();
        // Takes the first brand in the brand picker, and pick hands it back to the form.
        pick(form, 0);
        type(form, R.id.addorder_payedmoney, "5000");
        // Confirms the delivery and preparation date dialogs with the dates they show.
        for (int id : new int[]{R.id.addorder_delivery_re, R.id.addorder_prepare_re}) {
            form.findViewById(id).performClick();
            tapInDialog("确定");
        }
        type(form, R.id.addorder_notice, "下周三前送到");
    }

    @Test
    public void anOrderAddedWithItsServiceStaffShowsInTheList() throws IOException {
        // Made in this order so that row 0 of the manager picker is expected to be 张总 and row 1 of
        // the delivery picker 小王, as the saved BossId and SongHuoYuanId confirm.
        JsonObject boss = friend("13600000002", "张总");
        JsonObject driver = friend("13600000003", "小王");
        order(customer("王先生", "13712345678", "0"), "客厅地砖", "8000");
        ActivityController<MyOwnerActivity> list = myCustomers(R.id.sign_bill_tv);
        tapRow(list.get().findViewById(R.id.myowner_lst), -1); // the filter header: nothing opens
        tapRow(list.get().findViewById(R.id.myowner_lst), 0);
        // The list stays stopped while the order screens run, and is restarted once they close.
        list.pause().stop();
        Activity signed = next(list.get());
        PullToRefreshListView orders = signed.findViewById(R.id.intent_lst);
        idleUntil("the order", () -> rows(orders) == 1);
        tapRow(orders, -1); // the customer header: nothing opens
        assertTrue(texts(orders).containsAll(List.of("王先生", "3幢2单元501室", "幸福小区")));
        // The seeded order shows 8000 and a remainder of 6000.0, which is its money of 8000 minus
        // the fee of 2000 that order sets.
        assertTrue(rowTexts(orders).containsAll(List.of("东鹏", "8000", "6000.0")));

        signed.findViewById(R.id.sign_add_mission).performClick();
        Activity form = next(signed);
        fill(form, "卫生间洁具");
        type(form, R.id.addorder_money, "12000");
        takePhoto(form);
        // One photo of the six allowed.
        assertEquals("1/6", text(form, R.id.addorder_pic_remain));
        // Submitting opens the staff screen, which carries the order name over, instead of closing
        // the form.
        form.findViewById(R.id.add_order_submit).performClick();
        Activity staff = next(form);
        assertEquals("卫生间洁具", text(staff, R.id.addservice_name));
        for (int[] role : new int[][]{{R.id.addservice_manager_im, 0}, {R.id.addservice_deliveryman_im, 1}}) {
            staff.findViewById(role[0]).performClick();
            pick(staff, role[1]);
        }
        assertEquals("小王", text(staff, R.id.addservice_deliveryman_tv));
        staff.findViewById(R.id.addservice_submit_btn).performClick();
        // Submitting the staff screen closes all three order screens.
        idleUntil("the order screens to close", () -> staff.isFinishing() && form.isFinishing() && signed.isFinishing());

        list.restart().resume();
        idleUntil("the customer list", () -> !loading());
        tapRow(list.get().findViewById(R.id.myowner_lst), 0);
        PullToRefreshListView again = next(list.get()).findViewById(R.id.intent_lst);
        idleUntil("both orders", () -> rows(again) == 2);
        List<String> top = rowTexts(again);
        // The new order comes first: 12000 minus the 5000 typed into the paid field by fill gives
        // 7000.0.
        assertEquals(List.of("东鹏", "12000", "7000.0"), List.of(top.get(0), top.get(2), top.get(3)));
        JsonObject saved = backend.table("orders").first("Subject", "卫生间洁具");
        assertEquals(Table.str(boss, "UserId"), Table.str(saved, "BossId"));
        assertEquals(Table.str(driver, "UserId"), Table.str(saved, "SongHuoYuanId"));
        // No shop manager was picked, so DianZhangId is stored as "0".
        assertEquals("0", Table.str(saved, "DianZhangId"));
        assertEquals(backend.url() + "files/1.jpg", Table.str(saved, "Images"));
        assertEquals("下周三前送到", Table.str(saved, "Additional"));
    }

    /** An unpicked photo is refused; a refused amount leaves the form for a retry that sends the photo once. */
    @Test
    public void theOrderFormRefusesGapsAndARetrySendsThePhotoOnce() throws IOException {
        JsonObject c = customer("王先生", "13712345678", "0");
        // Ensures the brand 东鹏 exists, so the brand picker has a first row.
        brand();
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), IntentionActivity.class)
                .putExtra("myownerbean", bean(c)));
        detail.findViewById(R.id.intention_add_order).performClick();
        Activity form = next(detail);
        fill(form, "卫生间洁具");
        // Leaving the brand picker with its back button keeps the brand that fill picked.
        form.findViewById(R.id.addorder_brand_re).performClick();
        Activity brands = next(form);
        brands.findViewById(R.id.include_rl_left).performClick();
        result(form, brands);
        assertEquals("东鹏", text(form, R.id.addorder_brand_tv));
        // An amount of "." is kept to check that the missing photo is refused before the amount is
        // looked at.
        type(form, R.id.addorder_money, ".");
        form.findViewById(R.id.add_order_submit).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        takePhoto(form);
        form.findViewById(R.id.add_order_submit).performClick();
        idleUntil("the refusal", () -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("the form to settle", () -> !loading());
        // The refused amount saved no order.
        assertTrue(backend.table("orders").all().isEmpty());
        type(form, R.id.addorder_money, "12000");
        form.findViewById(R.id.add_order_submit).performClick();
        next(form);
        JsonObject saved = backend.table("orders").first("CustomerId", Table.str(c, "Id"));
        assertEquals(backend.url() + "files/2.jpg", Table.str(saved, "Images"));
        assertEquals(Table.str(backend.table("brands").first("BrandName", "东鹏"), "Id"), Table.str(saved, "ProjectId"));
        // The customer row taken earlier is expected to read CustomerType "1" once the order is
        // saved.
        assertEquals("1", Table.str(c, "CustomerType"));
        assertFalse(Table.str(saved, "OrderNo").isEmpty());
    }

    /** Six photos at most: the add tile goes at six and comes back when one is deleted in the big view. */
    @Test
    public void theFormHoldsSixPhotosAtMost() throws IOException {
        Bundle b = new Bundle();
        b.putString("id", Table.str(customer("王先生", "13712345678", "0"), "Id"));
        b.putString("from", SignedActivity.class.getName());
        // Opens the form directly with the customer id and the screen to return to, instead of
        // going through the order list.
        Activity form = launch(new Intent(RuntimeEnvironment.getApplication(), AddOrderFomrActivity.class).putExtras(b));
        String shot = takePhoto(form);
        form.findViewById(R.id.addorder_add_pic).performClick();
        tapInDialog("从手机相册选择");
        Intent album = shadowOf(form).getNextStartedActivity();
        // One camera shot is already in, so the album may add five more.
        assertEquals(5, album.getIntExtra("can_add_image_size", 0));
        ArrayList<ImageItem> picks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            picks.add(new ImageItem());
            picks.get(i).setSourcePath(shot);
        }
        // The album result carries no intent data; the five picks, all pointing at the shot's
        // file, are put on the application object for the form to read.
        ECApplication.getInstance().setItems(picks);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, null);
        assertEquals("6/6", text(form, R.id.addorder_pic_remain));
        View add = form.findViewById(R.id.addorder_add_pic);
        assertEquals(View.GONE, add.getVisibility());

        ((ViewGroup) form.findViewById(R.id.addorder_pic_container)).getChildAt(2).performClick();
        // Tapping the thumbnail at index 2 opens the large view on the third of six photos.
        assertEquals("3/6", text(form, R.id.header_bar_photo_count));
        form.findViewById(R.id.header_bar_photo_delete).performClick();
        // Deleting in the large view drops the count to 5/6, and the add tile comes back.
        assertEquals("5/6", text(form, R.id.addorder_pic_remain));
        assertEquals(View.VISIBLE, add.getVisibility());
    }
}

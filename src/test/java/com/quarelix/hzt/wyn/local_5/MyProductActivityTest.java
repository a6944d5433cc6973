/*
 * Tests the supplier's product list and the add-product form under Robolectric, using typing,
 * dialog, category and album helpers shared from MyBrandActivityTest. The first test adds a
 * product through every field, with one camera shot and one album pick, then checks the backend
 * row and the reloaded list. The second checks paging by ten and deletion after a confirmation
 * dialog. The third checks each refusal the form gives, and that leaving a picker with its back
 * button keeps the earlier choice. Child screens started for a result are built from their intent,
 * and their result is handed back by hand with receiveResult.
 */
package com.quarelix.hzt.wyn.local_5;

import static com.quarelix.hzt.ui.MyBrandActivityTest.albumPicks;
import static com.quarelix.hzt.ui.MyBrandActivityTest.brand;
import static com.quarelix.hzt.ui.MyBrandActivityTest.loaded;
import static com.quarelix.hzt.ui.MyBrandActivityTest.pickCategory;
import static com.quarelix.hzt.ui.MyBrandActivityTest.picture;
import static com.quarelix.hzt.ui.MyBrandActivityTest.pull;
import static com.quarelix.hzt.ui.MyBrandActivityTest.rows;
import static com.quarelix.hzt.ui.MyBrandActivityTest.startedForResult;
import static com.quarelix.hzt.ui.MyBrandActivityTest.tapInDialog;
import static com.quarelix.hzt.ui.MyBrandActivityTest.text;
import static com.quarelix.hzt.ui.MyBrandActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;

public class MyProductActivityTest extends AppTestBase {

    /**
     * An intent with no extras, bound to the Robolectric application, that opens the given screen.
     */
    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void anAddedProductShowsInTheList() throws Exception {
        JsonObject me = loginAs("5", "13900000005", "材料一");
        JsonObject brand = brand(me, "东鹏");
        ActivityController<MyProductActivity> c = Robolectric.buildActivity(MyProductActivity.class, open(MyProductActivity.class)).setup();
        MyProductActivity list = c.get();
        // The list counts as ready once its adapter is set, even though it holds no products.
        idleUntil("the empty list", () -> list.listView.getAdapter() != null);
        list.findViewById(R.id.no_product_tv).performClick();
        Activity add = next(list);

        type(add, R.id.add_product_name, "仿古砖 600x600");
        add.findViewById(R.id.add_product_category).performClick();
        // Taps row 0 and then row 1 in the category picker; the saved CatId "12" below is what
        // that pair leads to, while the pair 0, 2 in the third test gives "13".
        pickCategory(add, 0, 1);
        pickBrand(add);
        assertEquals("东鹏", text(add, R.id.add_product_brand));
        type(add, R.id.add_product_des, "防滑耐磨");
        add.findViewById(R.id.add_product_im).performClick();
        tapInDialog("拍照");
        Intent camera = startedForResult(add);
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copying a picture to the path named by the camera intent's output Uri, and then
        // returning RESULT_OK, stands for a photo taken with the camera.
        Files.copy(picture("shot").toPath(), new java.io.File(shot.getPath()).toPath());
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.add_product_im).performClick();
        tapInDialog("相册");
        Intent album = startedForResult(add);
        // One photo is already in, so the album may add five more, six being the most.
        assertEquals(5, album.getIntExtra("can_add_image_size", 0));
        albumPicks(add, album, 1);
        // Two of the six slots are now used: the camera shot and one album pick.
        assertEquals("2/6", text(add, R.id.add_product_pic_remain));
        type(add, R.id.add_product_price, "199");
        type(add, R.id.add_product_brand_price, "159");
        add.findViewById(R.id.add_product_starttime_re).performClick();
        // Confirms the date dialog with the date it shows; the saved start date must equal the
        // text left in the start-time field.
        tapInDialog("确定");
        add.findViewById(R.id.add_product_endtime_re).performClick();
        tapInDialog("确定");
        type(add, R.id.add_product_model, "FG6601");
        type(add, R.id.add_product_standard, "600x600");
        add.findViewById(R.id.add_product_submit).performClick();
        idleUntil("the product saved", add::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = backend.table("products").all().get(0);
        assertEquals("12", p.get("CatId").getAsString());
        assertEquals(brand.get("Id").getAsString(), p.get("BrandId").getAsString());
        // Cover holds one comma-separated entry per picture, two here.
        assertEquals(2, p.get("Cover").getAsString().split(",").length);
        assertEquals(text(add, R.id.add_product_starttime), p.get("YouHuiBeginDate").getAsString());
        assertEquals("FG6601", p.get("XingHao").getAsString());
        // Cycling the list's lifecycle makes it load again, so the new product shows up.
        c.pause().stop().restart().resume();
        ListView rows = loaded(list, R.id.listview);
        assertTrue(texts(rows).containsAll(java.util.List.of("仿古砖 600x600", "防滑耐磨", "199", "159")));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndALongPressDeletesAfterTheConfirmation() {
        JsonObject me = loginAs("5", "13900000005", "材料一");
        // A product belonging to another supplier; the page counts of 10 and then 12 below prove
        // it never shows in this list.
        product(AccountApi.addUser(backend, "13900000006", "abc123", "5", "材料二"), "别家的");
        for (int i = 1; i <= 12; i++) {
            product(me, "产品" + i);
        }
        MyProductActivity list = launch(open(MyProductActivity.class));
        ListView rows = loaded(list, R.id.listview);
        assertEquals(10, rows(rows));
        // The regex keeps only the digits after pageSize= in the first logged request.
        assertEquals("10", backend.log.get(0).replaceAll(".*pageSize=(\\d+).*", "$1"));

        pull(list.findViewById(R.id.listview), false);
        idleUntil("page 2", () -> rows(rows) == 12);
        // Products come newest first, so 产品12 is the first row and row 11 is 产品1.
        assertEquals("产品1", list.myproductBeans.get(11).getName());

        // The confirmation message shows that list position 2 lands on 产品12, the first data row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除产品12", shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete the list reloads its first page of ten, which now starts at 产品11.
        idleUntil("the product gone", () -> rows(rows) == 10 && list.myproductBeans.get(0).getName().equals("产品11"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Thirteen products minus the one deleted leaves 12 in the table: the other supplier's
        // product and eleven of this supplier's.
        assertEquals(12, backend.table("products").all().size());
    }

    @Test
    public void theFormChecksItsFieldsAndKeepsEarlierPicksWhenAPickerIsLeft() {
        JsonObject me = loginAs("5", "13900000005", "材料一");
        JsonObject brand = brand(me, "东鹏");
        // a category picked earlier for a brand
        ECApplication.getInstance().setCreatebrandid("21");
        ECApplication.getInstance().setCreatebrandname("马桶");
        Activity add = launch(open(AddProductActivity.class));
        View submit = add.findViewById(R.id.add_product_submit);
        // With every field empty, the product name is the first thing checked.
        submit.performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());

        type(add, R.id.add_product_name, "木纹砖");
        add.findViewById(R.id.add_product_category).performClick();
        // Leaving the category picker without a choice leaves no category, so the next submit is
        // refused for it.
        leave(add);
        submit.performClick();
        assertEquals("请选择产品类别", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.add_product_category).performClick();
        pickCategory(add, 0, 2);
        pickBrand(add);

        add.findViewById(R.id.add_product_im).performClick();
        tapInDialog("拍照");
        // A cancelled camera result adds no photo, so the add tile stays visible and the album may
        // still add six.
        shadowOf(add).receiveResult(startedForResult(add), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, add.findViewById(R.id.add_product_im).getVisibility());
        add.findViewById(R.id.add_product_im).performClick();
        tapInDialog("相册");
        Intent album = startedForResult(add);
        assertEquals(6, album.getIntExtra("can_add_image_size", 0));
        albumPicks(add, album, 6);
        assertEquals("6/6", text(add, R.id.add_product_pic_remain));
        assertEquals(View.GONE, add.findViewById(R.id.add_product_im).getVisibility());
        ((ViewGroup) add.findViewById(R.id.add_product_pic_container)).getChildAt(5).performClick();
        add.findViewById(R.id.header_bar_photo_delete).performClick();
        assertEquals("5/6", text(add, R.id.add_product_pic_remain));
        assertEquals(View.VISIBLE, add.findViewById(R.id.add_product_im).getVisibility());

        type(add, R.id.add_product_des, "木纹");
        type(add, R.id.add_product_price, "99");
        type(add, R.id.add_product_brand_price, "89");
        ((TextView) add.findViewById(R.id.add_product_starttime)).setText("2025-01-01");
        ((TextView) add.findViewById(R.id.add_product_endtime_)).setText("2025-02-01");
        // With the brand removed from the table, the submit is refused, even though the form still
        // shows the brand picked earlier.
        backend.table("brands").remove(brand);
        submit.performClick();
        idleUntil("the refusal", () -> "请选择产品品牌".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject other = brand(me, "马可波罗");
        pickBrand(add);
        add.findViewById(R.id.add_product_brand).performClick();
        // Leaving the brand picker with its back button keeps 马可波罗, the brand just picked.
        leave(add);
        assertEquals("马可波罗", text(add, R.id.add_product_brand));
        submit.performClick();
        idleUntil("the product saved", add::isFinishing);
        JsonObject p = backend.table("products").all().get(0);
        assertEquals("13", p.get("CatId").getAsString());
        assertEquals(other.get("Id").getAsString(), p.get("BrandId").getAsString());
        assertEquals(5, p.get("Cover").getAsString().split(",").length);
    }

    /** Picks the first brand in the brand picker. */
    private static void pickBrand(Activity add) {
        add.findViewById(R.id.add_product_brand).performClick();
        Intent pick = startedForResult(add);
        // The picker is built from the intent the form started for a result, and its first row is
        // tapped.
        Activity brands = launch(pick);
        loaded(brands, R.id.listview).performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the form, since nothing routes them on
        // their own.
        shadowOf(add).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
    }

    /** Leaves the picker that the form started with its back button. */
    private static void leave(Activity form) {
        Intent pick = startedForResult(form);
        Activity picker = launch(pick);
        picker.findViewById(R.id.include_rl_left).performClick();
        // The result is handed back even when the picker set no result intent, so the form sees
        // what a back press returns.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A product of this supplier, as ProductAdd stores one. */
    private JsonObject product(JsonObject owner, String name) {
        JsonObject p = new JsonObject();
        // UserId ties the row to its owner; the paging test relies on rows of another owner
        // staying out of the list.
        p.addProperty("UserId", owner.get("UserId").getAsString());
        p.addProperty("Name", name);
        p.addProperty("Cover", "");
        p.addProperty("YuanJia", "100");
        return backend.table("products").add(p);
    }
}

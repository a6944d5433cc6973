package com.quarelix.hzt.wyn.local_5;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.Bean.AddOnwer;
import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.AccountApi;
import standin.backend.FriendApi;
import standin.backend.Table;

/** A logged-in supplier (材料商) and the steps that the customer screens' tests share. */
abstract class SupplierTestBase extends AppTestBase {
    /**
     * The supplier's user row, set anew before each test.
     */
    protected JsonObject me;

    @Before
    public void asSupplier() {
        // Runs before every test, so every helper below acts as this supplier.
        me = loginAs("5", "13900000005", "建材王");
    }

    /** A registered user whom the supplier has befriended. */
    protected JsonObject friend(String phone, String nickname) {
        JsonObject u = AccountApi.addUser(backend, phone, "abc123", "1", nickname);
        // Befriended so the staff pickers on the order screens can list the user.
        FriendApi.befriend(backend, me, u);
        return u;
    }

    /** Asks the stand-in as the app does, with the logged-in session. */
    protected JsonObject call(String path, String... pairs) {
        try {
            // pairs alternate key and value, so an odd count throws on pairs[i + 1]. Only values
            // are URL-encoded (UTF-8); keys go in as they are.
            StringBuilder body = new StringBuilder("issecret=false&uuid=" + BaseParam.uuid);
            for (int i = 0; i < pairs.length; i += 2) {
                body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
            }
            // NO_PROXY sends the call straight to the local backend whatever proxy the machine has
            // set.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/" + path).openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The reply must be a JSON object. A non-2xx status makes getInputStream throw, which
            // ends up as UncheckedIOException.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Unchecked, so tests need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** A self-built intention customer saved through CustomerEdit as CreatActivity saves one; its row. */
    protected JsonObject customer(String nickname, String tel, String salesmanUserId) {
        call("Suppliers/CustomerEdit", "call", new Gson().toJson(new AddOnwer("0", "", nickname, nickname + "本人", "1", tel,
                "330000", "330700", "330701", "浙江省金华市婺城区", "幸福小区", "120", "3", "5", "3幢2单元501室", "", salesmanUserId)));
        // The newest row is taken as the saved one; an empty table makes get(-1) throw.
        List<JsonObject> rows = backend.table("customers").all();
        return rows.get(rows.size() - 1);
    }

    /** An order for the customer (who becomes 签约) saved through CustomerOrderEdit as AddOrderFomrActivity saves one; its row. */
    /** The supplier's brand 东鹏, which GetMyBrandActivity lists. */
    protected JsonObject brand() {
        // The existing 东鹏 is reused, so calling this after order() adds no second brand.
        JsonObject brand = backend.table("brands").first("BrandName", "东鹏");
        if (brand == null) {
            brand = new JsonObject();
            // Created by the logged-in supplier so that it counts as the supplier's own brand.
            brand.addProperty("CreatorId", Table.str(me, "UserId"));
            brand.addProperty("BrandName", "东鹏");
            brand.addProperty("CategoryName", "瓷砖");
            backend.table("brands").add(brand);
        }
        return brand;
    }

    protected JsonObject order(JsonObject customer, String subject, String money) {
        JsonObject brand = brand();
        // fee 2000 against money gives the remaining figure the order list shows.
        call("Suppliers/CustomerOrderEdit", "customerId", Table.str(customer, "Id"), "subject", subject, "money", money,
                "fee", "2000", "projectId", Table.str(brand, "Id"), "category", "东鹏", "beiHuoTime", "2026-12-20",
                "songHuoTime", "2026-12-28", "images", backend.url() + "files/9.jpg", "additional", "送货前电话联系");
        // As in customer(): the last row is the new one.
        List<JsonObject> rows = backend.table("orders").all();
        return rows.get(rows.size() - 1);
    }

    /** The customer as the list hands it on to the detail screens. */
    protected static MyOnwerBean bean(JsonObject customer) {
        // Gson maps row fields onto bean fields by name; fields with no match keep their defaults.
        return new Gson().fromJson(customer, MyOnwerBean.class);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** My customers as the home tile opens it (no extras), switched to 自建客户 and to the type tab given. */
    protected static ActivityController<MyOwnerActivity> myCustomers(int typeTab) {
        ActivityController<MyOwnerActivity> c = Robolectric.buildActivity(MyOwnerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOwnerActivity.class)).setup();
        // Each tab tap reloads the list, so wait for the last load before the next tap and after
        // the final one.
        for (int tab : new int[]{R.id.buildself_bill_tv, typeTab}) {
            idleUntil("the customer list", () -> !loading());
            c.get().findViewById(tab).performClick();
        }
        idleUntil("the customer list", () -> !loading());
        return c;
    }

    /** Whether a progress dialog is still on screen. */
    protected static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs stay listed after dismissal, hence isShowing. Only the progress dialog
            // counts as loading.
            if (d.isShowing() && d instanceof com.quarelix.hzt.common.dialog.ECProgressDialog) {
                return true;
            }
        }
        return false;
    }

    /** Taps data row i of a pull-to-refresh list, below its headers. */
    protected static void tapRow(PullToRefreshAdapterViewBase<ListView> list, int i) {
        ListView lv = list.getRefreshableView();
        // Positions count headers too, so i = -1 taps the last header.
        lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
    }

    /** The data rows that a pull-to-refresh list holds. */
    protected static int rows(PullToRefreshAdapterViewBase<ListView> list) {
        ListView lv = list.getRefreshableView();
        // The adapter count includes headers and footers: 4 with one header and one footer gives 2
        // rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The texts that the list's data rows show (drawn from its adapter, on screen or below it). */
    protected static List<String> rowTexts(PullToRefreshAdapterViewBase<ListView> list) {
        ListView lv = list.getRefreshableView();
        List<String> out = new java.util.ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getHeaderViewsCount() + rows(list); i++) {
            // A fresh view from the adapter, with no convertView, reads rows below the screen as
            // well.
            out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /** Pulls the list up, as a finger does at its end, to load the next page. */
    @SuppressWarnings("unchecked")
    protected static void pullUp(PullToRefreshBase<?> list) throws ReflectiveOperationException {
        // A private field of the library, set when the screen registers its two-way listener; if
        // it is unset the call throws NullPointerException. Nothing is drawn.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<View>) f.get(list)).onPullUpToRefresh((PullToRefreshBase<View>) list);
    }

    /** Taps the view showing this text in the newest dialog on screen that has one. */
    protected static void tapInDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest dialog first; dismissed ones are skipped. The test fails if none shows the text.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? withText(shown.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        fail("no dialog shows " + text);
    }

    protected static View withText(View v, String text) {
        // Whole-text match, depth first; the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the finished child's result to the activity that started it for one. */
    protected static void result(Activity parent, Activity child) {
        // The child's own intent is the one the parent started it with, so receiveResult can match
        // it to the request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The picker started from `from`: waits for its rows and taps row i (a picker for a result hands it back). */
    protected static Activity pick(Activity from, int i) {
        Activity picker = next(from);
        ListView list = picker.findViewById(R.id.listview);
        // Wait until the adapter has row i, since pickers load their rows in the background.
        idleUntil("rows in " + picker.getClass().getSimpleName(), () -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.performItemClick(null, i, 0);
        // Only a picker that finished with a result intent hands it back; any other picker is left
        // as it is.
        if (picker.isFinishing() && shadowOf(picker).getResultIntent() != null) {
            result(from, picker);
        }
        return picker;
    }
}

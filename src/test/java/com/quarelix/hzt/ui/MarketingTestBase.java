package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.common.dialog.ECProgressDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.AccountApi;
import standin.backend.SiteApi;

/** A logged-in supplier (材料商), an owner with sites, and the steps that the marketing tests share. */
public abstract class MarketingTestBase extends AppTestBase {
    /**
     * me is the logged-in supplier (role 5); owner is a role 1 user who owns the sites.
     */
    protected JsonObject me;
    protected JsonObject owner;

    @Before
    public void asSupplier() {
        me = loginAs("5", "13900000005", "建材王");
        owner = AccountApi.addUser(backend, "13900000001", "abc123", "1", "李业主");
        // the fix that the splash stores from the location service (its default place)
        ECApplication.getInstance().setLcoprovice("浙江省");
        ECApplication.getInstance().setLcocity("金华市");
        ECApplication.getInstance().setLoccountry("婺城区");
    }

    @After
    public void alipayUnpaid() {
        // Resets Alipay's test answer, so a paid answer set by one test does not carry into the
        // next.
        PayTask.answerPaidForTest(false);
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The owner's site, as Project/ProjectAdd stores one. */
    protected JsonObject site(String community, String position, String area, String houseType, String style) {
        JsonObject call = new JsonObject();
        // Alternating name, value pairs. Address, Budget and ExpectTime are the same for every
        // site.
        String[] f = {"Community", community, "Position", position, "Area", area, "HouseType", houseType,
                "StyleId", style, "Address", "3幢2单元501室", "Budget", "20", "ExpectTime", "2024-6-1"};
        for (int i = 0; i < f.length; i += 2) {
            call.addProperty(f[i], f[i + 1]);
        }
        return SiteApi.addSite(backend, owner, call);
    }

    /** Waits until no progress dialog shows. */
    protected static void loaded() {
        idleUntil("the answer", () -> {
            // Done only when no ECProgressDialog is still showing. Dialogs dismissed earlier are
            // skipped by isShowing.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof ECProgressDialog) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The text of view id in each data row of a list (below its headers). */
    protected static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Rows run after the headers and stop before the footers. With no adapter the result is
        // empty. Example: 1 header, 3 rows and 1 footer give a count of 5, and positions 1 to 3
        // are read.
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Waits until the column shows these texts. */
    protected static void shows(ListView list, int id, String... texts) {
        // An exact, ordered match: extra, missing or reordered rows keep it waiting.
        idleUntil("rows " + List.of(texts), () -> column(list, id).equals(List.of(texts)));
    }

    /** Pulls a pull-to-refresh list down (reload) or up (next page), as a finger does. */
    @SuppressWarnings("unchecked")
    protected static void pull(PullToRefreshBase<?> list, boolean down) throws ReflectiveOperationException {
        // The private listener is read by reflection and called directly, instead of by a touch
        // gesture. A renamed field throws NoSuchFieldException.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<View> l = (PullToRefreshBase.OnRefreshListener2<View>) f.get(list);
        if (down) {
            l.onPullDownToRefresh((PullToRefreshBase<View>) list);
        } else {
            l.onPullUpToRefresh((PullToRefreshBase<View>) list);
        }
    }

    /** Taps a view, and lets the looper run (ButterKnife takes one tap a turn). */
    protected static void tap(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the tap lets the next tap on the screen register.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The alert shown last says msg; taps its button. */
    protected static void answer(String msg, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fails first if the message differs, so the wrong dialog is never answered.
        assertEquals(msg, org.robolectric.Shadows.shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

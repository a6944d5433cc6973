package com.quarelix.hzt.wyn.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.wyn.tools.AppStatic;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SiteApi;
import standin.backend.Table;

/** What the camera tests share: a site, its cameras, the screens as the site details open them. */
public abstract class CameraTestBase extends AppTestBase {

    /**
     * The property and the static deviceList outlive a test, so both are cleared to keep one
     * test's cameras out of the next.
     */
    @After
    public void noCameras() {
        System.clearProperty("hzt.cameras");
        camera_home.deviceList.clear();
    }

    /** A site of owner, as the create form leaves one; more holds field, value pairs. */
    JsonObject site(JsonObject owner, String... more) {
        JsonObject call = new JsonObject();
        call.addProperty("Community", "金色家园");
        call.addProperty("State", "1");
        // more is read in field, value pairs, e.g. ("ProjectManagerId", id). An odd count throws
        // on the last key.
        for (int i = 0; i < more.length; i += 2) {
            call.addProperty(more[i], more[i + 1]);
        }
        return SiteApi.addSite(backend, owner, call);
    }

    /** A camera as a bind leaves it on the site, under this name. */
    void bound(JsonObject site, int devId, String des) {
        JsonObject c = new JsonObject();
        c.addProperty("nDevID", devId);
        c.addProperty("strServer", "192.168.1.20");
        c.addProperty("nPort", 8800);
        c.addProperty("strUsername", "admin");
        c.addProperty("strPassword", "");
        JsonObject rel = new JsonObject();
        rel.addProperty("ProjectId", Table.str(site, "Id"));
        // The bind refers to the camera row by the Id the table gives it on add.
        rel.addProperty("CameraId", Table.str(backend.table("cameras").add(c), "Id"));
        rel.addProperty("Des", des);
        backend.table("cameraBinds").add(rel);
    }

    /** The site's camera screen as its detail opens it: the site in AppStatic.local_id, and from. */
    static Activity cameras(JsonObject site, Class<?> screen, String from) {
        // Set before the launch so the site is already in place when the screen is created.
        AppStatic.local_id = Table.str(site, "Id");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null from leaves the extra out, as the limited screens are opened.
        if (from != null) {
            i.putExtra("from", from);
        }
        return launch(i);
    }

    /** Long-presses row i and picks item from its menu. */
    static void menu(ListView list, int i, String item) {
        // Calls the listener directly with a view the adapter builds for row i. Position and id
        // are both i.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        pick(item);
    }

    /** Picks item from the menu shown last; the menu's titles, top to bottom. */
    static List<String> pick(String item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < popup.getMenu().size(); k++) {
            MenuItem m = popup.getMenu().getItem(k);
            titles.add(m.getTitle().toString());
            // Titles are still collected after a match, so the whole menu comes back. An absent
            // item clicks nothing.
            if (m.getTitle().equals(item)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(m);
            }
        }
        return titles;
    }

    /** The rows of the shown list, once it shows n. */
    static List<String> rows(ListView list, int n) {
        List<String> out = new ArrayList<>();
        idleUntil(n + " rows", () -> {
            // Rebuilt on every poll, so rows from an earlier pass don't add up.
            out.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.addAll(texts(list.getAdapter().getView(i, null, list)));
            }
            // The count alone isn't enough: the list must also be visible.
            return out.size() == n && list.getVisibility() == View.VISIBLE;
        });
        return out;
    }

    static void toast(String text) {
        // Only the latest toast is compared. A matching toast followed by another one is missed.
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

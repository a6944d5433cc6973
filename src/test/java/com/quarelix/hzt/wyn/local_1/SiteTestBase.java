/*
 * Holds the seeding and gesture helpers shared by the site tests, built on AppTestBase's backend
 * and waiting helpers. friend and site write users, friendships and sites straight into the
 * backend. intent and toast start screens and wait for messages. rows, tap, swipeDelete and
 * labelled read and drive list views by their visible text. Most of the waiting goes through
 * idleUntil, which repeats a check until it holds, so callers can click right after a launch.
 */
package com.quarelix.hzt.wyn.local_1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.FriendApi;
import standin.backend.SiteApi;

/** What the site tests share: people, sites as the create form leaves them, and list gestures. */
public abstract class SiteTestBase extends AppTestBase {

    /** A user of this type who is a friend of me. */
    protected JsonObject friend(JsonObject me, String type, String phone, String nickname) {
        JsonObject u = AccountApi.addUser(backend, phone, "abc123", type, nickname);
        // The friendship is added on the backend before any screen is started, so the lists the
        // screens load include this user.
        FriendApi.befriend(backend, me, u);
        return u;
    }

    /** A site of owner in 浙江省金华市婺城区, 三室二厅, 现代, in this state; more holds field, value pairs. */
    protected JsonObject site(JsonObject owner, String community, String state, String... more) {
        // The defaults are added first and the more pairs after. Because addProperty replaces a
        // member that already exists, a pair in more overrides a default of the same name.
        JsonObject call = new JsonObject();
        String[] fields = {"Province", "330000", "City", "330700", "County", "330701", "Position", "浙江省金华市婺城区",
                "Community", community, "Address", "1幢101", "HouseType", "5", "StyleId", "1", "Area", "120",
                "Budget", "200000", "ExpectTime", "2027-3-1", "State", state};
        for (String[] f : new String[][]{fields, more}) {
            // Fields are read in key and value pairs. An odd number of arguments in more makes f[i
            // + 1] run past the end of the array.
            for (int i = 0; i < f.length; i += 2) {
                call.addProperty(f[i], f[i + 1]);
            }
        }
        return SiteApi.addSite(backend, owner, call);
    }

    /**
     * extras alternate key and value, and each pair is put as a String extra.
     */
    protected static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    protected static void toast(String text) {
        // Waits until the latest toast has exactly this text; a toast with the same text shown
        // earlier satisfies it at once.
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows that a list shows, each as its texts joined by spaces. */
    protected static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Header and footer views are left out, so index 0 is the first data row. Each row is
        // built by the adapter with no view to reuse, so rows off screen are included too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /** Waits until the list shows n rows. */
    protected static List<String> rows(ListView list, int n) {
        // Once the count is n, the rows are read again to return them.
        idleUntil(n + " rows", () -> rows(list).size() == n);
        return rows(list);
    }

    /** Taps the row that shows text. */
    protected static void tap(ListView list, String text) {
        // The wait and the search below both test contains, so once the wait ends the loop finds
        // the first row that holds text.
        idleUntil("a row " + text, () -> String.join("|", rows(list)).contains(text));
        int i = 0;
        while (!rows(list).get(i).contains(text)) {
            i++;
        }
        // i counts data rows only, so the header count is added back to get the adapter position,
        // which is also passed as the id.
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    /** Swipes the row that shows text to the left and taps its 删除. */
    protected static void swipeDelete(ListView list, String text) {
        // Unlike rows(), this uses the list's laid-out children, because the swipe needs a row
        // with a real position on screen.
        idleUntil("the row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (String.join(" ", texts(list.getChildAt(i))).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // When several children hold the text, the last one wins.
            row = String.join(" ", texts(list.getChildAt(i))).contains(text) ? list.getChildAt(i) : row;
        }
        // The touch starts at 90% of the list's width, at the middle of the row's height. It moves
        // 500 pixels left through down, move and up events 10 ms apart.
        float x = list.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 500, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 500, y, 0));
        // labelled gives null when no 删除 text view is found in the row after the swipe.
        labelled((ViewGroup) row, "删除").performClick();
    }

    /** The descendant TextView showing text. */
    protected static TextView labelled(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // The search is depth first: a ViewGroup's descendants are searched before its later
            // siblings, and the first exact match is returned.
            TextView found = v instanceof ViewGroup ? labelled((ViewGroup) v, text)
                    : v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? (TextView) v : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity that from starts, not started. */
    protected static Intent started(Activity from) {
        // A one-element array lets the lambda keep the intent it pulls. getNextStartedActivity
        // removes the intent from the shadow's queue, so a later call sees the next one.
        Intent[] i = new Intent[1];
        idleUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }
}

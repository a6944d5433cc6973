package com.quarelix.hzt.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's ActivityThread can't start embedded activities, so a tab's
 * activity is built here, once per tab id, as a device would start it for the TabHost.
 */
@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {
    /**
     * One activity per tab id. A tab that is opened again gets the instance already built, so its
     * state survives tab switches.
     */
    private final Map<String, Activity> children = new HashMap<>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity child = children.get(id);
        if (child == null) {
            try {
                Class<? extends Activity> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The full lifecycle through resume runs before the TabHost takes the child's
                // window.
                child = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded fails the tab switch at once.
                throw new IllegalArgumentException(e);
            }
            children.put(id, child);
        }
        // getCurrentActivity reports the tab started last.
        current = child;
        return child.getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @Implementation
    protected Activity getActivity(String id) {
        // This is null for a tab id never started.
        return children.get(id);
    }
}

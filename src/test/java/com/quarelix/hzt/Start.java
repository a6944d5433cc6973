package com.quarelix.hzt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q test -Dtest=Start): ECApplication from the manifest, then the
 * MAIN/LAUNCHER activity, against the backend stand-in; runs until the splash has moved on, then
 * prints the activity on screen with its texts and writes target/screens/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, so this starts whatever activity is marked
        // MAIN/LAUNCHER rather than a named class.
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launcher);
        // The splash hands over to another activity, and the texts and picture are taken from that
        // one.
        Activity shown = next(splash);
        System.out.println("On screen: " + shown.getClass().getName());
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + snap(shown, "start").getAbsolutePath());
    }
}

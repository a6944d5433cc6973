package com.quarelix.hzt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarelix.hzt.wyn.tools.BaseParam;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Backend;

/**
 * Runs a test on Robolectric against a fresh backend stand-in, with BaseParam pointed at it as
 * the start points it.
 */
@RunWith(RobolectricTestRunner.class)
// ECApplication joins the build with the rest of the UI; until then the platform's Application hosts.
@Config(application = android.app.Application.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void pointAtStandIn() {
        backend = Backend.get();
        backend.reset();
        BaseParam.URL = backend.url();
        BaseParam.URL_HOST = BaseParam.URL + BaseParam.URL_BANK;
    }

    /** Runs the main looper until the condition holds, as answers arrive from worker threads. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

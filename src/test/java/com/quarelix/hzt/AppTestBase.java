package com.quarelix.hzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.wyn.tools.AppStatic;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.AccountApi;
import standin.backend.Backend;

/**
 * Runs a test on Robolectric against a fresh backend stand-in, with BaseParam pointed at it as
 * the start points it, and the app's shared statics (AppStatic, BaseParam) as a fresh start has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    /** The first values of the app's shared statics, given back before every test. */
    private static final Map<Field, Object> FIRST = new HashMap<>();

    @Before
    public void pointAtStandIn() throws IllegalAccessException {
        // Every non-final static in AppStatic and BaseParam is put back, so a value one test sets
        // cannot leak into the next.
        for (Class<?> shared : new Class<?>[]{AppStatic.class, BaseParam.class}) {
            for (Field f : shared.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    // The first value seen is recorded once for the whole run and reused by every
                    // later test, in every subclass.
                    if (!FIRST.containsKey(f)) {
                        FIRST.put(f, f.get(null));
                    }
                    f.set(null, FIRST.get(f));
                }
            }
        }
        backend = Backend.get();
        backend.reset();
        BaseParam.URL = backend.url();
        // URL_HOST is built from URL, so it must be rebuilt after URL changes; the loop above had
        // put back its first value.
        BaseParam.URL_HOST = BaseParam.URL + BaseParam.URL_BANK;
    }

    /** The role labels that login stores for UserType 1..5. */
    protected static final String[] ROLES = {"", "普通用户", "装修公司", "项目经理", "设计师", "材料商"};

    /**
     * A user of this type (1 to 5) registered with the stand-in and logged in on this device, as
     * the password login leaves one: the stand-in's session, BaseParam and the saved prefs.
     */
    protected JsonObject loginAs(String type, String phone, String nickname) {
        JsonObject user = AccountApi.addUser(backend, phone, "abc123", type, nickname);
        // The uuid comes from the phone, so each phone gets its own session id, e.g.
        // testAndroid13800000000.
        String uuid = "testAndroid" + phone;
        AccountApi.session(backend, user, uuid);
        BaseParam.uuid = uuid;
        BaseParam.hzh = user.get("UserId").getAsString();
        // type indexes ROLES, so "3" gives 项目经理. A number outside 0..5 throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        BaseParam.role = ROLES[Integer.parseInt(type)];
        BaseParam.mobile = phone;
        BaseParam.isvip = false;
        // commit writes synchronously, so the prefs are in place before the test starts an
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("hztaccount", 0).edit()
                .putString("uuid", uuid).putString("UserId", BaseParam.hzh).putString("role", BaseParam.role)
                .putString("mobile", phone).putString("password", "abc123").putString("account", phone).commit();
        return user;
    }

    /**
     * Runs the main looper, its clock going 50 ms a turn, until the condition holds, as answers
     * arrive from worker threads.
     */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each turn moves the looper clock 50 ms so posted delays elapse; the short sleep lets
            // worker threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the activity that the intent names, as the platform would, and shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Waits until the app starts another activity, then starts that one. */
    protected static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        idleUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return launch(started[0]);
    }

    /** The texts of the shown TextViews (buttons and fields too), top to bottom. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only VISIBLE views count, and an INVISIBLE or GONE parent hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** The web page at the address, fetched as a WebView would, through the stand-in as HTTP proxy. */
    protected static String page(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Passing the url as the message names the page that failed.
        assertEquals(url, 200, c.getResponseCode());
        assertEquals("text/html; charset=utf-8", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Draws the activity's window into the build's screens/name.png (real pixels under NATIVE graphics). */
    protected static File snap(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a zero width or height, as a view
        // not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens.dir system property picks the folder, which defaults to target/screens.
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

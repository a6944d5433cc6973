/*
 * Stand-in for JPush's JPushInterface (no registry serves the JPush SDK), a push service. Written from
 * its callers (ECApplication, hz_LoginingAct, hz_LoginActivity, hz_new_LauncherAct, wyn/util/utils):
 * no push server is contacted. The registration id is made once per install and kept in the app's
 * SharedPreferences; the alias and tags set last are kept so they can be read back.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static boolean stopped;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        // no log to switch here
    }

    public static void init(Context context) {
        stopped = false;
        getRegistrationID(context);
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    /** Whether stopPush was called since init. */
    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** One id per install, made on first use and kept in the preferences "jpush". */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // Made locally from a random UUID; the real SDK gets its id from the JPush server.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    /** Keeps alias and tags, then answers code 0 through the callback on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always code 0 here; the real SDK can report failure codes.
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias set last (null before any). */
    public static String getAlias() {
        return alias;
    }

    /** The tags set last (null before any). */
    public static Set<String> getTags() {
        return tags;
    }
}

// Stand-in for the messaging cloud SDK (yuntongxun ecsdk), which is not served here.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** 把任务投到主线程或 SDK 的工作线程。 */
public class ECHandlerHelper {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static Handler sWorker;

    public static void postRunnOnUI(Runnable r) {
        UI.post(r);
    }

    public static void removeCallbacksRunnOnUI(Runnable r) {
        UI.removeCallbacks(r);
    }

    public void postDelayedRunnOnThead(Runnable r, long delayMillis) {
        worker().postDelayed(r, delayMillis);
    }

    private static synchronized Handler worker() {
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("ECHandlerHelper");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
        return sWorker;
    }
}

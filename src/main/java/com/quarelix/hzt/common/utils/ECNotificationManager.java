/*
 * Removes every notification this app has posted, through one shared instance that looks up the
 * system notification service from the application context on each call.
 */
package com.quarelix.hzt.common.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.quarelix.hzt.common.CCPAppManager;

/**
 * 消息通知。
 */
public class ECNotificationManager {

    private static final ECNotificationManager sInstance = new ECNotificationManager();

    public static ECNotificationManager getInstance() {
        return sInstance;
    }

    /** 清掉本应用的所有通知 */
    public void forceCancelNotification() {
        NotificationManager nm = (NotificationManager) CCPAppManager.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll only reaches this app's own notifications, never those of other apps.
        nm.cancelAll();
    }
}

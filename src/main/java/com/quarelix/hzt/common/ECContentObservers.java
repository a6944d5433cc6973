/*
 * Singleton that, once set up, watches the contacts content URI and reloads the contacts cache on
 * the main thread whenever that data changes.
 */
package com.quarelix.hzt.common;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quarelix.hzt.core.ContactsCache;

/**
 * 监听消息数据库的变化：联系人表改动后重新载入联系人缓存。
 */
public class ECContentObservers {

    /** 联系人表改动时 ContactSqlManager 通知的地址 */
    public static final Uri CONTACTS_URI = Uri.parse("content://com.quarelix.hzt.im/contacts");

    /**
     * Created eagerly, so there is one instance for the whole process.
     */
    private static final ECContentObservers sInstance = new ECContentObservers();
    private ContentObserver mContactsObserver;

    public static ECContentObservers getInstance() {
        return sInstance;
    }

    /**
     * Needs CCPAppManager.setContext to run first, because it reads that context to register.
     */
    public void initContentObserver() {
        // Repeat calls return early, so the observer is registered only once.
        if (mContactsObserver != null) {
            return;
        }
        // A handler on the main looper makes onChange run on the UI thread, whatever thread made
        // the change.
        mContactsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // Reloads the whole cache on every change, whatever row changed.
                ContactsCache.getInstance().load();
            }
        };
        // Passing true also reports changes to URIs below the contacts path.
        CCPAppManager.getContext().getContentResolver()
                .registerContentObserver(CONTACTS_URI, true, mContactsObserver);
    }
}

/*
 * Keeps an in-memory copy of the contacts table, refilled by a background thread. load starts a
 * new loader and interrupts the previous one, stop discards both the loader and the list, and
 * getContact searches whatever list is current.
 */
package com.quarelix.hzt.core;

import com.quarelix.hzt.storage.ContactSqlManager;
import com.quarelix.hzt.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 联系人缓存：在后台线程从联系人表载入。
 */
public class ContactsCache {

    private static final ContactsCache sInstance = new ContactsCache();
    /**
     * volatile so that a list swapped in by the loader thread is seen by readers on other threads.
     */
    private volatile ArrayList<ECContacts> mContacts = new ArrayList<ECContacts>();
    private Thread mLoader;

    public static ContactsCache getInstance() {
        return sInstance;
    }

    /** 重新载入；正在进行的载入作废 */
    public synchronized void load() {
        if (mLoader != null) {
            mLoader.interrupt();
        }
        mLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ECContacts> contacts = ContactSqlManager.getContacts();
                // An interrupted loader drops its result, so a superseded or stopped load cannot
                // overwrite newer data.
                if (!Thread.currentThread().isInterrupted()) {
                    mContacts = contacts;
                }
            }
        }, "ContactsCache");
        mLoader.start();
    }

    public synchronized void stop() {
        if (mLoader != null) {
            mLoader.interrupt();
            mLoader = null;
        }
        mContacts = new ArrayList<ECContacts>();
    }

    /** 缓存里的联系人，没有则为 null */
    public ECContacts getContact(String contactId) {
        for (ECContacts contact : mContacts) {
            if (contact.getContactid().equals(contactId)) {
                return contact;
            }
        }
        return null;
    }
}

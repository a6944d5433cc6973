/*
 * Reads and writes the contacts table in the current account's database. Each public write ends by
 * notifying observers of the contacts URI once, and reads map the id, nickname and portrait
 * columns into contact objects.
 */
package com.quarelix.hzt.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.ECContentObservers;
import com.quarelix.hzt.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人表。
 */
public class ContactSqlManager {

    public static boolean hasContact(String contactId) {
        // The count query returns one row even when nothing matches, giving 0 and so false.
        return IMSQLiteHelper.queryInt("SELECT COUNT(*) FROM contacts WHERE contactid = ?", contactId) > 0;
    }

    /**
     * @param type    联系人类型（1：自己）
     * @param replace 已有同一联系人时是否覆盖
     */
    public static void insertContact(ECContacts contact, int type, boolean replace) {
        write(contact, type, replace);
        notifyChange();
    }

    /** 初始联系人，已有的保留不动 */
    public static void insertContacts(List<ECContacts> contacts) {
        for (ECContacts contact : contacts) {
            // Type 0 with ignore-on-conflict: an id already in the table keeps its stored row.
            write(contact, 0, false);
        }
        // One change notification for the whole batch rather than one per contact.
        notifyChange();
    }

    /** 账号或昵称为 userName 的联系人，没有则为 null */
    public static ECContacts getContactLikeUsername(String userName) {
        if (userName == null) {
            return null;
        }
        // LIKE without wildcards matches the whole value, ignoring ASCII case in SQLite, but any %
        // or _ in userName still act as wildcards. The first row returned wins.
        ArrayList<ECContacts> list = query("contactid LIKE ? OR nickname LIKE ?", userName, userName);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<ECContacts> getContacts() {
        // A null selection with no arguments returns every row.
        return query(null);
    }

    private static ArrayList<ECContacts> query(String selection, String... args) {
        ArrayList<ECContacts> list = new ArrayList<ECContacts>();
        Cursor cursor = IMSQLiteHelper.db().query("contacts", new String[]{"contactid", "nickname", "portrait"},
                selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ECContacts contact = new ECContacts();
                contact.setContactid(cursor.getString(0));
                contact.setNickname(cursor.getString(1));
                contact.setPortrait(cursor.getString(2));
                list.add(contact);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void write(ECContacts contact, int type, boolean replace) {
        ContentValues values = new ContentValues();
        values.put("contactid", contact.getContactid());
        values.put("nickname", contact.getNickname());
        values.put("portrait", contact.getPortrait());
        values.put("type", type);
        // With replace, the whole row is swapped for the new one, type included; otherwise an
        // existing id is left untouched.
        IMSQLiteHelper.db().insertWithOnConflict("contacts", null, values,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    private static void notifyChange() {
        CCPAppManager.getContext().getContentResolver().notifyChange(ECContentObservers.CONTACTS_URI, null);
    }
}

/*
 * Opens one database per logged-in account and creates its four tables on first open. Every
 * manager reaches the data through db(), which switches to the current account's file whenever the
 * user changes.
 */
package com.quarelix.hzt.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.core.ClientUser;

/**
 * 消息数据库：每个消息账号一个库，存联系人、会话、消息和群组。
 */
public class IMSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Helper for the database file opened last; it is replaced when the account changes.
     */
    private static IMSQLiteHelper sHelper;

    private IMSQLiteHelper(Context context, String name) {
        // Schema version 1, with no cursor factory.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (contactid TEXT PRIMARY KEY, nickname TEXT, portrait TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE conversations (sessionId TEXT PRIMARY KEY, username TEXT,"
                + " isTop INTEGER DEFAULT 0, isNotify INTEGER DEFAULT 1)");
        // box：1 收到，2 发出；state：见 IMessageSqlManager
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT, text TEXT,"
                + " box INTEGER, state INTEGER, isRead INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE im_groups (groupid TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 当前登录账号的库 */
    static synchronized SQLiteDatabase db() {
        ClientUser user = CCPAppManager.getClientUser();
        // For user id 1001 the file is im_1001.db; with no user logged in, the id part is left
        // out.
        String name = "im_" + (user == null ? "" : user.getUserId()) + ".db";
        if (sHelper == null || !name.equals(sHelper.getDatabaseName())) {
            if (sHelper != null) {
                // The previous account's helper is closed before the next is opened, so only one
                // account's database is open at a time.
                sHelper.close();
            }
            sHelper = new IMSQLiteHelper(CCPAppManager.getContext(), name);
        }
        return sHelper.getWritableDatabase();
    }

    /** 查询结果第一行第一列的整数，没有则为 0 */
    static int queryInt(String sql, String... args) {
        // Goes through db(), so it reads the current account's database.
        Cursor cursor = db().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Keeps one row per chat in the conversations table, holding its name and flags. querySessions
 * derives each row's last text, latest time and unread count from the messages table at read time.
 */
package com.quarelix.hzt.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 会话表：每个聊天对象一行；最后一条消息、时间和未读数从消息表算出。
 */
public class ConversationSqlManager {

    /** 会话列表的一行 */
    public static class Conversation {
        public String sessionId;
        public String username;
        public boolean top;
        public String text;
        public long time;
        /**
         * Messages in this session whose isRead is 0.
         */
        public int unread;
    }

    private static final ConversationSqlManager sInstance = new ConversationSqlManager();

    public static ConversationSqlManager getInstance() {
        return sInstance;
    }

    /** 所有会话的 id */
    public ArrayList<String> qureyAllSession() {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = IMSQLiteHelper.db().rawQuery("SELECT sessionId FROM conversations", null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void updateSessionToTop(String sessionId, boolean top) {
        ContentValues values = new ContentValues();
        values.put("isTop", top ? 1 : 0);
        // A session without a row stays absent, since update only touches existing rows.
        IMSQLiteHelper.db().update("conversations", values, "sessionId = ?", new String[]{sessionId});
    }

    /** 建立会话；username 不为空时记下或更新会话名 */
    public static void saveSession(String sessionId, String username) {
        ContentValues values = new ContentValues();
        values.put("sessionId", sessionId);
        SQLiteDatabase db = IMSQLiteHelper.db();
        // Ignoring the conflict keeps an existing row with its pin flag, so repeated calls create
        // the row only once.
        db.insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (!TextUtils.isEmpty(username)) {
            values.clear();
            values.put("username", username);
            // saveSession("s1", "n1") followed by saveSession("s1", null) keeps n1 as the name.
            db.update("conversations", values, "sessionId = ?", new String[]{sessionId});
        }
    }

    /** 会话列表：置顶的在前，其余按最后消息时间倒序 */
    public static ArrayList<Conversation> querySessions() {
        ArrayList<Conversation> list = new ArrayList<Conversation>();
        // The last text is chosen by highest _id, which is the newest inserted row. The time is
        // taken separately as the largest time value in the session.
        Cursor cursor = IMSQLiteHelper.db().rawQuery("SELECT c.sessionId, c.username, c.isTop,"
                + " (SELECT text FROM messages m WHERE m.sessionId = c.sessionId ORDER BY m._id DESC LIMIT 1),"
                + " (SELECT MAX(time) FROM messages m WHERE m.sessionId = c.sessionId) AS t,"
                + " (SELECT COUNT(*) FROM messages m WHERE m.sessionId = c.sessionId AND m.isRead = 0)"
                + " FROM conversations c ORDER BY c.isTop DESC, t DESC", null);
        try {
            while (cursor.moveToNext()) {
                Conversation c = new Conversation();
                c.sessionId = cursor.getString(0);
                c.username = cursor.getString(1);
                c.top = cursor.getInt(2) == 1;
                c.text = cursor.getString(3);
                c.time = cursor.getLong(4);
                c.unread = cursor.getInt(5);
                list.add(c);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

/*
 * Reads and updates the current account's messages table. Sent messages are stored as sending and
 * later moved to sent or failed by id. Read flags, unread counts and per-session history are all
 * queried from the same table.
 */
package com.quarelix.hzt.storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * 消息表。
 */
public class IMessageSqlManager {

    /**
     * Values of the state column; a message starts at STATE_SENDING when stored.
     */
    public static final int STATE_SENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;

    /** 一条消息 */
    public static class Msg {
        public long id;
        public String text;
        /**
         * True when box is 2, the value used for messages this device sent.
         */
        public boolean out;
        public int state;
        public long time;
    }

    /** 所有会话的未读消息数 */
    public static int qureyAllSessionUnreadCount() {
        return IMSQLiteHelper.queryInt("SELECT COUNT(*) FROM messages WHERE isRead = 0");
    }

    /** 关闭了提醒的会话里的未读消息数 */
    public static int getUnNotifyUnreadCount() {
        // The inner join drops messages whose session has no conversations row. For example, 5
        // unread messages in total, 2 of them in a muted session, gives 2.
        return IMSQLiteHelper.queryInt("SELECT COUNT(*) FROM messages m JOIN conversations c"
                + " ON m.sessionId = c.sessionId WHERE m.isRead = 0 AND c.isNotify = 0");
    }

    /** 存一条自己发出的消息，返回它的 id */
    public static long insertSentMessage(String sessionId, String text) {
        ContentValues values = new ContentValues();
        values.put("sessionId", sessionId);
        values.put("text", text);
        values.put("box", 2);
        values.put("state", STATE_SENDING);
        // Own messages are stored as already read, so they never add to the unread counts.
        values.put("isRead", 1);
        values.put("time", System.currentTimeMillis());
        // Returns the new row id, or -1 if the insert failed; this id is what updateState takes.
        return IMSQLiteHelper.db().insert("messages", null, values);
    }

    public static void updateState(long id, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        IMSQLiteHelper.db().update("messages", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** 上次没发完的消息标为发送失败 */
    public static void setSendingFailed() {
        ContentValues values = new ContentValues();
        values.put("state", STATE_FAILED);
        // Every row still marked sending, across all sessions, moves to failed.
        IMSQLiteHelper.db().update("messages", values, "state = ?", new String[]{String.valueOf(STATE_SENDING)});
    }

    /** 会话里的消息都标为已读 */
    public static void markRead(String sessionId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        IMSQLiteHelper.db().update("messages", values, "sessionId = ? AND isRead = 0", new String[]{sessionId});
    }

    /** 会话里的消息，按先后 */
    public static ArrayList<Msg> queryMessages(String sessionId) {
        ArrayList<Msg> list = new ArrayList<Msg>();
        Cursor cursor = IMSQLiteHelper.db().rawQuery("SELECT _id, text, box, state, time FROM messages"
                + " WHERE sessionId = ? ORDER BY _id", new String[]{sessionId});
        try {
            while (cursor.moveToNext()) {
                Msg msg = new Msg();
                msg.id = cursor.getLong(0);
                msg.text = cursor.getString(1);
                msg.out = cursor.getInt(2) == 2;
                msg.state = cursor.getInt(3);
                msg.time = cursor.getLong(4);
                list.add(msg);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

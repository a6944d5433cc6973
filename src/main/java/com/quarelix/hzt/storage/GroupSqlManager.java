/*
 * Looks up one locally stored group by id and copies only its id and name into a new SDK group
 * object.
 */
package com.quarelix.hzt.storage;

import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 群组表。
 */
public class GroupSqlManager {

    /** 本地保存的群组，没有则为 null */
    public static ECGroup getECGroup(String groupId) {
        Cursor cursor = IMSQLiteHelper.db().rawQuery("SELECT groupid, name FROM im_groups WHERE groupid = ?",
                new String[]{groupId});
        try {
            // No row for the id gives null, and the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ECGroup group = new ECGroup();
            group.setGroupId(cursor.getString(0));
            group.setName(cursor.getString(1));
            return group;
        } finally {
            cursor.close();
        }
    }
}

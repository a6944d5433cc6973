/*
 * Writes message-module settings into one private preferences file. Each value is checked against
 * its setting's default, then written as a boolean or a string, then saved either blocking or in
 * the background.
 */
package com.quarelix.hzt.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarelix.hzt.common.CCPAppManager;

import java.io.InvalidClassException;

/**
 * 消息模块设置的读写。
 */
public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences("hzt_im_settings", Context.MODE_PRIVATE);
    }

    /**
     * @param commit true 立即写入，false 后台写入
     * @throws InvalidClassException 值的类型与该项默认值的类型不同
     */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit)
            throws InvalidClassException {
        Object def = setting.getDefaultValue();
        // The class must match exactly; a null value skips the check and goes down the string
        // branch.
        if (value != null && value.getClass() != def.getClass()) {
            throw new InvalidClassException(setting.getId() + " needs " + def.getClass().getName());
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(setting.getId(), (Boolean) value);
        } else {
            editor.putString(setting.getId(), (String) value);
        }
        if (commit) {
            editor.commit();
        } else {
            // apply returns at once and writes in the background, while commit above blocks until
            // the write is done.
            editor.apply();
        }
    }
}

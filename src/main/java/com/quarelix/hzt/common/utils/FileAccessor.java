/*
 * Loads key/value settings from a bundled raw resource into one static table and hands out the
 * appkey and token from it. initFileAccess must run first, otherwise both getters return empty
 * strings.
 */
package com.quarelix.hzt.common.utils;

import android.content.Context;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 应用自带的消息服务配置（res/raw/im_config.properties）：appkey 与 token。
 */
public class FileAccessor {

    private static final Properties sConfig = new Properties();

    /** 启动时读入配置 */
    public static void initFileAccess() {
        Context context = CCPAppManager.getContext();
        try (Reader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.im_config), "UTF-8")) {
            // On a read failure the error is only printed, and keys not yet loaded fall back to
            // the getters' defaults.
            sConfig.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getAppKey() {
        return sConfig.getProperty("appkey", "").trim();
    }

    public static String getAppToken() {
        return sConfig.getProperty("token", "").trim();
    }
}

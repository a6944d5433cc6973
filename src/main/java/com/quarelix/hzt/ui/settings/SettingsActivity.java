/*
 * Settings screen with about, log out and exit entries. Each click finishes this screen, except
 * the about entry, which returns early. Log out asks the launcher activity to restart. Exit stores
 * SETTINGS_FULLY_EXIT, which the existing comment says the main screen reads when it comes back.
 */
package com.quarelix.hzt.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.ui.hz_new_LauncherAct;

import java.io.InvalidClassException;

/**
 * 设置：关于、退出登录、退出程序。
 */
public class SettingsActivity extends ECSuperActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.im_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, getString(R.string.im_settings_title), this);
        findViewById(R.id.im_settings_about).setOnClickListener(this);
        findViewById(R.id.im_settings_logout).setOnClickListener(this);
        findViewById(R.id.im_settings_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_settings_about:
                // Returns instead of breaking, so this screen stays open below the about screen.
                startActivity(new Intent(this, hz_aboutActivity.class));
                return;
            case R.id.im_settings_logout:
                // 主界面登出后打开登录界面
                hz_new_LauncherAct.mLauncherUI.restartAPP();
                break;
            case R.id.im_settings_exit:
                // 回到主界面时完全退出
                try {
                    // The flag is stored before finish, so it is already saved when this screen
                    // closes.
                    ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, true, true);
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Also reached for the top bar's back button, whose id matches no case.
        finish();
    }
}

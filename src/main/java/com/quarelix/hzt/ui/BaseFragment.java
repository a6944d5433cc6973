package com.quarelix.hzt.ui;

import android.app.Fragment;
import android.view.KeyEvent;

/**
 * Fragment 基类。
 */
public abstract class BaseFragment extends Fragment {

    /** 标题栏布局，-1 表示没有 */
    public int getTitleLayoutId() {
        return -1;
    }

    /** 按键，返回 true 表示已处理 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

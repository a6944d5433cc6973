/*
 * Base activity that registers itself with the application and stacks a top bar over the subclass
 * layout. It keeps two request-parameter lists and routes broadcasts for chosen actions to
 * handleReceiver until onDestroy unregisters them.
 */
package com.quarelix.hzt.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.quarelix.hzt.ECApplication;

import java.util.ArrayList;

/**
 * 登录、注册、好友、消息等界面的基类：标题栏下面放 getLayoutId() 的内容，
 * 网络请求参数表 param/value，以及把注册的广播交给 handleReceiver。
 */
public abstract class ECSuperActivity extends Activity {

    /**
     * Kept side by side; initWeb resets both together.
     */
    public ArrayList<String> param = new ArrayList<String>();
    public ArrayList<String> value = new ArrayList<String>();

    private TopBarView mTopBarView;
    private InternalReceiver mReceiver;

    /** 内容布局 */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the application's activity list before any view is built.
        ECApplication.getInstance().addActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopBarView = new TopBarView(this);
        // The top bar takes its natural height, and the content below gets height 0 and weight 1
        // so it fills all remaining space.
        root.addView(mTopBarView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated against root only to resolve its layout attributes; it is attached on the next
        // line with fresh params.
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public TopBarView getTopBarView() {
        return mTopBarView;
    }

    /** 清空请求参数表，每次请求前调用 */
    public void initWeb() {
        // New lists rather than clear(), so any list a caller still holds keeps its old entries.
        param = new ArrayList<String>();
        value = new ArrayList<String>();
    }

    /** 注册这些广播，收到后交给 handleReceiver */
    protected final void registerReceiver(String[] actions) {
        if (actions == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // All actions share one filter and one receiver instance.
        for (String action : actions) {
            filter.addAction(action);
        }
        if (mReceiver == null) {
            mReceiver = new InternalReceiver();
        }
        // From API 33 the not-exported flag keeps broadcasts from other apps out; SDKCoreHelper's
        // broadcasts are addressed to this package.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    protected void handleReceiver(Context context, Intent intent) {
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 子类的注册钩子，默认不做事 */
    public void abstracrRegist() {
    }

    /** 是否允许右滑手势（子类可覆盖；本基类不带手势，不读取此值） */
    public boolean isEnableRightSlideGesture() {
        return true;
    }

    /** 是否允许滑动返回（子类可覆盖；本基类不带手势，不读取此值） */
    protected boolean isEnableSwipe() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            // Unregistered before super.onDestroy, so the receiver does not outlive the activity.
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before they reach subclasses.
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }
}

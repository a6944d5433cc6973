/*
 * Inflates im_top_bar into this view and lets callers set up the left button, right button and
 * title in one call. Both setTopBarToStatus overloads end in the eight-argument one. That method
 * sends each button through setButton, where -1 with no text hides the button. A single listener
 * serves both buttons, so the caller tells them apart by view id.
 */
package com.quarelix.hzt.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;

/**
 * ECSuperActivity 的标题栏（res/layout/im_top_bar.xml）：左按钮 btn_left、标题、右按钮。
 */
public class TopBarView extends FrameLayout {

    public TopBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_top_bar, this, true);
    }

    /**
     * @param type  标题栏样式，目前只有 1（普通）
     * @param leftResid  左按钮背景，-1 表示不显示左按钮
     * @param rightResid 右按钮背景，-1 且没有右按钮文字时不显示
     * @param l     两个按钮的点击监听
     */
    public void setTopBarToStatus(int type, int leftResid, int rightResid, String title, View.OnClickListener l) {
        // Passes null for both button texts and for the subtitle, so a visible left button falls
        // back to the back label.
        setTopBarToStatus(type, leftResid, rightResid, null, null, title, null, l);
    }

    /**
     * @param leftText  左按钮文字，为空时显示“返回”
     * @param rightText 右按钮文字
     * @param subTitle  副标题，显示在标题下一行
     */
    public void setTopBarToStatus(int type, int leftResid, int rightResid, String leftText, String rightText,
                                  String title, String subTitle, View.OnClickListener l) {
        Button left = (Button) findViewById(R.id.btn_left);
        Button right = (Button) findViewById(R.id.im_btn_right);
        TextView titleView = (TextView) findViewById(R.id.im_title);
        setButton(left, leftResid, leftText, l);
        // Runs after setButton so the back label replaces the null text that setButton just set.
        // When leftResid is -1 and leftText is null, the button is already hidden.
        if (leftText == null && leftResid != -1) {
            left.setText(R.string.im_back);
        }
        setButton(right, rightResid, rightText, l);
        // For example, title "Chat" with subTitle "online" shows as "Chat\nonline" on two lines.
        titleView.setText(subTitle == null ? title : title + "\n" + subTitle);
    }

    private static void setButton(Button button, int resid, String text, View.OnClickListener l) {
        // The button shows if either a background or a text is given. When only text is given, the
        // current background is kept.
        if (resid == -1 && text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (resid != -1) {
            button.setBackgroundResource(resid);
        }
        // A null text leaves the button blank.
        button.setText(text);
        button.setOnClickListener(l);
    }
}

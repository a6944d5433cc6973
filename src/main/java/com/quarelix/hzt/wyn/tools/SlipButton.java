/*
 * Draws a rounded on/off switch and flips it on each click. onClick toggles isChecked, redraws,
 * and then calls the listener, while setCheck only sets and redraws. onMeasure gives a default
 * size, and onDraw paints the track and the knob from the current size and state.
 */
package com.quarelix.hzt.wyn.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点一下在开和关之间切换并通知 OnChangedListener；开为绿色，滑块在右。
 */
public class SlipButton extends View implements View.OnClickListener {

	private boolean isChecked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view listens to its own clicks; calling setOnClickListener from outside replaces
		// this and stops toggling.
		setOnClickListener(this);
	}

	/** 设置开关状态（不通知监听） */
	public void setCheck(boolean check) {
		isChecked = check;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listener runs, so the listener receives the new value.
		isChecked = !isChecked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(isChecked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is 52 by 28 dp converted to pixels; resolveSize still honours an exact
		// or at-most size from the parent.
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is half the height, so the track ends are full semicircles.
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre is r from the left when off and r from the right when on. Its radius r
		// - 3 leaves a 3-pixel ring of track colour around it.
		canvas.drawCircle(isChecked ? w - r : r, r, r - 3, paint);
	}
}

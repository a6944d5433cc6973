/*
 * Draws one dot per page of the attached ViewPager, white for the current page and gray for the
 * rest, and forwards page events to an optional listener. setViewPager registers this view as the
 * pager's page change listener, so mCurrentPage follows swipes through onPageSelected. The dot
 * count is read from the pager's adapter on every measure and draw, and it is 0 until both a pager
 * and an adapter exist.
 */
package com.quarelix.hzt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：每页一个点，当前页为白色实心点，其余为灰点，水平居中
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * setCurrentItem uses this field without a check, so setViewPager must be called first.
	 */
	private ViewPager mViewPager;
	/**
	 * Lets callers still receive page events, since this view takes the pager's listener slot.
	 */
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final float mRadius;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp in pixels, for example 6 px at density 2.0.
		mRadius = 3 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		// requestLayout is needed because the measured width depends on the page count.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, 5 pages with a 6 px radius and no padding give width 5*4*6 = 120 and height
		// 2*6+1 = 13, which resolveSize then fits to the parent's spec.
		int width = getPaddingLeft() + getPaddingRight() + (int) (getCount() * 4 * mRadius);
		int height = getPaddingTop() + getPaddingBottom() + (int) (2 * mRadius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		// 点的间距为4个半径，整排在内容区居中
		float step = 4 * mRadius;
		// With those numbers in a 200 px wide view, step is 24 and left = (200 - 120)/2 + 12 = 52,
		// so the centers fall at 52, 76, 100, 124 and 148.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * step, cy, mRadius, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Redraws for the new page before passing the event on to the listener.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}

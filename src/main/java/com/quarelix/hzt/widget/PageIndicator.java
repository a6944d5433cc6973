package com.quarelix.hzt.widget;

import android.support.v4.view.ViewPager;

/**
 * 附加在ViewPager上的显示指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定指示器到ViewPager
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定指示器到ViewPager
     *
     * @param view
     * @param initialPosition 初始位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置与指示器绑定在一起的ViewPager的当前项
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置外部ViewPager的OnPageChangeListener来提供指示器的常规事件通知
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 当ViewPager的PagerAdapter有数据变化时通过该方法通知PagerIndicator
     *
     */
    void notifyDataSetChanged();
}

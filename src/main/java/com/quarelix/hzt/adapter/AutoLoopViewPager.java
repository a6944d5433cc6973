/*
 * Auto-advancing pager driven by one self-reposting Runnable on the view's message queue; the
 * autoScroll flag and removeCallbacks together control whether the loop runs.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 INTERVAL 毫秒翻到下一页，最后一页之后回到第一页；
 * stopAutoScroll 时停止。没有 adapter 或只有一页时不翻页。
 */
public class AutoLoopViewPager extends ViewPager {

    /**
     * Delay in milliseconds, both before the first flip and between flips.
     */
    private static final long INTERVAL = 3000;
    /**
     * Checked inside the task so that a run already queued when stop is called ends without
     * reposting.
     */
    private boolean autoScroll = false;

    /**
     * Reposts itself at the end of every run, even when there are too few pages to flip, so
     * scrolling starts by itself once the adapter gains a second page.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Stops the loop for good; from here only startAutoScroll can post the task again.
            if (!autoScroll) {
                return;
            }
            // A missing adapter counts as zero pages, which keeps the task polling instead of
            // throwing.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // Wraps with modulo: with 3 pages, page 2 goes to (2+1)%3 = 0, and the change is
                // animated.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // Queues the next run; this line is what keeps the loop going.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoLoopViewPager(Context context) {
        super(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始自动轮播（重复调用只保留一个计时） */
    public void startAutoScroll() {
        // Clears any pending run first, so repeated calls never stack several timers that would
        // flip faster.
        removeCallbacks(scrollTask);
        autoScroll = true;
        postDelayed(scrollTask, INTERVAL);
    }

    /** 停止自动轮播 */
    public void stopAutoScroll() {
        // The flag is cleared as well as the queued task, for the case where a run is already in
        // progress.
        autoScroll = false;
        removeCallbacks(scrollTask);
    }
}

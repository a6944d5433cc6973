/*
 * Full-screen pager for chosen images; its inner adapter builds one ImageView per path and loads
 * it with Glide, and a tap on any page goes to the listener set on the pager. The adapter is an
 * inner class, so it reads the outer pager's context and its current listener.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarelix.hzt.widget.MatrixImageView;

import java.util.List;

/**
 * 全屏浏览已选图片的 ViewPager。页面由内部类 LocalViewPagerAdapter 提供（本地路径或网址都可），
 * 单击图片时通知 OnSingleTapListener（调用方借此关闭大图）。
 */
public class AlbumViewPager extends ViewPager {

    /**
     * Read only when a tap happens, so a listener set after the pages are built still receives
     * taps; null means taps do nothing.
     */
    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    /**
     * Non-static on purpose: it calls the enclosing pager's getContext() and reads its
     * onSingleTapListener field.
     */
    public class LocalViewPagerAdapter extends PagerAdapter {

        private List<String> paths;

        public LocalViewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page with no recycling; destroyItem removes it when the
            // pager drops the page.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide takes either a local file path or a URL string, so paths can mix both.
            Glide.with(getContext()).load(paths.get(position)).into(imageView);
            // A plain click listener on the whole image, so any single click counts as a tap.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSingleTapListener != null) {
                        onSingleTapListener.onSingleTap();
                    }
                }
            });
            // The view must be added to the container before it is returned, or the page stays
            // blank.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem, using the key, which is the view itself.
            container.removeView((View) object);
        }
    }
}

/*
 * Reads a URL list and a starting index from the intent and shows one fitted image per ViewPager
 * page. The title stays as position/total while pages change. The pager creates each page's
 * ImageView on demand, ImageLoader fills it, and the view is removed when the pager drops that
 * page. The top-left area finishes the screen.
 */
package com.quarelix.hzt.wyn.imgwatch;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.ImageLoader;
import com.quarelix.hzt.wyn.tools.MyActivity;

import java.util.ArrayList;

/**
 * 图片浏览：左右翻看 extra "image_urls"（ArrayList<String>）中的图片，从 "image_index" 这一张开始，
 * 标题显示“第几张/共几张”。
 */
public class ImagePagerActivity extends MyActivity {

    private ArrayList<String> urls;
    private TextView include_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_activity);
        // The caller must put this extra: both the adapter count and the title read its size
        // directly.
        urls = getIntent().getStringArrayListExtra("image_urls");
        // Starts at the first image when no index is given.
        int index = getIntent().getIntExtra("image_index", 0);

        RelativeLayout include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        ImageView include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps an out-of-range index to a valid page, and choosing the page that is
        // already current fires no onPageSelected, so the title is set explicitly on the next
        // line.
        pager.setCurrentItem(index);
        // Reading getCurrentItem instead of index uses the clamped value: index 9 with 3 URLs
        // shows "3/3".
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions start at 0, so page 0 of 5 shows "1/5".
        include_tv_title.setText((position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstances(ImagePagerActivity.this).DisplayImage(urls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem for a page the pager no longer keeps.
            container.removeView((View) object);
        }
    }
}

/*
 * Pager of site photos; each page loads one ImageBean URL through ImageLoader, and a tap builds
 * the full URL list and opens ImagePagerActivity at that page's index.
 */
package com.quarelix.hzt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarelix.hzt.Bean.ImageBean;
import com.quarelix.hzt.wyn.imgwatch.ImagePagerActivity;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 工地图片轮播：每页显示一张 ImageBean 的图片，点击后在 ImagePagerActivity 中从这一张开始浏览全部图片。
 */
public class ImageShowAdapter extends PagerAdapter {

    /**
     * The activity is kept separately from the context because it is what starts the viewer
     * activity.
     */
    private Activity activity_;
    private Context context_;
    private ArrayList<ImageBean> imageBeans_;

    public ImageShowAdapter(Activity activity, Context context, ArrayList<ImageBean> imageBeans) {
        activity_ = activity;
        context_ = context;
        imageBeans_ = imageBeans;
    }

    @Override
    public int getCount() {
        return imageBeans_.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * position is final because the click listener below captures it as the starting index.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context_);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loading is left to the shared ImageLoader instance for this context.
        ImageLoader.getInstances(context_).DisplayImage(imageBeans_.get(position).getUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built at click time, so it reflects imageBeans_ as it is when the
                // user taps, not as it was when the page was made.
                ArrayList<String> urls = new ArrayList<String>();
                for (ImageBean bean : imageBeans_) {
                    urls.add(bean.getUrl());
                }
                Intent intent = new Intent(activity_, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                // Together with image_urls, these extra keys must match what the viewer reads; for
                // example, a tap on the third page sends index 2.
                intent.putExtra("image_index", position);
                activity_.startActivity(intent);
            }
        });
        // Adds the view and returns it as the page key, which matches the identity check in
        // isViewFromObject.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

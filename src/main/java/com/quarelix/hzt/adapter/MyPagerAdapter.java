/*
 * Carousel pager with one network image per page loaded through ImageLoader; a tap opens the link
 * at the same index in a browser only when such a link exists and is not empty.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.List;

/**
 * 轮播图的 PagerAdapter：每页一张网络图片。links 中同位置有网址时，点击该页用浏览器打开；
 * links、types 可以为空列表（工地详情页传入的就是空列表）。
 */
public class MyPagerAdapter extends PagerAdapter {

    private Context context_;
    private List<String> images_;
    /**
     * The links list may be shorter than the images list, or empty; the click check allows for
     * both.
     */
    private List<String> links_;

    /**
     * images decides the page count, and links is matched to it by index.
     */
    public MyPagerAdapter(Context context, List<String> images, List<String> links, List<String> types) {
        context_ = context;
        images_ = images;
        links_ = links;
    }

    @Override
    public int getCount() {
        return images_.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * position is final so the click listener can look up the matching link later.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context_);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstances(context_).DisplayImage(images_.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each condition guards the next one; for example, with 3 images and an empty
                // links list, a tap does nothing and does not throw.
                if (links_ != null && position < links_.size() && links_.get(position) != null
                        && !links_.get(position).isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links_.get(position)));
                    // Needed because context_ may not be an Activity, and Android requires a new
                    // task to start an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context_.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

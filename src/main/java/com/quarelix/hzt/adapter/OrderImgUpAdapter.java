/*
 * List of uploaded order images using the view-holder pattern; each row hands its URL to the
 * shared ImageLoader.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarelix.hzt.Bean.OrderImageBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 订单图片列表：每行一张已上传的订单图片。
 */
public class OrderImgUpAdapter extends BaseAdapter {

    private Context context_;
    /**
     * Holds the caller's list, not a copy, so rows follow that list after a refresh.
     */
    private ArrayList<OrderImageBean> orderImageBeens_;
    LayoutInflater inflater;

    public OrderImgUpAdapter(Context context, ArrayList<OrderImageBean> orderImageBeens) {
        context_ = context;
        orderImageBeens_ = orderImageBeens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orderImageBeens_.size();
    }

    @Override
    public Object getItem(int position) {
        return orderImageBeens_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Loads the image on every bind, so a recycled row is pointed at the current URL, not the old
     * one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets its holder through the tag; recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_img_up, null);
            viewHolder.order_img = (ImageView) convertView.findViewById(R.id.order_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loading happens in ImageLoader; this method only passes in the URL and the target view.
        ImageLoader.getInstances(context_).DisplayImage(orderImageBeens_.get(position).getUrl(), viewHolder.order_img);
        return convertView;
    }

    public class ViewHolder {
        // 订单图片
        ImageView order_img;
    }
}

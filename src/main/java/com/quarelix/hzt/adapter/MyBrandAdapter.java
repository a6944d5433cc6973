/*
 * Lists MyBrandBean records in rows of mybrand_item_layout. Each row has a round logo image, the
 * brand name, the category name and a creation date formatted by
 * AppTools.DateString2formatString2. Text fields are set directly. The logo URL is handed to the
 * ImageLoader instance obtained from the stored context, which fills the RoundImageView. Views are
 * recycled through a ViewHolder kept as the row's tag, and every field is rewritten on each
 * getView call.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.MyBrandBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.widget.RoundImageView;
import com.quarelix.hzt.wyn.tools.AppTools;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;

public class MyBrandAdapter extends BaseAdapter {


    /**
     * Used only to obtain the ImageLoader instance in getView.
     */
    private Context context_;
    private ArrayList<MyBrandBean> myBrandBeens_;
    LayoutInflater inflater;

    public MyBrandAdapter(Context context, ArrayList<MyBrandBean> myBrandBeens) {
        context_ = context;
        myBrandBeens_ = myBrandBeens;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        return myBrandBeens_.size();

    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            // Inflated without a parent. Inflation and the findViewById lookups happen once per
            // new row view, not once per position.
            convertView = inflater.inflate(R.layout.mybrand_item_layout, null);
            viewHolder.mybrand_icon = (RoundImageView) convertView.findViewById(R.id.mybrand_icon);
            viewHolder.mybrand_name = (TextView) convertView.findViewById(R.id.mybrand_name);
            viewHolder.mybrand_category = (TextView) convertView.findViewById(R.id.mybrand_category);
            viewHolder.mybrand_createtime = (TextView) convertView.findViewById(R.id.mybrand_createtime);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mybrand_name.setText(myBrandBeens_.get(position).getBrandName());
        viewHolder.mybrand_category.setText(myBrandBeens_.get(position).getCategoryName());
        viewHolder.mybrand_createtime.setText(AppTools.DateString2formatString2(myBrandBeens_.get(position).getCreateTime()));
        // The image request is issued after the text fields. The loader receives the holder's
        // view, which for a recycled row is the same object the previous position used.
        ImageLoader.getInstances(context_).DisplayImage(myBrandBeens_.get(position).getLogo(), viewHolder.mybrand_icon);

        return convertView;
    }

    public class ViewHolder {
        // 我的品牌logo
        private RoundImageView mybrand_icon;
        // 我的品牌名称
        private TextView mybrand_name;
        // 我的品牌类型
        private TextView mybrand_category;
        // 我的品牌添加日期
        private TextView mybrand_createtime;
    }
}

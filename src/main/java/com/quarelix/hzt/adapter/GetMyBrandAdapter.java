package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.hzt.Bean.MyBrandBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 选择我的品牌：每行显示品牌 logo、名称与类别。选中由调用方按位置取 myBrandBeens 处理。
 */
public class GetMyBrandAdapter extends BaseAdapter {

    private Context context_;
    private ArrayList<MyBrandBean> myBrandBeens_;
    LayoutInflater inflater;

    public GetMyBrandAdapter(Context context, ArrayList<MyBrandBean> myBrandBeens) {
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
        return myBrandBeens_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_get_my_brand, null);
            viewHolder.get_brand_logo = (ImageView) convertView.findViewById(R.id.get_brand_logo);
            viewHolder.get_brand_name = (TextView) convertView.findViewById(R.id.get_brand_name);
            viewHolder.get_brand_category = (TextView) convertView.findViewById(R.id.get_brand_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyBrandBean bean = myBrandBeens_.get(position);
        viewHolder.get_brand_name.setText(bean.getBrandName());
        viewHolder.get_brand_category.setText(bean.getCategoryName());
        ImageLoader.getInstances(context_).DisplayImage(bean.getLogo(), viewHolder.get_brand_logo);
        return convertView;
    }

    public class ViewHolder {
        // 品牌logo
        ImageView get_brand_logo;
        // 品牌名称
        TextView get_brand_name;
        // 品牌类别
        TextView get_brand_category;
    }
}

/*
 * Single-column list of category names using the view-holder pattern; it reads the caller's list
 * directly.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.OneCategoryBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

/**
 * 品牌类别列表（一类、二类共用）：每行显示类别名称。点击由调用方按位置取 oneCategoryBeens 处理。
 */
public class OneCategoryAdapter extends BaseAdapter {

    /**
     * The caller's list, not a copy; changes show after notifyDataSetChanged.
     */
    private ArrayList<OneCategoryBean> oneCategoryBeens_;
    LayoutInflater inflater;

    public OneCategoryAdapter(Context context, ArrayList<OneCategoryBean> oneCategoryBeens) {
        oneCategoryBeens_ = oneCategoryBeens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return oneCategoryBeens_.size();
    }

    @Override
    public Object getItem(int position) {
        return oneCategoryBeens_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the name on every bind, because a recycled row still holds the previous category's
     * text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and stores a holder only for new rows; recycled rows read their holder from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_one_category, null);
            viewHolder.one_category_name = (TextView) convertView.findViewById(R.id.one_category_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null name shows as empty text, because setText treats null as empty.
        viewHolder.one_category_name.setText(oneCategoryBeens_.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        // 类别名称
        TextView one_category_name;
    }
}

/*
 * Binds MarkingBean records to rows of searchmarking_item_layout. Each row shows the record's id,
 * nikeName, community and expected time, formatted through AppTools.DateString2formatString3.
 * getView inflates the layout only when no recycled view is given and keeps the four TextViews in
 * a ViewHolder set as the view's tag. It then refills all four fields from the bean at the
 * position. getItem and getItemId return null and 0 for every position, so row data is reachable
 * only through the caller's list.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.MarkingBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;

public class MarkingAdapter extends BaseAdapter {

    private Context context_;
    /**
     * Held by reference. Its size is the row count, and positions index straight into it.
     */
    private ArrayList<MarkingBean> markingBeens_;
    LayoutInflater inflater;

    public MarkingAdapter(Context context, ArrayList<MarkingBean> markingBeens) {
        context_ = context;
        markingBeens_ = markingBeens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return markingBeens_.size();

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
        // A null convertView means the list has no row to recycle, so a new one is built and
        // tagged.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.searchmarking_item_layout, null);
            viewHolder.searchmarking_item_numbers = (TextView) convertView
                    .findViewById(R.id.searchmarking_item_numbers);
            viewHolder.searchmarking_item_name = (TextView) convertView
                    .findViewById(R.id.searchmarking_item_name);
            viewHolder.searchmarking_item_plot = (TextView) convertView
                    .findViewById(R.id.searchmarking_item_plot);
            viewHolder.searchmarking_item_fitment = (TextView) convertView
                    .findViewById(R.id.searchmarking_item_fitment);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.searchmarking_item_numbers.setText(markingBeens_.get(position).getId());
        viewHolder.searchmarking_item_name.setText(markingBeens_.get(position).getNikeName());
        viewHolder.searchmarking_item_plot.setText(markingBeens_.get(position).getCommunity());
        // The expected time is converted before display; this adapter never shows the raw string
        // from the bean.
        String time = AppTools.DateString2formatString3(markingBeens_.get(position).getExpectTime());
        viewHolder.searchmarking_item_fitment.setText(time);
        return convertView;
    }

    public class ViewHolder {
        // 客户作业单编号
        TextView searchmarking_item_numbers;
        // 经纪人
        TextView searchmarking_item_name;
        // 作业小区
        TextView searchmarking_item_plot;
        // 计划装修日期
        TextView searchmarking_item_fitment;
    }
}

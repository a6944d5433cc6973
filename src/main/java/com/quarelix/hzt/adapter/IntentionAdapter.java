/*
 * Adapts a list of RecordBean entries to list rows. Each row shows a formatted creation time, a
 * plan text and a report text. getCount reports the list size. getView inflates
 * intention_item_layout once per recycled view and caches its three TextViews in a ViewHolder
 * stored as the view's tag. The list is kept by reference, so later getView calls read whatever
 * the caller's list holds at that time.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.RecordBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;

public class IntentionAdapter extends BaseAdapter {


    /**
     * The caller's own list, not a copy. getCount and getView both index it by position.
     */
    private ArrayList<RecordBean> recordBeen_;
    LayoutInflater inflater;

    public IntentionAdapter(Context context, ArrayList<RecordBean> recordBeen) {

        recordBeen_ = recordBeen;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        return recordBeen_.size();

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
            convertView = inflater.inflate(R.layout.intention_item_layout, null);

            viewHolder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.plan_tv = (TextView) convertView.findViewById(R.id.plan_tv);
            viewHolder.report_tv = (TextView) convertView.findViewById(R.id.report_tv);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled row still shows the previous
        // position's values.
        viewHolder.create_time.setText((AppTools.DateString2formatString2(recordBeen_.get(position).getCreateTime())));
        viewHolder.plan_tv.setText(recordBeen_.get(position).getPlan());
        viewHolder.report_tv.setText(recordBeen_.get(position).getReport());
        return convertView;
    }

    public class ViewHolder {

        TextView create_time;
        TextView plan_tv;
        TextView report_tv;

    }
}

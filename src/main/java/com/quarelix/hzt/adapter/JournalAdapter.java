/*
 * List adapter for order-log entries using the view-holder pattern; it reads the caller's list
 * directly, so appended pages appear after a refresh.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.CustomerOrderBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;

/**
 * 订单日志：每行显示记录时间与内容。持有调用方的列表，分页追加后由调用方 notifyDataSetChanged。
 */
public class JournalAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied, so getCount follows whatever the caller adds.
     */
    private ArrayList<CustomerOrderBean> customerOrderBeens_;
    LayoutInflater inflater;

    /**
     * The inflater is created once here and used again for every new row.
     */
    public JournalAdapter(Context context, ArrayList<CustomerOrderBean> customerOrderBeens) {
        customerOrderBeens_ = customerOrderBeens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return customerOrderBeens_.size();
    }

    @Override
    public Object getItem(int position) {
        return customerOrderBeens_.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds both fields on every call, because a recycled row still shows the text from its
     * previous position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when there is no view to recycle; recycled rows get their holder back from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.item_journal, null);
            viewHolder.journal_time = (TextView) convertView.findViewById(R.id.journal_time);
            viewHolder.journal_des = (TextView) convertView.findViewById(R.id.journal_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The raw CreateTime string is formatted before display; the exact format depends on
        // AppTools.
        viewHolder.journal_time.setText(AppTools.DateString2formatString2(customerOrderBeens_.get(position).getCreateTime()));
        viewHolder.journal_des.setText(customerOrderBeens_.get(position).getDes());
        return convertView;
    }

    public class ViewHolder {
        // 记录时间
        TextView journal_time;
        // 记录内容
        TextView journal_des;
    }
}

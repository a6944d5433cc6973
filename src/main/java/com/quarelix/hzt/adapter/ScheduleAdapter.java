/*
 * Grid adapter for order progress; every bind compares a step's numeric Id with the current flow
 * id given to the constructor and colors the cell to match.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.FlowsBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

/**
 * 订单进度：每格一个步骤。Id 不大于订单当前步骤 currentFlowId 的步骤标为已到达（高亮），其余为未到达。
 */
public class ScheduleAdapter extends BaseAdapter {

    private Context context_;
    private ArrayList<FlowsBean> flowsBeens_;
    /**
     * Fixed when the adapter is built; showing a new current step needs a new adapter, because
     * there is no setter.
     */
    private int currentFlowId_;
    LayoutInflater inflater;

    /**
     * currentFlowId must be on the same numeric scale as the steps' Id strings.
     */
    public ScheduleAdapter(Context context, ArrayList<FlowsBean> flowsBeens, int currentFlowId) {
        context_ = context;
        flowsBeens_ = flowsBeens;
        currentFlowId_ = currentFlowId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return flowsBeens_.size();
    }

    @Override
    public Object getItem(int position) {
        return flowsBeens_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern, with new rows inflated and holders kept in the view tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_schedule, null);
            viewHolder.schedule_name = (TextView) convertView.findViewById(R.id.schedule_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each Id must be an integer string or parseInt throws; with currentFlowId 3 and Ids 1 to
        // 5, steps 1, 2 and 3 are reached and 4 and 5 are pending.
        FlowsBean bean = flowsBeens_.get(position);
        viewHolder.schedule_name.setText(bean.getName());
        // 已到达的步骤（含当前步骤）与未到达的步骤用不同底色区分
        boolean reached = Integer.parseInt(bean.getId()) <= currentFlowId_;
        // The color is set on both branches on every bind, so a recycled cell never keeps the
        // previous step's color.
        viewHolder.schedule_name.setBackgroundColor(context_.getResources().getColor(
                reached ? R.color.schedule_reached : R.color.schedule_pending));
        return convertView;
    }

    public class ViewHolder {
        // 步骤名称
        TextView schedule_name;
    }
}

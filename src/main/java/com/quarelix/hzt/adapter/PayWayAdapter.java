/*
 * Shows payment methods in rows of payway_item. Each row has an icon, a name and a round marker
 * drawn checked or unchecked from the bean's status string. getView recycles rows through a tagged
 * ViewHolder and picks the marker drawable on every call. So a status change in the caller's list
 * appears once that row is drawn again.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.hzt.Bean.PayWayBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

public class PayWayAdapter extends BaseAdapter {

    Context context_;
    ArrayList<PayWayBean> list_;
    LayoutInflater inflater;

    public PayWayAdapter(Context context, ArrayList<PayWayBean> list) {
        context_ = context;
        list_ = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return list_.size();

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

            convertView = inflater.inflate(R.layout.payway_item, null);
            viewHolder.payway_icon = (ImageView) convertView.findViewById(R.id.payway_icon);
            viewHolder.payway_status = (ImageView) convertView.findViewById(R.id.payway_status);
            viewHolder.payway_name = (TextView) convertView.findViewById(R.id.payway_name);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With a null icon the ImageView is left untouched. It keeps whatever drawable it already
        // shows, either from the layout or from the row it displayed before.
        if(list_.get(position).getIcon() != null){
            viewHolder.payway_icon.setImageDrawable(list_.get(position).getIcon());
        }
        viewHolder.payway_name.setText(list_.get(position).getName());
        // Only a status equal to "1", ignoring case, selects the checked drawable. Any other text,
        // including an empty string, gives the normal one, and a null status throws.
        if(list_.get(position).getStatus().equalsIgnoreCase("1")){
            viewHolder.payway_status.setImageResource(R.drawable.round_selector_checked);
        }else{
            viewHolder.payway_status.setImageResource(R.drawable.round_selector_normal);
        }
        return convertView;
    }
    public class ViewHolder {
        //支付方式图标
        private ImageView payway_icon;
        //支付方式状态
        private ImageView payway_status;
        //支付方式名称
        private TextView payway_name;
    }
}

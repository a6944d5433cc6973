/*
 * Shows a list of coupons: each row gives the coupon's money value and its end date, reformatted
 * by AppTools.DateString2formatString2. Rows are inflated once, and their two text views are
 * cached in a ViewHolder kept in the view's tag.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.CouponBean;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.AppTools;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

    private ArrayList<CouponBean> couponBeens_;
    LayoutInflater inflater;

    public CouponAdapter(Context context, ArrayList<CouponBean> couponBeens) {
        this.couponBeens_ = couponBeens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return couponBeens_.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so list click handlers get no data from the
        // adapter and must index the coupon list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.coupon_item_layout, null);
            viewHolder.coupon_money_tv = (TextView) convertView.findViewById(R.id.coupon_money_tv);
            viewHolder.couponcuttime_tv = (TextView) convertView.findViewById(R.id.couponcuttime_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The money string is displayed as supplied, with no currency symbol or number formatting
        // added here.
        viewHolder.coupon_money_tv.setText(couponBeens_.get(position).getMoney());
        viewHolder.couponcuttime_tv.setText(AppTools.DateString2formatString2(couponBeens_.get(position).getEndDate()));

        return convertView;
    }

    public class ViewHolder {
        TextView coupon_money_tv ,couponcuttime_tv;
    }

}

/*
 * Lists county names from CountryBean entries and highlights one selected row. The initial
 * selection comes from matching the name passed to the constructor against getCounty_name, and
 * selectloc can move it later. Each getView call compares its position with that single stored
 * index.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.CountryBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    private ArrayList<CountryBean> country_;
    private Context context_;
    LayoutInflater inflater;

    public CountryAdapter(Context context, ArrayList<CountryBean> country,String selectcountry) {
        this.country_ = country;
        this.context_ = context;
        inflater = LayoutInflater.from(context);
        // Calls equals on selectcountry, so it must be non-null. With no match, the index stays -1
        // and nothing is highlighted; with duplicate names, the last matching position is kept.
        for (int i=0;i<country.size();i++){
            if (selectcountry.equals(country.get(i).getCounty_name())) {
                selectpo = i;
            }
        }

    }

    @Override
    public int getCount() {
        return country_.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Field initializers run before the constructor body whatever their place in the source, so -1
     * is set first and the constructor's loop may then overwrite it.
     */
    private int selectpo = -1;
    public void selectloc(int po) {
        selectpo = po;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.area_item_layout, null);
            viewHolder.area_item_tv = (TextView) convertView.findViewById(R.id.area_item_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.area_item_tv.setText(country_.get(position).getCounty_name());
        // Every row gets one background or the other, so a reused view never carries the selected
        // colour onto the wrong position.
        if (selectpo== position) {
            viewHolder.area_item_tv.setBackgroundResource(R.color.ccp_experience_normal);
        } else {
            viewHolder.area_item_tv.setBackgroundResource(R.color.green);

        }
        return convertView;
    }

    public class ViewHolder {
        TextView area_item_tv;
    }

}

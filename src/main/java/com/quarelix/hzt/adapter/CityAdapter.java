/*
 * Lists city names for picking one and marks a single selected row with a different background.
 * The constructor marks the row whose name equals the given city name, and selectloc lets callers
 * move the mark later. getView compares each position against that mark.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.CityBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

    private ArrayList<CityBean> city_;
    private Context context_;
    LayoutInflater inflater;

    public CityAdapter(Context context, ArrayList<CityBean> city,String selectcity) {
        this.city_ = city;
        this.context_ = context;
        inflater = LayoutInflater.from(context);


        // selectcity must be non-null, since equals is called on it. If no city matches, the mark
        // stays -1 and no row is highlighted; if several match, the last one wins.
        for (int i=0;i<city.size();i++){
            if (selectcity.equals(city.get(i).getCity_name())) {
                selectpo = i;
            }
        }
    }

    @Override
    public int getCount() {
        return city_.size();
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
     * Although this line comes after the constructor, the initializer runs before the constructor
     * body, so a match found by the loop replaces -1 and not the other way round.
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
        viewHolder.area_item_tv.setText(city_.get(position).getCity_name());
        // Both branches set a background because rows are reused; without the else branch, a
        // recycled row could keep an old highlight.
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

/*
 * Lists ProvinceBean names in rows of area_item_layout and highlights one row. The highlighted
 * index starts at the position whose name equals the string given to the constructor, and
 * selectloc can move it later. getView gives that row the ccp_experience_normal background and
 * every other row green.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.ProvinceBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter {

    private Context context_;
    private ArrayList<ProvinceBean> province_;
    LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until a name matches or selectloc is
     * called.
     */
    private int selectpo = -1;
    public ProvinceAdapter(Context context, ArrayList<ProvinceBean> province,String selectpro) {

        province_ = province;
        context_ = context;

        inflater = LayoutInflater.from(context);
        // Scans the whole list without breaking, so with duplicate names the last match wins. For
        // names [A, B, C] and selectpro "B", selectpo becomes 1. selectpro must not be null.
        for (int i = 0;i<province.size();i++){
            if(selectpro.equals(province.get(i).getProvice_name())){
                selectpo = i;
            }
        }
    }

    @Override
    public int getCount() {

        return province_.size();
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
     * Only stores the index. Nothing here redraws the list, so rows already on screen keep their
     * old background until they are drawn again.
     */
    public void selectloc(int po){
        selectpo = po;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.area_item_layout,
                    null);
            viewHolder.area_item_tv = (TextView) convertView
                    .findViewById(R.id.area_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.area_item_tv.setText(province_.get(position).getProvice_name());
        if(selectpo == position){
            viewHolder.area_item_tv.setBackgroundResource(R.color.ccp_experience_normal);
        }else{
            viewHolder.area_item_tv.setBackgroundResource(R.color.green);
        }
        return convertView;
    }
    public class ViewHolder {
        TextView area_item_tv;
    }
}

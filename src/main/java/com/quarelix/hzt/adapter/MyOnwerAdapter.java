/*
 * Fills rows of myonwer_item_layout from MyOnwerBean records with each record's true name,
 * telephone and community. When the list passes no view to recycle, getView inflates a row and
 * caches its three TextViews in a ViewHolder tag. It then writes the three values for the
 * position. getCount follows the caller's list size, and getItem and getItemId give null and 0 for
 * every position.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.Bean.MyOnwerBean;
import com.quarelix.hzt.R;

import java.util.ArrayList;

public class MyOnwerAdapter extends BaseAdapter {
    private Context context_;
    /**
     * The caller's list, stored without copying, so getView reads its current contents.
     */
    private ArrayList<MyOnwerBean> myOnwerBeen_;
    LayoutInflater inflater;

    public MyOnwerAdapter(Context context, ArrayList<MyOnwerBean> myOnwerBeen) {
        context_ = context;
        myOnwerBeen_ = myOnwerBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return myOnwerBeen_.size();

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
            convertView = inflater.inflate(R.layout.myonwer_item_layout, null);
            viewHolder.myonwer_item_name = (TextView) convertView.findViewById(R.id.myonwer_item_name);
            viewHolder.myonwer_item_phonenum = (TextView) convertView.findViewById(R.id.myonwer_item_phonenum);
            viewHolder.myonwer_item_coummtry = (TextView) convertView.findViewById(R.id.myonwer_item_coummtry);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All three fields are rewritten on each call because a recycled holder still holds the
        // last position's text.
        viewHolder.myonwer_item_name.setText(myOnwerBeen_.get(position).getTrueName());
        viewHolder.myonwer_item_phonenum.setText(myOnwerBeen_.get(position).getTel());
        viewHolder.myonwer_item_coummtry.setText(myOnwerBeen_.get(position).getCommunity());

        return convertView;
    }

    public class ViewHolder {

        TextView myonwer_item_name;
        TextView myonwer_item_phonenum;
        TextView myonwer_item_coummtry;

    }

}

/*
 * Binds a list of hz_LocalParam records to rows of hz_item_my_local, showing each record's id,
 * community, owner id and the date part of its creation time. Unlike most adapters here, getItem
 * returns the record at the position and getItemId returns the position itself. getView reuses a
 * recycled row only when it carries a ListItemView tag, and caches the four TextViews there.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.param.hz_LocalParam;

import java.util.List;

public class LocalListAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<hz_LocalParam> listItems;
    private Context context_;

    public LocalListAdapter(Context context, List<hz_LocalParam> listItems) {

        this.context_ = context;
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;

    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemView mViewHolder;

        // A recycled view without a holder tag is treated like no view at all and is re-inflated.
        // So the cast on the else branch only runs on views this method has tagged.
        if (convertView == null || convertView.getTag() == null) {

            mViewHolder = new ListItemView();

            convertView = listContainer.inflate(R.layout.hz_item_my_local, null);

            mViewHolder.tv_local_number = (TextView) convertView.findViewById(R.id.tv_local_number);
            mViewHolder.tv_local_name = (TextView) convertView.findViewById(R.id.tv_local_name);
            mViewHolder.tv_local_owner = (TextView) convertView.findViewById(R.id.tv_local_owner);
            mViewHolder.tv_local_time = (TextView) convertView.findViewById(R.id.tv_local_time);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ListItemView) convertView.getTag();
        }

        mViewHolder.tv_local_number.setText(listItems.get(position).getId());
        mViewHolder.tv_local_name.setText(listItems.get(position).getCommunity());
        mViewHolder.tv_local_owner.setText(listItems.get(position).getOwnerId());
        // Keeps the first ten characters of the creation time. The string must have at least ten
        // characters or substring throws.
        String timeOK = listItems.get(position).getCreateTime().substring(0,10);
        mViewHolder.tv_local_time.setText(timeOK);

        return convertView;
    }


    public final class ListItemView {
        public TextView tv_local_number, tv_local_name, tv_local_owner, tv_local_time;
    }
}

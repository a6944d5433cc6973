/*
 * Shows a fixed menu of rows, each an icon and a title, built from two parallel lists. names_
 * gives the title and icons_ gives the drawable resource id at the same position. The row count
 * comes from names_ alone, so icons_ needs at least as many entries or getView throws
 * IndexOutOfBoundsException. Rows reuse hz_item_my_listview views through a tagged ViewHolder.
 */
package com.quarelix.hzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.hzt.R;

import java.util.ArrayList;

public class MyActItemAdapter extends BaseAdapter {

    private Context context_;

    private ArrayList<String> names_;

    /**
     * Drawable resource ids passed to setImageResource. Index i pairs with names_ entry i.
     */
    private ArrayList<Integer> icons_;

    LayoutInflater inflater;

    public MyActItemAdapter(Context context, ArrayList<String> names,
                            ArrayList<Integer> icons) {

        context_ = context;

        names_ = names;

        icons_ = icons;

        inflater = LayoutInflater.from(context_);
    }

    @Override
    public int getCount() {

        return names_.size();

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
            convertView = inflater.inflate(R.layout.hz_item_my_listview, null);

            viewHolder.iv_list_account_icon = (ImageView) convertView
                    .findViewById(R.id.iv_list_account_icon);

            viewHolder.tv_list_account_title = (TextView) convertView
                    .findViewById(R.id.tv_list_account_title);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_list_account_title.setText(names_.get(position));
        // Both views are reset on every call, so a recycled row never keeps another entry's icon
        // or title.
        viewHolder.iv_list_account_icon.setImageResource(icons_.get(position));
        return convertView;
    }

    public class ViewHolder {

        private ImageView iv_list_account_icon;

        private TextView tv_list_account_title;
    }
}

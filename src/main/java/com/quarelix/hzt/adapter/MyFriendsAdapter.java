/*
 * Friend-picker list using the view-holder pattern; each row resolves its display name from remark
 * or nickname, prefixes the user id with the Huizhuang-number label, and loads the avatar through
 * ImageLoader.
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
import com.quarelix.hzt.wyn.param.hz_Contacts;
import com.quarelix.hzt.wyn.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 选择好友：每行显示头像、名称（有备注时显示备注）和惠装号，与通讯录的好友行一致。
 */
public class MyFriendsAdapter extends BaseAdapter {

    private Context context_;
    private ArrayList<hz_Contacts> contacts_;
    /**
     * Made once in the constructor and used again for each row that is inflated.
     */
    LayoutInflater inflater;

    public MyFriendsAdapter(Context context, ArrayList<hz_Contacts> contacts) {
        context_ = context;
        contacts_ = contacts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts_.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets all three fields on every bind, so recycled rows never keep the previous friend's name
     * or image.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows get a holder stored as the view tag; recycled rows take it back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_friends, null);
            viewHolder.my_friends_head = (ImageView) convertView.findViewById(R.id.my_friends_head);
            viewHolder.my_friends_name = (TextView) convertView.findViewById(R.id.my_friends_name);
            viewHolder.my_friends_number = (TextView) convertView.findViewById(R.id.my_friends_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        hz_Contacts contact = contacts_.get(position);
        String remarkname = contact.getRemarkName();
        // A null or empty remark falls back to the nickname; for example, remark "" shows the
        // nickname, while remark "Lao Wang" shows "Lao Wang".
        if (remarkname == null || remarkname.equals("")) {
            viewHolder.my_friends_name.setText(contact.getNikeName());
        } else {
            viewHolder.my_friends_name.setText(remarkname);
        }
        // The label is fixed text joined to the user id; a null id shows as the text "null".
        viewHolder.my_friends_number.setText("惠装号：" + contact.getUserId());
        // The portrait URL is handed to the shared ImageLoader, which fills the row's image view.
        ImageLoader.getInstances(context_).DisplayImage(contact.getPortrait(), viewHolder.my_friends_head);
        return convertView;
    }

    public class ViewHolder {
        // 好友头像
        ImageView my_friends_head;
        // 好友名称或备注
        TextView my_friends_name;
        // 惠装号
        TextView my_friends_number;
    }
}

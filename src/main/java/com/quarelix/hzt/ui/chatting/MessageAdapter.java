/*
 * Binds IMessageSqlManager.Msg rows to im_chat_item, with one TextView per row showing the time,
 * the text and any status suffix. setMessages swaps in the given list as-is and redraws. Outgoing
 * rows are aligned right with the out color, and incoming rows are aligned left with the in color.
 */
package com.quarelix.hzt.ui.chatting;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.storage.IMessageSqlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 消息列表：发出的靠右，收到的靠左，发送中或失败的注明状态。
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Shared with the conversation list. SimpleDateFormat keeps mutable state, so it must only be
     * used from one thread at a time.
     */
    public static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    private final Context mContext;
    /**
     * Starts empty so getCount returns 0 before the first setMessages.
     */
    private ArrayList<IMessageSqlManager.Msg> mMessages = new ArrayList<IMessageSqlManager.Msg>();

    public MessageAdapter(Context context) {
        mContext = context;
    }

    public void setMessages(ArrayList<IMessageSqlManager.Msg> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's stored id, so ids stay stable across refreshes.
        return mMessages.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and every shown property is set again below so nothing
        // carries over from an earlier row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_chat_item, parent, false);
        }
        IMessageSqlManager.Msg msg = mMessages.get(position);
        // For example, a message sent at 14:05 on 1 March reading "hi" shows "03-01 14:05\nhi".
        // The sending or failed label is appended after the text, and other states get no suffix.
        String text = TIME.format(new Date(msg.time)) + "\n" + msg.text;
        if (msg.state == IMessageSqlManager.STATE_SENDING) {
            text += mContext.getString(R.string.im_sending);
        } else if (msg.state == IMessageSqlManager.STATE_FAILED) {
            text += mContext.getString(R.string.im_send_failed);
        }
        TextView view = (TextView) convertView.findViewById(R.id.im_chat_item_text);
        view.setText(text);
        view.setGravity(msg.out ? Gravity.RIGHT : Gravity.LEFT);
        view.setBackgroundResource(msg.out ? R.color.im_msg_out : R.color.im_msg_in);
        return convertView;
    }
}

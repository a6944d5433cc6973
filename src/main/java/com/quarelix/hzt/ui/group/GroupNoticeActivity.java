/*
 * Lists the messages from NOTICE_ACCOUNT through MessageAdapter and marks them read when the
 * screen is created. The list is loaded only in onCreate, so messages that arrive while the screen
 * stays open do not appear until it is recreated. Any click reaching onClick closes the screen; in
 * the shown code only the top bar's buttons get this listener.
 */
package com.quarelix.hzt.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.storage.IMessageSqlManager;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.quarelix.hzt.ui.chatting.MessageAdapter;

/**
 * 系统通知：通知账号发来的消息，打开即标为已读。
 */
public class GroupNoticeActivity extends ECSuperActivity implements View.OnClickListener {

    /** 通知账号 */
    public static final String NOTICE_ACCOUNT = "10089";

    @Override
    protected int getLayoutId() {
        return R.layout.im_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, getString(R.string.im_notice_title), this);
        ListView list = (ListView) findViewById(R.id.im_list);
        list.setEmptyView(findViewById(R.id.im_list_empty));
        MessageAdapter adapter = new MessageAdapter(this);
        list.setAdapter(adapter);
        // Marks the messages read before querying, the same order the chat screen uses.
        IMessageSqlManager.markRead(NOTICE_ACCOUNT);
        adapter.setMessages(IMessageSqlManager.queryMessages(NOTICE_ACCOUNT));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

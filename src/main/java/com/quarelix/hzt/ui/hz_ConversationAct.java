/*
 * Shows the session list from ConversationSqlManager, reloads it on every resume and tells the
 * parent activity that unread counts may have changed. Tapping a row opens the notice screen for
 * the notice account, or the chat screen with a name from nameOf for any other account. A long
 * press toggles pinning, which is sent to the chat SDK first. The local row changes and the list
 * reloads only when the SDK reports success. The adapter reads mConversations directly, so that
 * field must be replaced before notifyDataSetChanged is called.
 */
package com.quarelix.hzt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.core.ContactsCache;
import com.quarelix.hzt.storage.ConversationSqlManager;
import com.quarelix.hzt.storage.ConversationSqlManager.Conversation;
import com.quarelix.hzt.ui.chatting.MessageAdapter;
import com.quarelix.hzt.ui.contact.ECContacts;
import com.quarelix.hzt.ui.group.GroupNoticeActivity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.Date;

/**
 * 主界面第二个标签：会话列表，点一下进入聊天，长按置顶或取消置顶。
 */
public class hz_ConversationAct extends ECSuperActivity {

    /**
     * Replaced, not cleared, on each refresh. The adapter and both click handlers index into it by
     * list position.
     */
    private ArrayList<Conversation> mConversations = new ArrayList<Conversation>();
    private final ConversationAdapter mAdapter = new ConversationAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.im_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons are hidden and no listener is given, since this tab has no back action.
        getTopBarView().setTopBarToStatus(1, -1, -1, getString(R.string.im_conversation_title), null);
        ListView list = (ListView) findViewById(R.id.im_list);
        list.setEmptyView(findViewById(R.id.im_list_empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adds no header views, so the clicked position maps directly into
                // mConversations.
                Conversation c = mConversations.get(position);
                if (GroupNoticeActivity.NOTICE_ACCOUNT.equals(c.sessionId)) {
                    startActivity(new Intent(hz_ConversationAct.this, GroupNoticeActivity.class));
                } else {
                    CCPAppManager.startChattingAction(hz_ConversationAct.this, c.sessionId, nameOf(c));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                setTop(mConversations.get(position));
                // Returning true consumes the long press so the plain item click does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        mConversations = ConversationSqlManager.querySessions();
        // The parent is notified only if it implements the unread-count listener; otherwise the
        // refresh just updates the list.
        mAdapter.notifyDataSetChanged();
        // 告诉主界面未读数可能变了
        if (getParent() instanceof ConversationListFragment.OnUpdateMsgUnreadCountsListener) {
            ((ConversationListFragment.OnUpdateMsgUnreadCountsListener) getParent()).OnUpdateMsgUnreadCounts();
        }
    }

    /** 置顶状态存在服务上，服务确认后再改本地 */
    private void setTop(final Conversation c) {
        ECChatManager chatManager = ECDevice.getECChatManager();
        if (chatManager == null) {
            ToastUtil.showMessage(R.string.im_not_connected);
            return;
        }
        // The requested state is the opposite of the cached flag, kept final for use in the
        // callback.
        final boolean top = !c.top;
        chatManager.setSessionToTop(c.sessionId, top, new ECChatManager.OnSetSessionToTopListener() {
            @Override
            public void onSetSessionToTopResult(ECError error, String sessionId) {
                // On failure nothing changes locally and no message is shown.
                if (error.errorCode == ECError.SUCCESS) {
                    // Writes the change under the session id returned by the SDK.
                    ConversationSqlManager.updateSessionToTop(sessionId, top);
                    ToastUtil.showMessage(top ? R.string.im_top_on : R.string.im_top_off);
                    refresh();
                }
            }
        });
    }

    /**
     * Name order: the session's stored username, then the cached contact's nickname, then the raw
     * account. For example, session "300" with no username and no cached contact shows "300".
     */
    private static String nameOf(Conversation c) {
        if (!TextUtils.isEmpty(c.username)) {
            return c.username;
        }
        ECContacts contact = ContactsCache.getInstance().getContact(c.sessionId);
        return contact != null ? contact.getNickname() : c.sessionId;
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Object getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.im_conversation_item, parent, false);
            }
            // A time of 0 or less shows an empty time field instead of a date.
            Conversation c = mConversations.get(position);
            ((TextView) convertView.findViewById(R.id.im_conv_name)).setText(nameOf(c));
            ((TextView) convertView.findViewById(R.id.im_conv_text)).setText(c.text);
            ((TextView) convertView.findViewById(R.id.im_conv_time)).setText(
                    c.time > 0 ? MessageAdapter.TIME.format(new Date(c.time)) : "");
            TextView unread = (TextView) convertView.findViewById(R.id.im_conv_unread);
            unread.setText(String.valueOf(c.unread));
            // The unread badge is hidden when the count is zero.
            unread.setVisibility(c.unread > 0 ? View.VISIBLE : View.GONE);
            // Pinned rows get a highlight, and other rows are reset to transparent because views
            // are recycled.
            convertView.setBackgroundResource(c.top ? R.color.im_row_top : android.R.color.transparent);
            return convertView;
        }
    }
}

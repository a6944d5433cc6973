/*
 * Only holds the callback interface for unread-count changes.
 */
package com.quarelix.hzt.ui;

/**
 * 会话列表（界面是 hz_ConversationAct）。
 */
public class ConversationListFragment {

    /** 会话的未读数变化后通知主界面 */
    public interface OnUpdateMsgUnreadCountsListener {
        void OnUpdateMsgUnreadCounts();
    }
}

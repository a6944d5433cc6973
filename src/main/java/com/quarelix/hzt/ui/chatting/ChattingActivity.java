/*
 * Shows the conversation with the account passed in RECIPIENTS and sends typed text through the
 * chat SDK. While resumed, the activity stores that account in preferences as the current chatting
 * contact, and it clears the value on pause. Each refresh marks the account's messages read and
 * then reloads them into MessageAdapter. A send writes the message locally first and refreshes,
 * then updates the message's state when the SDK reports back.
 */
package com.quarelix.hzt.ui.chatting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.common.utils.ToastUtil;
import com.quarelix.hzt.storage.ConversationSqlManager;
import com.quarelix.hzt.storage.IMessageSqlManager;
import com.quarelix.hzt.ui.ECSuperActivity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.io.InvalidClassException;

/**
 * 与一个账号的聊天：显示消息，输入并发送文本。
 */
public class ChattingActivity extends ECSuperActivity implements View.OnClickListener {

    /** 聊天对象的账号 */
    public static final String RECIPIENTS = "recipients";
    /** 聊天对象的显示名 */
    public static final String CONTACT_USER = "contact_user";

    /**
     * Account of the peer. It is required, and the activity closes at once without it.
     */
    private String mRecipients;
    /**
     * Display name from CONTACT_USER. It may be empty, in which case the account is shown as the
     * title.
     */
    private String mUsername;
    private EditText mInput;
    private MessageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.im_chatting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecipients = getIntent().getStringExtra(RECIPIENTS);
        mUsername = getIntent().getStringExtra(CONTACT_USER);
        if (TextUtils.isEmpty(mRecipients)) {
            // 没有聊天对象
            finish();
            return;
        }
        // The right button is hidden (-1 with no text). This activity handles the back button's
        // click itself in onClick, matched by the id btn_left.
        getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1,
                TextUtils.isEmpty(mUsername) ? mRecipients : mUsername, this);
        mInput = (EditText) findViewById(R.id.im_chat_input);
        findViewById(R.id.im_chat_send).setOnClickListener(this);
        mAdapter = new MessageAdapter(this);
        ((ListView) findViewById(R.id.im_chat_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the value on resume and clearing it on pause keeps the preference pointing only
        // at the chat on screen.
        setChattingContact(mRecipients);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An empty string, not null, marks that no chat is open.
        setChattingContact("");
    }

    private void setChattingContact(String account) {
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTING_CHATTING_CONTACTID, account, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        // Marks the messages read before querying, so the loaded list already shows them as read.
        IMessageSqlManager.markRead(mRecipients);
        mAdapter.setMessages(IMessageSqlManager.queryMessages(mRecipients));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            hideSoftKeyboard();
            finish();
        } else if (v.getId() == R.id.im_chat_send) {
            send();
        }
    }

    private void send() {
        String text = mInput.getText().toString();
        // Whitespace-only input is ignored, but non-empty text is sent exactly as typed, without
        // trimming.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        ECChatManager chatManager = ECDevice.getECChatManager();
        // This check runs before anything is saved, so without a connection no session or message
        // row is written.
        if (chatManager == null) {
            ToastUtil.showMessage(R.string.im_not_connected);
            return;
        }
        ConversationSqlManager.saveSession(mRecipients, mUsername);
        // The local row id is kept so the asynchronous callback updates exactly this message.
        final long id = IMessageSqlManager.insertSentMessage(mRecipients, text);
        mInput.setText("");
        refresh();
        chatManager.sendTextMessage(mRecipients, text, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, String msgId) {
                // Any error code other than SUCCESS marks the row as failed.
                IMessageSqlManager.updateState(id, error.errorCode == ECError.SUCCESS
                        ? IMessageSqlManager.STATE_SENT : IMessageSqlManager.STATE_FAILED);
                // The database state is updated even after the activity is finishing; only the
                // list refresh is skipped.
                if (!isFinishing()) {
                    refresh();
                }
            }
        });
    }
}

/*
 * Tests the messaging screens through the main screen. mainScreen launches the app's launcher
 * activity, waits for the screen it starts and builds the main screen from that very intent, so it
 * opens with whatever the launcher put into it. The first test sends a text in a chat opened by a
 * friend's phone number, finds the chat listed on the messages tab and reopens it from there. The
 * second test delivers a new intent from the notice account to the running main screen and checks
 * the empty notice screen it opens.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.ui.chatting.ChattingActivity;
import com.quarelix.hzt.ui.group.GroupNoticeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.AccountApi;
import standin.backend.FriendApi;

/** Messages: a chat with a friend, the messages tab that lists it, and the notice screen. */
public class ConversationTest extends AppTestBase {

    /** The main screen as the auto-login splash opens it, the messaging service logged in. */
    private static ActivityController<hz_new_LauncherAct> mainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] opened = new Intent[1];
        // The launcher starts the main screen only after a delay, so the wait polls until a
        // started intent appears.
        idleUntil("the main screen", () -> (opened[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(hz_new_LauncherAct.class, opened[0]).setup();
    }

    /**
     * Each row is built fresh, with its texts joined by spaces.
     */
    private static List<String> rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    @Test
    public void aTextSentToAFriendIsListedUnderMessagesAndOpensAgain() {
        JsonObject me = loginAs("1", "13800000001", "业主一");
        FriendApi.befriend(backend, me, AccountApi.addUser(backend, "13800000004", "x", "4", "王设计"));
        hz_new_LauncherAct launcher = mainScreen().get();

        // the friend's profile opens the chat by her phone, titled with her name
        CCPAppManager.startChattingAction(launcher, "13800000004", "王设计", true);
        // The chat is the screen the call started from the main screen.
        Activity chat = next(launcher);
        ((TextView) chat.findViewById(R.id.im_chat_input)).setText("明天上午量房");
        chat.findViewById(R.id.im_chat_send).performClick();
        // The sent message appears as the only row, its text after a line break at the end of the
        // row.
        idleUntil("the text to be sent", () -> rows(chat, R.id.im_chat_list).size() == 1
                && rows(chat, R.id.im_chat_list).get(0).endsWith("\n明天上午量房"));
        // Sending clears the input field.
        assertEquals("", ((TextView) chat.findViewById(R.id.im_chat_input)).getText().toString());
        chat.finish();

        // The second tab cell shows the conversations.
        launcher.findViewById(R.id.main_ll_two).performClick();
        Activity messages = launcher.getLocalActivityManager().getCurrentActivity();
        assertTrue(messages instanceof hz_ConversationAct);
        List<String> listed = rows(messages, R.id.im_list);
        assertEquals(1, listed.size());
        // The row begins with the chat partner's name and the last message, followed by further
        // text.
        assertTrue(listed.get(0), listed.get(0).startsWith("王设计 明天上午量房 "));

        ((ListView) messages.findViewById(R.id.im_list)).performItemClick(null, 0, 0);
        Activity again = next(messages);
        assertEquals("13800000004", again.getIntent().getStringExtra(ChattingActivity.RECIPIENTS));
        assertTrue(texts(again.getWindow().getDecorView()).contains("王设计"));
        // The reopened chat still shows the one message sent before.
        assertEquals(1, rows(again, R.id.im_chat_list).size());
    }

    @Test
    public void aNoticeOpensTheNoticeScreen() {
        loginAs("1", "13800000001", "业主一");
        ActivityController<hz_new_LauncherAct> main = mainScreen();
        hz_new_LauncherAct launcher = main.get();

        // a tap on a notification from the notice account brings the main screen back with it
        Intent tapped = new Intent(launcher, hz_new_LauncherAct.class);
        tapped.putExtra("Main_FromUserName", GroupNoticeActivity.NOTICE_ACCOUNT);
        // newIntent delivers the intent to the main screen that is already running, as a tapped
        // notification would.
        main.newIntent(tapped);
        Activity notices = next(launcher);
        assertTrue(notices instanceof GroupNoticeActivity);
        // The screen holds only its back button, its title and the empty-list text.
        assertEquals(List.of("返回", "系统通知", "暂无消息"), texts(notices.getWindow().getDecorView()));
    }
}

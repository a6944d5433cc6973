/*
 * Covers the question-and-answer screens reached from the home tab: the list opened by the search
 * and by the answer icon, a question's detail page with its answers, and the forms for answering
 * and asking. Questions and answers are put into the backend through HomeTabTest's ask and answer.
 * Screens are launched from the intents the home tab and the detail page started, and results are
 * replayed so the earlier screens reload. The lists are pull-to-refresh lists that load ten rows a
 * page, and asked checks the backend log to see whether a request was sent at all.
 */
package com.quarelix.hzt.wyn.FQAs;

import static com.quarelix.hzt.ui.HomeTabTest.answer;
import static com.quarelix.hzt.ui.HomeTabTest.ask;
import static com.quarelix.hzt.ui.HomeTabTest.home;
import static com.quarelix.hzt.ui.HomeTabTest.pull;
import static com.quarelix.hzt.ui.HomeTabTest.qa;
import static com.quarelix.hzt.ui.HomeTabTest.row;
import static com.quarelix.hzt.ui.HomeTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.AppTestBase;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.hz_HomeAct;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;

/** Questions and answers: search, a question with its answers, answering and asking. */
public class QuestionsTest extends AppTestBase {

    /**
     * The listview id holds a PullToRefreshListView; rows and clicks go to the ListView inside it.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The home tab's search with this text: the question list that it starts for result 239. */
    private static IntentForResult search(hz_HomeAct home, String key, int button) {
        ((TextView) home.findViewById(R.id.et_home_search)).setText(key);
        // Both the search box and the answer icon start the question list for result 239, with the
        // typed text passed as key.
        home.findViewById(button).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(239, started.requestCode);
        return started;
    }

    /** Taps the list's first question. */
    private static Activity openFirst(Activity listScreen) {
        ListView lv = list(listScreen);
        // A ListView counts header rows first, so the first question sits at getHeaderViewsCount,
        // and 0 is passed as its id.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        return next(listScreen);
    }

    private boolean asked(String path) {
        // Matches by prefix, so a request counts whatever query follows the path.
        return backend.log.stream().anyMatch(l -> l.startsWith(path));
    }

    @Test
    public void theSearchListsMatchingQuestionsPageByPage() throws Exception {
        JsonObject me = loginAs("1", "13800000001", "业主一");
        // Twelve matching questions plus one other give two pages for 瓷砖: ten rows, then two more.
        for (int i = 1; i <= 12; i++) {
            ask(backend, me, "瓷砖问题" + i);
        }
        ask(backend, me, "地暖怎么选");

        IntentForResult started = search(home(), "瓷砖", R.id.ll_home_search);
        assertEquals("瓷砖", started.intent.getStringExtra("key"));
        Activity found = launch(started.intent);
        idleUntil("the first page", () -> rows(list(found)).size() == 10);
        // The question list is newest first, so the twelfth question heads the first page.
        assertEquals("瓷砖问题12 补充：瓷砖问题12 提问人：业主一 时间：2024-03-05", rows(list(found)).get(0));

        PullToRefreshListView pulled = found.findViewById(R.id.listview);
        // As the counts below show, pull with false loads the next page and pull with true reloads
        // from the top.
        pull(pulled, false);
        idleUntil("the second page", () -> rows(list(found)).size() == 12);
        assertTrue(rows(list(found)).get(11).startsWith("瓷砖问题1 "));
        pull(pulled, false);
        // A pull past the last page ends in the last-page toast.
        assertEquals("已经是最后一页！", ShadowToast.getTextOfLatestToast());

        ask(backend, me, "瓷砖问题13");
        pull(pulled, true);
        // The reload starts again from one page of ten, now headed by the question just added.
        idleUntil("the reload", () -> rows(list(found)).get(0).startsWith("瓷砖问题13 "));
        assertEquals(10, rows(list(found)).size());

        Activity question = openFirst(found);
        assertTrue(question instanceof hz_QADetails_Act);
        // The opened question was the fourteenth one added to the backend.
        assertEquals("14", question.getIntent().getStringExtra("questionId"));
    }

    @Test
    public void aQuestionShowsWithItsAnswersPageByPage() throws Exception {
        JsonObject me = loginAs("1", "13800000001", "业主一");
        JsonObject expert = AccountApi.addUser(backend, "13800000004", "x", "4", "王设计");
        JsonObject q = ask(backend, me, "墙面开裂怎么办");
        for (int i = 1; i <= 12; i++) {
            // Twelve answers give two pages under the question: ten rows, then twelve in all.
            answer(backend, expert, q, "回答" + i);
        }

        hz_HomeAct home = home();
        // The home tab lists the question, and rl_ask1 inside its row opens the detail page.
        idleUntil("the home questions", () -> rows(qa(home)).size() == 1);
        row(qa(home), 0).findViewById(R.id.rl_ask1).performClick();
        Activity shown = next(home);
        idleUntil("the answers", () -> rows(list(shown)).size() == 10);
        assertEquals("墙面开裂怎么办", text(shown, R.id.tv_QuestionTxt));
        assertEquals("补充：墙面开裂怎么办", text(shown, R.id.tv_Additional));
        assertEquals("提问人：业主一", text(shown, R.id.tv_ask_NikeName));
        assertEquals("时间：2024-03-05", text(shown, R.id.tv_ask_time));
        // Answers come oldest first, the reverse of the question list.
        assertEquals("回答1 答复人：王设计 时间：2024-03-06", rows(list(shown)).get(0));
        pull(shown.findViewById(R.id.listview), false);
        idleUntil("the next answers", () -> rows(list(shown)).size() == 12);
    }

    @Test
    public void anAnswerShowsUnderTheQuestionAndOnTheHomeTab() {
        // The asker is added without logging in, and the session then belongs to the designer who
        // answers.
        JsonObject asker = AccountApi.addUser(backend, "13800000001", "x", "1", "业主一");
        ask(backend, asker, "墙面开裂怎么办");
        loginAs("4", "13800000004", "王设计");

        hz_HomeAct home = home();
        // The answer icon opens the same list with an empty key, and here the list holds the one
        // question.
        IntentForResult toList = search(home, "", R.id.iv_home_answer);
        Activity found = launch(toList.intent);
        idleUntil("the questions", () -> rows(list(found)).size() == 1);
        Activity question = openFirst(found);
        question.findViewById(R.id.include_rl_right).performClick();
        IntentForResult toAnswer = shadowOf(question).getNextStartedActivityForResult();
        // The detail page's right-hand button starts the answer form for result 238.
        assertEquals(238, toAnswer.requestCode);
        Activity answering = launch(toAnswer.intent);
        idleUntil("the question", () -> text(answering, R.id.tv_QuestionTxt).equals("墙面开裂怎么办"));

        // An empty answer is refused on the device: the toast appears and no AnswerAdd request is
        // logged.
        answering.findViewById(R.id.post_ok).performClick();
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(asked("FQAs/AnswerAdd"));
        ((TextView) answering.findViewById(R.id.et_answer_content)).setText("先铲掉再补");
        answering.findViewById(R.id.post_ok).performClick();
        idleUntil("the answer sent", answering::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        // Replaying the results back up the chain makes each screen reload: first the detail
        // page's answers, then the home tab's row with its answer.
        shadowOf(question).receiveResult(toAnswer.intent, Activity.RESULT_CANCELED, null);
        idleUntil("the answer under the question", () -> rows(list(question)).size() == 1);
        assertTrue(rows(list(question)).get(0).startsWith("先铲掉再补 答复人：王设计 时间："));
        shadowOf(home).receiveResult(toList.intent, Activity.RESULT_CANCELED, null);
        idleUntil("the answer on the home tab", () -> rows(qa(home)).size() == 1);
        assertTrue(rows(qa(home)).get(0).startsWith("业主一 03-05 09:30 墙面开裂怎么办 先铲掉再补 "));
    }

    @Test
    public void anAskedQuestionNeedsItsTitleAndThenShowsInASearch() {
        loginAs("1", "13800000001", "业主一");
        hz_HomeAct home = home();
        home.findViewById(R.id.iv_home_ask).performClick();
        IntentForResult toAsk = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(239, toAsk.requestCode);
        Activity asking = launch(toAsk.intent);

        ((TextView) asking.findViewById(R.id.et_ask_content)).setText("客厅二十平");
        // Content alone is not enough, because the et_ask_one title field must be filled.
        asking.findViewById(R.id.post_ok).performClick();
        assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(asked("FQAs/QuestionAdd"));

        ((TextView) asking.findViewById(R.id.et_ask_one)).setText("地暖怎么选");
        ((TextView) asking.findViewById(R.id.et_ask_content)).setText("");
        // With the title set, empty content is accepted.
        asking.findViewById(R.id.post_ok).performClick();
        idleUntil("the question sent", asking::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        // The new question turns up in a search on part of its title.
        Activity found = launch(search(home, "地暖", R.id.ll_home_search).intent);
        idleUntil("the asked question", () -> rows(list(found)).size() == 1);
        assertTrue(rows(list(found)).get(0).startsWith("地暖怎么选 提问人：业主一 时间："));
    }

    @Test
    public void aMissingQuestionAndALostSessionShowTheStandInsMsg() {
        loginAs("1", "13800000001", "业主一");
        // An unknown id makes the detail page show the backend's error text.
        launch(new Intent(RuntimeEnvironment.getApplication(), hz_QADetails_Act.class).putExtra("questionId", "99"));
        idleUntil("the error", () -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Changing the uuid the app sends makes the backend treat the session as unknown.
        BaseParam.uuid = "testAndroidOther";
        Activity found = launch(new Intent(RuntimeEnvironment.getApplication(), hz_QuestionList_Act.class).putExtra("key", ""));
        idleUntil("the error", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // When the load fails, the list keeps no rows.
        assertEquals(List.of(), rows(list(found)));
    }
}

/*
 * Checks the screen that shows a flow step's standard, opened from the step's report log through
 * the right-hand title button. The standard helper launches the report log for step 2 with a
 * from_flag value, taps that button and returns the activity it started. The two tests differ in
 * the from_flag value and in the logged-in company, and only the company case shows the edit
 * button. The company test edits the text, checks the Explanation in the backend's flows row, then
 * replays the editor's result to show that the same page reloads with the new text.
 */
package com.quarelix.hzt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_3.ManagerTestBase;
import com.quarelix.hzt.wyn.local_3.hz_local_flow_child_report;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import standin.backend.Table;

/** A step's standard: the web page from the report's 标准, and a company's edit of its text. */
public class StandardTest extends ManagerTestBase {
    /**
     * The address the WebView is expected to load for step 2, both on first open and again after
     * the edit returns.
     */
    private static final String PAGE = "http://203.0.113.10:8081/MvcFlow/FlowDetails/2";

    /** The standard of step 2 (水电>开槽), opened from its report log. */
    private static Activity standard(String from) {
        // child_id 2 matches the flows row the tests edit, and father_name and child_name come
        // back in the title path the tests check.
        Activity log = launch(intent(hz_local_flow_child_report.class, "child_id", "2", "SysId", "101", "father_name", "水电",
                "child_name", "开槽", "from_flag", from));
        log.findViewById(R.id.include_rl_right).performClick();
        return next(log);
    }

    @Test
    public void aCompanyEditsTheStandardAndThePageLoadsAgain() throws IOException {
        login("3");
        String company = id(loginAs("2", "13900000002", "好家装修"));
        site("金色家园", "1", STEPS);
        // Linking project 1 to the logged-in company is part of the edit case's setup; the manager
        // test leaves it out, and there the edit button is absent.
        backend.table("projects").get("1").addProperty("RenovationCompanyId", company);
        backend.table("flows").get("2").addProperty("Explanation", "槽深不小于3cm");
        Activity standard = standard("装修公司开工中");
        WebView page = standard.findViewById(R.id.include_web_view);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals(Arrays.asList("返回", "水电>开槽>标准", "修改标准"), texts(standard.getWindow().getDecorView()));

        standard.findViewById(R.id.include_rl_right).performClick();
        // The intent is kept so its result can be replayed into the standard screen once the edit
        // screen has finished.
        Intent edit = shadowOf(standard).peekNextStartedActivityForResult().intent;
        Activity change = next(standard);
        EditText text = change.findViewById(R.id.et_write_standard);
        // The edit field is filled after the screen starts, so the test waits for the backend's
        // Explanation to appear before it reads the texts.
        idleUntil("the standard", () -> text.getText().toString().equals("槽深不小于3cm"));
        assertEquals(Arrays.asList("返回", "水电>开槽>修改标准", "完成", "槽深不小于3cm"), texts(change.getWindow().getDecorView()));
        text.setText("槽深不小于3cm，横平竖直");
        change.findViewById(R.id.include_rl_right).performClick();
        toast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("槽深不小于3cm，横平竖直", Table.str(backend.table("flows").get("2"), "Explanation"));
        // Blanking the page first makes the later URL check prove a reload, not the first load
        // still on record.
        page.loadUrl("about:blank");
        // Even a cancelled result reloads the page, so the reload does not depend on the editor
        // returning RESULT_OK.
        shadowOf(standard).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        String html = page(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("<h1>开槽</h1><p>槽深不小于3cm，横平竖直</p>"));
    }

    @Test
    public void aManagerOnlyReadsTheStandard() {
        login("3");
        site("金色家园", "1", STEPS);
        Activity standard = standard("开工中");
        assertEquals(Arrays.asList("返回", "水电>开槽>标准"), texts(standard.getWindow().getDecorView()));
        // Without the edit button, a tap on the right-hand slot starts nothing.
        standard.findViewById(R.id.include_rl_right).performClick();
        assertNull(shadowOf(standard).getNextStartedActivity());
    }
}

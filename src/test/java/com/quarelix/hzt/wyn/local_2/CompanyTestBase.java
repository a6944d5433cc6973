/*
 * Helpers shared by the company tests on top of the site test base: reading a user's id, driving a
 * chain of list pickers from one form row, and uploading one picture through the photo publish
 * screen. Both walk forward with next on whichever activity last started a screen.
 */
package com.quarelix.hzt.wyn.local_2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quarelix.hzt.ECApplication;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.local_1.SiteTestBase;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;
import com.quarelix.hzt.wyn.multiphotopicker.PublishActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

import standin.backend.Table;

/** What the company's tests share: pickers and the upload. */
public abstract class CompanyTestBase extends SiteTestBase {

    protected static String id(JsonObject user) {
        // Ids are compared and stored on sites as strings, so UserId is read as one.
        return Table.str(user, "UserId");
    }

    /** Opens the picker that the form's row starts and taps the row that shows choice. */
    protected static void pick(ActivityController<? extends Activity> form, int row, String... choices) {
        // Each picker is started by the one before it: the first by the form, a city picker by the
        // province picker, and so on.
        form.get().findViewById(row).performClick();
        Activity from = form.get();
        for (String choice : choices) {
            Activity picker = next(from);
            tap(picker.findViewById(R.id.listview), choice);
            from = picker;
        }
        // Pausing and resuming lets the form show what the pickers left.
        form.pause().resume();
    }

    /** Uploads one picture through the picker that from has just started. */
    protected static void upload(Activity from) throws Exception {
        PublishActivity publish = (PublishActivity) next(from);
        publish.findViewById(R.id.publish_add).performClick();
        File picture = File.createTempFile("pic", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem();
        item.setSourcePath(picture.getPath());
        // The publish screen takes its chosen pictures from the application-wide item list, set
        // here in place of a real gallery; the ArrayList keeps it changeable, which List.of alone
        // would not.
        ECApplication.getInstance().setItems(new ArrayList<>(List.of(item)));
        // Answering the gallery start with OK makes the screen pick up that list.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        publish.findViewById(R.id.include_rl_right).performClick();
        // The screen closing is taken as the end of the upload.
        idleUntil("the upload", publish::isFinishing);
    }
}

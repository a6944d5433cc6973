/*
 * Checks a company's cases, which are albums of photos. A case is created with a picture tagged by
 * room. An album's pictures are listed, one of them is made the cover, and more pictures are added
 * through the same form. Leaving the add screen or the picker by the left button adds nothing, and
 * a case with no name is refused. addPicture drives the add-picture screen and the picker, then
 * hands each result back to its parent with the intent the parent started. album seeds albums and
 * photos rows directly.
 */
package com.quarelix.hzt.wyn.local_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.param.hz_GridView_Work_CaseParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.backend.AccountApi;
import standin.backend.Table;

/** My cases: creating one with a picture by room, an album's pictures, its cover, adding pictures. */
public class CasesTest extends CompanyTestBase {

    /** The cells that a grid shows, each as its texts joined by spaces, once it shows n. */
    private static List<String> cells(GridView grid, int n) {
        // Waits on the adapter count rather than laid-out children, then builds each cell fresh
        // from the adapter.
        idleUntil(n + " cells", () -> grid.getAdapter().getCount() == n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(String.join(" ", texts(grid.getAdapter().getView(i, null, grid))));
        }
        return out;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.include_tv_title)).getText().toString();
    }

    /** From the create screen: adds a picture of this room, uploaded through the picker, unless cancelled. */
    private static void addPicture(Activity create, int room, boolean ok) throws Exception {
        create.findViewById(R.id.ll_add_pic).performClick();
        // peek leaves the intent in the queue so that next() can still open that activity; the
        // intent is kept to return the result later.
        Intent add = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity addPic = next(create);
        ((Spinner) addPic.findViewById(R.id.spinner_type)).setSelection(room);
        addPic.findViewById(R.id.ll_chose_pic).performClick();
        Intent pick = shadowOf(addPic).peekNextStartedActivityForResult().intent;
        upload(addPic);
        shadowOf(addPic).receiveResult(pick, Activity.RESULT_OK, null);
        // ok chooses the confirm button or the left title button. Whatever result code the add
        // screen set is then returned to the create screen.
        addPic.findViewById(ok ? R.id.setting_ok : R.id.include_rl_left).performClick();
        shadowOf(create).receiveResult(add, shadowOf(addPic).getResultCode(), null);
    }

    private JsonObject album(JsonObject me, String name, String... urls) {
        JsonObject a = new JsonObject();
        a.addProperty("UserId", Table.str(me, "UserId"));
        a.addProperty("Name", name);
        a.addProperty("IsPublic", "1");
        a.addProperty("StyleId", "1");
        // The first url becomes the cover, so at least one url is needed.
        a.addProperty("Cover", urls[0]);
        backend.table("albums").add(a);
        // Each url becomes a photos row linked to the album through AlbumsId.
        for (String url : urls) {
            JsonObject p = new JsonObject();
            p.addProperty("AlbumsId", Table.str(a, "Id"));
            p.addProperty("Url", url);
            backend.table("photos").add(p);
        }
        return a;
    }

    @Test
    public void aCaseCreatedWithAPictureShowsInMyCases() throws Exception {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        // An album of another company; only my own album may appear in my cases.
        album(AccountApi.addUser(backend, "13900000009", "abc123", "2", "别家装修"), "别家的", "http://203.0.113.10:8081/Test/x.jpg");
        Activity cases = launch(intent(hz_my_case.class));
        GridView grid = cases.findViewById(R.id.gridview);
        cases.findViewById(R.id.create_button).performClick();
        Intent create = shadowOf(cases).peekNextStartedActivityForResult().intent;
        Activity form = next(cases);
        assertEquals("创建案例", title(form));
        // Spinner position 5 appears as 书房 in the form's picture grid.
        addPicture(form, 5, true);
        assertEquals(Arrays.asList("书房"), cells(form.findViewById(R.id.gridview), 1));
        ((EditText) form.findViewById(R.id.et_case_name)).setText("江景三居");
        ((EditText) form.findViewById(R.id.et_case_description)).setText("现代简约");
        form.findViewById(R.id.setting_ok).performClick();
        toast("创建成功");
        assertTrue(form.isFinishing());
        // The cancelled result for the create intent is what brings the cases screen back to
        // reload.
        shadowOf(cases).receiveResult(create, Activity.RESULT_CANCELED, null);

        // The grid is looked up again after the reload rather than reusing the earlier reference.
        grid = cases.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("江景三居"), cells(grid, 1));
        // The new album has Id 2, after the other company's album, and the form's description is
        // stored as Des.
        JsonObject made = backend.table("albums").get("2");
        assertEquals(Table.str(me, "UserId"), Table.str(made, "UserId"));
        assertEquals("现代简约", Table.str(made, "Des"));
        // The cover is the uploaded picture's URL under the local files path.
        assertTrue(((hz_GridView_Work_CaseParam) grid.getAdapter().getItem(0)).getCover().matches("http://127\\.0\\.0\\.1:\\d+/files/1\\.jpg"));
    }

    @Test
    public void anAlbumsPicturesOneMadeItsCoverAndMoreAdded() throws Exception {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        JsonObject a = album(me, "江景三居", "http://203.0.113.10:8081/Test/a.jpg", "http://203.0.113.10:8081/Test/b.jpg");
        Activity cases = launch(intent(hz_my_case.class));
        GridView albums = cases.findViewById(R.id.gridview);
        cells(albums, 1);
        // The album cell is built from the adapter and passed to the click, because the grid may
        // not have laid it out yet.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        Activity detail = next(cases);
        GridView photos = ((PullToRefreshGridView) detail.findViewById(R.id.gridview)).getRefreshableView();
        cells(photos, 2);
        assertEquals("江景三居", ((TextView) detail.findViewById(R.id.tv_case_name)).getText().toString());

        // Tapping the second picture opens its large view, whose button sets that picture as the
        // cover.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Activity big = next(detail);
        assertEquals("封面设置", title(big));
        big.findViewById(R.id.create_button).performClick();
        toast("封面设置成功");
        assertTrue(big.isFinishing());
        // The seeded album object now holds the second picture's URL as its cover.
        assertEquals("http://203.0.113.10:8081/Test/b.jpg", Table.str(a, "Cover"));

        detail.findViewById(R.id.create_button).performClick();
        Activity form = next(detail);
        // The same form is used for adding pictures, with a different title and the album's name
        // filled in.
        assertEquals("添加图片", title(form));
        assertEquals("江景三居", ((EditText) form.findViewById(R.id.et_case_name)).getText().toString());
        addPicture(form, 0, true);
        form.findViewById(R.id.setting_ok).performClick();
        toast("添加成功");
        // The two seeded photos plus the one just added.
        assertEquals(3, backend.table("photos").where("AlbumsId", "1").size());
    }

    @Test
    public void leftAddPicturesOrPickerLeaveNothingBehindAndANameIsAskedFor() throws Exception {
        JsonObject me = loginAs("2", "13900000002", "好家装修");
        album(me, "江景三居", "http://203.0.113.10:8081/Test/a.jpg");
        // The detail is opened directly by album Id, and the album's name shows that it has
        // loaded.
        Activity detail = launch(intent(hz_my_case_detail.class, "albumsId", "1"));
        idleUntil("the album", () -> ((TextView) detail.findViewById(R.id.tv_case_name)).getText().length() > 0);
        detail.findViewById(R.id.create_button).performClick();
        // Leaving the add screen by its left button must not create anything; the album count at
        // the end checks this.
        next(detail).findViewById(R.id.include_rl_left).performClick();

        Activity cases = launch(intent(hz_my_case.class));
        cases.findViewById(R.id.create_button).performClick();
        Activity form = next(cases);
        assertEquals("创建案例", title(form));
        // The picture cancelled at the add screen leaves no cell, so only the confirmed 主卧 picture
        // shows.
        addPicture(form, 1, false);
        addPicture(form, 2, true);
        assertEquals(Arrays.asList("主卧"), cells(form.findViewById(R.id.gridview), 1));
        form.findViewById(R.id.setting_ok).performClick();
        toast("案例名称不能为空");
        // Without a name no album is created, and only the seeded one remains.
        assertEquals(1, backend.table("albums").all().size());
    }
}

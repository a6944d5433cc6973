/*
 * Checks a site's detail screen as seen by its owner: the picture pager, house data, the people
 * grid, brand pictures, and links to chat, cameras and the recommended brands list. Three brands
 * are seeded through brands and spreads rows so that the brand list can be checked by category. A
 * second test opens the detail as a user unrelated to the site, and with an Id that has no site,
 * and expects a refusal toast for each.
 */
package com.quarelix.hzt.wyn.local_1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.SelectRecommendBrandActivity;
import com.quarelix.hzt.ui.chatting.ChattingActivity;
import com.quarelix.hzt.wyn.camera.camera_home;

import java.util.Arrays;

import org.junit.Test;

import standin.backend.AccountApi;
import standin.backend.Table;

/** A site's detail: pictures, house data, people, recommended brands, cameras; who may see it. */
public class SiteDetailTest extends SiteTestBase {

    @Test
    public void theDetailShowsTheSiteItsPeopleAndItsBrands() {
        JsonObject me = loginAs("1", "13900000001", "业主甲");
        JsonObject company = friend(me, "2", "13900000002", "好家装修");
        JsonObject site = site(me, "金色家园", "1", "RenovationCompanyId", Table.str(company, "UserId"),
                "Images", "http://203.0.113.10:8081/Test/a.jpg,http://203.0.113.10:8081/Test/b.jpg");
        JsonObject seller = AccountApi.addUser(backend, "13900000005", "abc123", "5", "木材商");
        // Three brands from one seller, two of them in one category. Each brand is stored first,
        // so that its Id exists for the spreads row that links it to the site.
        for (String[] b : new String[][]{{"大自然", "地板"}, {"圣象", "地板"}, {"立邦", "涂料"}}) {
            JsonObject brand = new JsonObject();
            brand.addProperty("CreatorId", Table.str(seller, "UserId"));
            brand.addProperty("BrandName", b[0]);
            brand.addProperty("CategoryName", b[1]);
            brand.addProperty("Logo", "http://203.0.113.10:8081/Test/" + b[0] + ".png");
            JsonObject spread = new JsonObject();
            spread.addProperty("ProjectId", Table.str(site, "Id"));
            spread.addProperty("BrandId", Table.str(backend.table("brands").add(brand), "Id"));
            backend.table("spreads").add(spread);
        }
        Activity detail = launch(intent(hz_local_detail.class, "local_id", Table.str(site, "Id")));
        GridView people = detail.findViewById(R.id.gridview2);
        // The grid holds the owner and the company, as the texts below show; the clicks wait until
        // both are loaded.
        idleUntil("the people", () -> people.getCount() == 2);

        assertEquals(2, ((ViewPager) detail.findViewById(R.id.image_photo_vp)).getAdapter().getCount());
        // Only the first 17 texts are compared. HouseType 5 and StyleId 1 show as 三室二厅 and 现代, and
        // Area gets the m² suffix.
        assertEquals(Arrays.asList("返回", "工地-1", "修改工地", "装修公司：好家装修", "业主:业主甲", "房型:三室二厅", "风格:现代", "面积:120m²",
                "浙江省金华市婺城区-1幢101", "更多", "工地相关人员", "业主:", "业主甲", "装修公司:", "好家装修", "其他人员", "工作人员"),
                texts(detail.getWindow().getDecorView()).subList(0, 17));
        assertEquals(4, ((android.view.ViewGroup) detail.findViewById(R.id.house_pic_container)).getChildCount());

        // The second person is the company. Its login phone becomes the chat's RECIPIENTS extra.
        people.performItemClick(people.getChildAt(1), 1, 1);
        // started() takes the intent off the shadow's queue, so the next call sees only the
        // cameras intent.
        Intent chat = started(detail);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000002", chat.getStringExtra(ChattingActivity.RECIPIENTS));

        detail.findViewById(R.id.iv_camera_open).performClick();
        Intent cameras = started(detail);
        assertEquals(camera_home.class.getName(), cameras.getComponent().getClassName());
        // The camera screen is told where it was opened from through the from extra.
        assertEquals("普通用户", cameras.getStringExtra("from"));

        detail.findViewById(R.id.house_more_tv).performClick();
        Activity brands = next(detail);
        assertEquals(SelectRecommendBrandActivity.class, brands.getClass());
        // The list shows each category followed by its brands, in the order the brands were added.
        assertEquals(Arrays.asList("地板", "大自然", "圣象", "涂料", "立邦"), rows(brands.findViewById(R.id.recommend_lst), 5));
    }

    @Test
    public void onlyTheSitesPeopleAndItsFriendsMaySeeIt() {
        JsonObject owner = AccountApi.addUser(backend, "13900000001", "abc123", "1", "业主甲");
        JsonObject site = site(owner, "金色家园", "1");
        // This user is neither on the site nor a friend of the owner, so the detail refuses to
        // show it.
        loginAs("1", "13900000009", "路人");
        launch(intent(hz_local_detail.class, "local_id", Table.str(site, "Id")));
        toast("无权查看该工地");
        // Id 99 was never created, which gives the not-found toast instead.
        launch(intent(hz_local_detail.class, "local_id", "99"));
        toast("工地不存在");
    }
}

/*
 * Tests a VIP supplier promoting a brand on an owner's marketing site. Before each test, me
 * becomes a VIP in both backend and BaseParam. A site is added with a company and a picture,
 * another supplier's brand is already promoted there through a spreads row, and me gets a brand of
 * its own. The first test walks from the marketing list to the site's detail, through the
 * recommended brands (company page and chat), to my brands, and pays from the balance. It then
 * checks the balance, spreads and consumes, and that my logo joins the site after the detail
 * screen comes back. The second test finds the balance refused and a payment by the other method
 * cancelled, which leaves an unpaid order and nothing promoted.
 */
package com.quarelix.hzt.ui;

import static com.quarelix.hzt.ui.VipTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarelix.hzt.R;
import com.quarelix.hzt.ui.chatting.ChattingActivity;
import com.quarelix.hzt.wyn.local_5.GetMyBrandActivity;
import com.quarelix.hzt.wyn.local_5.MarketingConstructionsiteActivity;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountApi;
import standin.backend.WalletApi;

/** A VIP supplier on a marketing site: its detail, the brands promoted there, and promoting one of mine. */
public class PromotionTest extends MarketingTestBase {

    /**
     * Set up anew before each test: the site, the other supplier's promoted brand, and this
     * supplier's own brand.
     */
    private JsonObject site, other, mine;

    @Before
    public void aVipWithASiteToMarket() {
        WalletApi.makeVip(backend, me);
        BaseParam.isvip = true; // as the login reads IsVip
        JsonObject company = AccountApi.addUser(backend, "13900000002", "abc123", "2", "美家装饰");
        // The detail screen's assertions below expect these area, house type and budget values in
        // their displayed form.
        site = site("幸福小区", "浙江省金华市婺城区", "120", "3", "1");
        site.addProperty("RenovationCompanyId", company.get("UserId").getAsString());
        site.addProperty("Images", "http://203.0.113.10:8081/Test/B.jpg");
        JsonObject seller = AccountApi.addUser(backend, "13900000006", "abc123", "5", "东鹏建材");
        other = MyBrandActivityTest.brand(seller, "东鹏");
        JsonObject spread = new JsonObject();
        spread.addProperty("ProjectId", site.get("Id").getAsString());
        spread.addProperty("BrandId", other.get("Id").getAsString());
        // This row links the other brand to the site, so the site starts with exactly one promoted
        // logo.
        backend.table("spreads").add(spread);
        mine = MyBrandActivityTest.brand(me, "马可波罗");
    }

    @Test
    public void aVipSeesTheSiteAndItsBrandsAndPromotesOneOfMineFromTheBalance() throws IOException {
        JsonObject profile = new JsonObject(); // as CompanyActivity saves the seller's
        for (String[] f : new String[][]{{"UserId", other.get("CreatorId").getAsString()}, {"Name", "东鹏瓷砖有限公司"}, {"Summary", "主营瓷砖"},
                {"Tel", "0579-82123456"}, {"Area", "浙江省金华市婺城区"}, {"Adress", "八一北街1号"}}) {
            profile.addProperty(f[0], f[1]);
        }
        backend.table("companies").add(profile);
        // 120 covers the 50 the promotion costs, leaving 70.
        WalletApi.credit(backend, me, new BigDecimal(120));
        MarketingConstructionsiteActivity list = launch(intent(MarketingConstructionsiteActivity.class));
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.marking_lst)).getRefreshableView();
        shows(rows, R.id.searchmarking_item_plot, "幸福小区");
        // The first data row sits below any headers, so the header count is its position.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // Built with its own controller so the test can later take this screen through pause and
        // back to resume.
        ActivityController<GrabActivity> c = Robolectric.buildActivity(GrabActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        GrabActivity grab = c.get();
        idleUntil("the house", () -> text(grab, R.id.housearea_tv).equals("120平方"));
        assertEquals("幸福小区", text(grab, R.id.houseplot_tv));
        assertEquals("二室一厅", text(grab, R.id.housetype_tv));
        assertEquals("20万元", text(grab, R.id.housebudget_tv));
        assertEquals("浙江省金华市婺城区3幢2单元501室幸福小区", text(grab, R.id.houseAdd_tv));
        // The grid must hold two entries and one logo must show, the other supplier's, before
        // anything is tapped.
        idleUntil("the pictures, brands and people", () -> ((ViewPager) grab.findViewById(R.id.image_photo_vp)).getAdapter() != null
                && ((GridView) grab.findViewById(R.id.house_mgv)).getCount() == 2 && logos(grab) == 1);

        tap(grab, R.id.house_more_tv);
        Activity brands = next(grab);
        ListView brandRows = brands.findViewById(R.id.recommend_lst);
        idleUntil("the recommended brands", () -> brandRows.getAdapter() != null);
        // The recommended list puts a category's title row before its brands, so row 1 is the
        // other supplier's brand.
        assertEquals(List.of("抛光砖", "东鹏"), column(brandRows));
        brandRows.getAdapter().getView(1, null, brandRows).findViewById(R.id.recommend_ll).performClick();
        // Tapping the brand asks for a choice: the negative button opens the company's page, and
        // the positive button opens a chat with the seller.
        answer("请选择操作", DialogInterface.BUTTON_NEGATIVE);
        Activity page = next(brands);
        assertEquals("东鹏建材", text(page, R.id.include_tv_title));
        // The page's url ends with the seller's user id as companyId, and the HTML fetched from it
        // must show the profile stored above.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("companyId=" + other.get("CreatorId").getAsString()));
        String html = page(page.getIntent().getStringExtra("url"));
        assertTrue(html, html.contains("<h1>东鹏瓷砖有限公司</h1><p>主营瓷砖</p><p>电话：0579-82123456</p><p>地区：浙江省金华市婺城区</p><p>地址：八一北街1号</p>"));
        brandRows.getAdapter().getView(1, null, brandRows).findViewById(R.id.recommend_ll).performClick();
        answer("请选择操作", DialogInterface.BUTTON_POSITIVE);
        assertEquals("13900000006", shadowOf(brands).getNextStartedActivity().getStringExtra(ChattingActivity.RECIPIENTS));

        // Only my own brand is listed for promotion, so exactly one row is expected.
        tap(grab, R.id.robber_btn);
        Activity myBrands = next(grab);
        ListView mineRows = myBrands.findViewById(R.id.listview);
        idleUntil("my brands", () -> mineRows.getAdapter() != null && mineRows.getCount() == 1);
        mineRows.performItemClick(null, 0, 0);
        Activity pay = next(myBrands);
        assertEquals("幸福小区", text(pay, R.id.plot_name_tv));
        // Paying 50 from the balance brings 120 to 70, adds a second spreads row and records a
        // consume of 50.
        assertEquals("50元", text(pay, R.id.cost_tv));
        tap(pay, R.id.pay_btn);
        idleUntil("the promotion paid", pay::isFinishing);
        assertEquals("推广成功", ShadowToast.getTextOfLatestToast());
        // A successful payment finishes the brand picker as well as the pay screen.
        assertTrue(myBrands.isFinishing());
        assertEquals("70", me.get("Balance").getAsString());
        assertEquals(2, backend.table("spreads").all().size());
        assertEquals("50", backend.table("consumes").all().get(0).get("Money").getAsString());

        // The detail screen goes through pause, stop, restart, start and resume, and is expected
        // to load again with my logo beside the other one.
        c.pause().stop().restart().start().resume();
        idleUntil("my brand among the site's", () -> logos(grab) == 2);
        ((GridView) grab.findViewById(R.id.house_mgv)).performItemClick(null, 0, 0);
        // Once my brand is promoted, tapping grid item 0 opens a chat with the owner directly,
        // without the promote-first question.
        Intent chat = shadowOf(grab).getNextStartedActivity();
        assertEquals("13900000001", chat.getStringExtra(ChattingActivity.RECIPIENTS));
    }

    @Test
    public void aShortBalanceIsRefusedAndAlipayLeavesThePromotionUnpaid() {
        Intent open = intent(GrabActivity.class).putExtra("from", GrabActivity.class.getName())
                .putExtra("projectId", site.get("Id").getAsString());
        // Opened directly with the from and projectId extras instead of through the marketing
        // list, and with no balance credited in this test.
        GrabActivity grab = launch(open);
        GridView people = grab.findViewById(R.id.house_mgv);
        idleUntil("the people", () -> people.getCount() == 2 && logos(grab) == 1);
        people.performItemClick(null, 0, 0);
        answer("您还未在此工地推广品牌，是否确认推广？", DialogInterface.BUTTON_POSITIVE);
        Activity myBrands = next(grab);
        assertEquals(GetMyBrandActivity.class, myBrands.getClass());
        ListView mineRows = myBrands.findViewById(R.id.listview);
        idleUntil("my brands", () -> mineRows.getCount() == 1);
        mineRows.performItemClick(null, 0, 0);
        Activity pay = next(myBrands);

        tap(pay, R.id.pay_btn);
        // No credit was added, so paying from the balance is refused with a toast and the screen
        // stays open.
        idleUntil("the refusal", () -> "余额不足，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
        ((ListView) pay.findViewById(R.id.pay_lst)).performItemClick(null, 1, 0);
        // The second pay attempt uses the method picked at row 1, and its cancellation toast is
        // awaited.
        tap(pay, R.id.pay_btn);
        idleUntil("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The attempt leaves an order of kind spread in state 0, adds no spreads row and no
        // consume, and finishes neither screen.
        JsonObject order = backend.table("orders").all().get(0);
        assertEquals("spread", order.get("Kind").getAsString());
        assertEquals("0", order.get("State").getAsString());
        assertEquals(1, backend.table("spreads").all().size());
        assertTrue(backend.table("consumes").all().isEmpty());
        assertFalse(pay.isFinishing() || myBrands.isFinishing());
    }

    /** The brand logos shown on the site. */
    private static int logos(GrabActivity grab) {
        // Counts the children of the logo container, so each logo is assumed to be exactly one
        // child view.
        return ((LinearLayout) grab.findViewById(R.id.house_pic_container)).getChildCount();
    }

    /** The rows of the recommended brands: a category's title, then its brands. */
    private static List<String> column(ListView list) {
        // Reads every adapter row from index 0, title rows and brand rows alike, so it fits only a
        // list that has no header views.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.recommend_title)).getText().toString());
        }
        return out;
    }
}

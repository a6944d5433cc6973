/*
 * Binds the views of a follow-up order screen into the fields of a FollowupActivity, attaches
 * three click handlers, and loads two bitmaps and two strings from resources. The constructor does
 * all of the binding in one pass. It must run before unbind, which undoes the binding. The three
 * clickable views are also kept in this object so that unbind can detach their listeners. The
 * target field doubles as the "still bound" flag, so unbind may run only once per binding.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quarelix.hzt.R;
import com.quarelix.hzt.widget.MyGridView;
import com.quarelix.hzt.widget.MyListView;
import com.quarelix.hzt.widget.RoundImageView;

/**
 * 跟单
 */

public class FollowupActivity_ViewBinding<T extends FollowupActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which sets it to null as its last step. The
   * null check in unbind relies on this.
   */
  protected T target;

  /**
   * Holds the left header view whose click calls onback. It is kept only so unbind can remove that
   * listener.
   */
  private View view2131755880;

  /**
   * Holds the right header view whose click calls submit. It is kept only so unbind can remove
   * that listener.
   */
  private View view2131755885;

  /**
   * Holds the followup_mo view whose click calls modificationservice. It is kept only so unbind
   * can remove that listener.
   */
  private View view2131755590;

  /**
   * Each required lookup must find a view of the given type under source, or Utils throws an error
   * whose message uses the quoted description. That way the failing field is named.
   */
  @UiThread
  public FollowupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    target.followup_lst = Utils.findRequiredViewAsType(source, R.id.followup_lst, "field 'followup_lst'", MyListView.class);
    target.followup_img_lst = Utils.findRequiredViewAsType(source, R.id.followup_img_lst, "field 'followup_img_lst'", MyListView.class);
    target.followup_sv = Utils.findRequiredViewAsType(source, R.id.followup_sv, "field 'followup_sv'", PullToRefreshScrollView.class);
    // Reused for the three clickable views. Each is found untyped once, cast to its field type,
    // and remembered in a view field before its listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'onback'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    view2131755880 = view;
    // DebouncingOnClickListener ignores further clicks until the current frame has passed. A fast
    // double tap therefore calls onback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.followupOrderNo = Utils.findRequiredViewAsType(source, R.id.followup_orderNo, "field 'followupOrderNo'", TextView.class);
    target.followupDate = Utils.findRequiredViewAsType(source, R.id.followup_date, "field 'followupDate'", TextView.class);
    target.followupMoney = Utils.findRequiredViewAsType(source, R.id.followup_money, "field 'followupMoney'", TextView.class);
    target.followupLl = Utils.findRequiredViewAsType(source, R.id.followup_ll, "field 'followupLl'", LinearLayout.class);
    target.followupManagerRv = Utils.findRequiredViewAsType(source, R.id.followup_manager_rv, "field 'followupManagerRv'", RoundImageView.class);
    target.followupManagerTv = Utils.findRequiredViewAsType(source, R.id.followup_manager_tv, "field 'followupManagerTv'", TextView.class);
    target.followupShopManagerRv = Utils.findRequiredViewAsType(source, R.id.followup_shop_manager_rv, "field 'followupShopManagerRv'", RoundImageView.class);
    target.followupShopManagerTv = Utils.findRequiredViewAsType(source, R.id.followup_shop_manager_tv, "field 'followupShopManagerTv'", TextView.class);
    target.followupMerchandiserRv = Utils.findRequiredViewAsType(source, R.id.followup_merchandiser_rv, "field 'followupMerchandiserRv'", RoundImageView.class);
    target.followupMerchandiserTv = Utils.findRequiredViewAsType(source, R.id.followup_merchandiser_tv, "field 'followupMerchandiserTv'", TextView.class);
    target.followupShoppingGuideRv = Utils.findRequiredViewAsType(source, R.id.followup_shopping_guide_rv, "field 'followupShoppingGuideRv'", RoundImageView.class);
    target.followupShoppingGuideTv = Utils.findRequiredViewAsType(source, R.id.followup_shopping_guide_tv, "field 'followupShoppingGuideTv'", TextView.class);
    target.followupStylistRv = Utils.findRequiredViewAsType(source, R.id.followup_stylist_rv, "field 'followupStylistRv'", RoundImageView.class);
    target.followupStylistTv = Utils.findRequiredViewAsType(source, R.id.followup_stylist_tv, "field 'followupStylistTv'", TextView.class);
    target.followupDeliverymanRv = Utils.findRequiredViewAsType(source, R.id.followup_deliveryman_rv, "field 'followupDeliverymanRv'", RoundImageView.class);
    target.followupDeliverymanTv = Utils.findRequiredViewAsType(source, R.id.followup_deliveryman_tv, "field 'followupDeliverymanTv'", TextView.class);
    target.followupGv = Utils.findRequiredViewAsType(source, R.id.followup_gv, "field 'followupGv'", MyGridView.class);
    // The right-hand view is stored in includeRlTitle. Its click runs submit.
    view = Utils.findRequiredView(source, R.id.include_rl_right, "field 'includeRlTitle' and method 'submit'");
    target.includeRlTitle = Utils.castView(view, R.id.include_rl_right, "field 'includeRlTitle'", RelativeLayout.class);
    view2131755885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.includeTvRight = Utils.findRequiredViewAsType(source, R.id.include_tv_right, "field 'includeTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followup_mo, "field 'followup_mo' and method 'modificationservice'");
    target.followup_mo = Utils.castView(view, R.id.followup_mo, "field 'followup_mo'", TextView.class);
    view2131755590 = view;
    // Taps on followup_mo call modificationservice on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modificationservice();
      }
    });

    // Resources are read through the source view. The two bitmaps are decoded on every binding,
    // and unbind leaves these four fields set on the activity.
    Resources res = source.getResources();
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
    target.modification = BitmapFactory.decodeResource(res, R.drawable.personicon);
    target.xiugai = res.getString(R.string.modification2);
    target.title = res.getString(R.string.followup);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, and against unbind before a finished construction.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound view field so the activity no longer points into the old view hierarchy.
    target.includeIvLeft = null;
    target.followup_lst = null;
    target.followup_img_lst = null;
    target.followup_sv = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.followupOrderNo = null;
    target.followupDate = null;
    target.followupMoney = null;
    target.followupLl = null;
    target.followupManagerRv = null;
    target.followupManagerTv = null;
    target.followupShopManagerRv = null;
    target.followupShopManagerTv = null;
    target.followupMerchandiserRv = null;
    target.followupMerchandiserTv = null;
    target.followupShoppingGuideRv = null;
    target.followupShoppingGuideTv = null;
    target.followupStylistRv = null;
    target.followupStylistTv = null;
    target.followupDeliverymanRv = null;
    target.followupDeliverymanTv = null;
    target.followupGv = null;
    target.includeRlTitle = null;
    target.includeTvRight = null;
    target.followup_mo = null;

    // Listeners are removed before the stored views are dropped. After that, a click on a leftover
    // view no longer reaches the target.
    view2131755880.setOnClickListener(null);
    view2131755880 = null;
    view2131755885.setOnClickListener(null);
    view2131755885 = null;
    view2131755590.setOnClickListener(null);
    view2131755590 = null;

    // Done last, so an exception above leaves target set and the guard has not yet been passed for
    // a completed unbind.
    this.target = null;
  }
}

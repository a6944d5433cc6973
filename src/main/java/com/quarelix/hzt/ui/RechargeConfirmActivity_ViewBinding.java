/*
 * Connects a RechargeConfirmActivity to its layout. The constructor looks up each annotated view
 * by id, stores it in the activity's fields, attaches click handlers that call back and recharge,
 * and decodes the back bitmap. unbind reverses this by clearing those fields and detaching the two
 * listeners, and it may run only once per binding.
 */
package com.quarelix.hzt.ui;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class RechargeConfirmActivity_ViewBinding<T extends RechargeConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener from the same view it was set on.
   */
  private View includeRlLeftView;

  private View dredgevipConfirmBtnView;

  @UiThread
  public RechargeConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, so a renamed or removed view shows up here at bind time.
    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    includeRlLeftView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread has
    // finished with the first one, so a double tap runs back or recharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.dredgevipConfirmBalance = Utils.findRequiredViewAsType(source, R.id.dredgevip_confirm_balance, "field 'dredgevipConfirmBalance'", TextView.class);
    target.dredgevipConfirmLessbalance = Utils.findRequiredViewAsType(source, R.id.dredgevip_confirm_lessbalance, "field 'dredgevipConfirmLessbalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dredgevip_confirm_btn, "field 'dredgevipConfirmBtn' and method 'recharge'");
    target.dredgevipConfirmBtn = Utils.castView(view, R.id.dredgevip_confirm_btn, "field 'dredgevipConfirmBtn'", Button.class);
    dredgevipConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    Resources res = source.getResources();
    // The bitmap is decoded at bind time, so it is ready when initView sets it on includeIvLeft.
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.dredgevipConfirmBalance = null;
    target.dredgevipConfirmLessbalance = null;
    target.dredgevipConfirmBtn = null;

    // The listeners are removed through the stored views because the activity's own fields were
    // already cleared above.
    includeRlLeftView.setOnClickListener(null);
    includeRlLeftView = null;
    dredgevipConfirmBtnView.setOnClickListener(null);
    dredgevipConfirmBtnView = null;

    this.target = null;
  }
}

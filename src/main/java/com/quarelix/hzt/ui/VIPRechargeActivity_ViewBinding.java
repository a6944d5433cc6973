/*
 * Connects VIPRechargeActivity's annotated fields and handlers to its views: the constructor,
 * reached through ButterKnife.bind, looks up each required view by id. It stores the views in the
 * target's fields and attaches listeners that call back(), itelselect(position) and recharges().
 * It also decodes the back icon bitmap. The views that carry listeners are kept in fields so that
 * unbind can detach those listeners and clear the target's references.
 */
package com.quarelix.hzt.ui;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class VIPRechargeActivity_ViewBinding<T extends VIPRechargeActivity> implements Unbinder {
  protected T target;

  private View view2131755880;

  private View view2131756318;

  private View view2131756319;

  @UiThread
  public VIPRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required view that is missing or of another type throws right away, and the message names
    // the field.
    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    view2131755880 = view;
    // The debounced click listener runs the handler once when taps come in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.viprechargeBalance = Utils.findRequiredViewAsType(source, R.id.viprecharge_balance, "field 'viprechargeBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viprecharge_pagway, "field 'viprechargePagway' and method 'itelselect'");
    target.viprechargePagway = Utils.castView(view, R.id.viprecharge_pagway, "field 'viprechargePagway'", ListView.class);
    view2131756318 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position reaches the activity; the parent view, row view and row id are
        // dropped.
        target.itelselect(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.viprecharge_btn, "field 'viprechargeBtn' and method 'recharges'");
    target.viprechargeBtn = Utils.castView(view, R.id.viprecharge_btn, "field 'viprechargeBtn'", Button.class);
    view2131756319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharges();
      }
    });

    Resources res = source.getResources();
    // The bitmap is decoded from the resource here rather than taken from a view.
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the target reference is cleared at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.viprechargeBalance = null;
    target.viprechargePagway = null;
    target.viprechargeBtn = null;

    // Listeners are removed before the stored views are dropped, so they no longer reference the
    // activity.
    view2131755880.setOnClickListener(null);
    view2131755880 = null;
    ((AdapterView<?>) view2131756318).setOnItemClickListener(null);
    view2131756318 = null;
    view2131756319.setOnClickListener(null);
    view2131756319 = null;

    this.target = null;
  }
}

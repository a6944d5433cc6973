/*
 * Connects DredgeVIPActivity's annotated fields and click methods to the inflated layout. The
 * constructor finds each view by id, casts it and assigns it to the target's field. It attaches
 * debounced listeners that call back, showh5 and recharge, and decodes the back icon into im_back.
 * unbind reverses this, and it may run only once per binding.
 */
package com.quarelix.hzt.ui;

import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class DredgeVIPActivity_ViewBinding<T extends DredgeVIPActivity> implements Unbinder {
  protected T target;

  /**
   * These view references are kept only so that unbind can remove the click listeners it set.
   */
  private View includeRlLeftView;

  private View dredgevipAgreementView;

  private View dredgevipBtnView;

  @UiThread
  public DredgeVIPActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field if the id is missing from the layout or the view has a
    // different type.
    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    includeRlLeftView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one fast double tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.dredgevipBalance = Utils.findRequiredViewAsType(source, R.id.dredgevip_balance, "field 'dredgevipBalance'", TextView.class);
    target.dredgeCheck = Utils.findRequiredViewAsType(source, R.id.dredge_check, "field 'dredgeCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.dredgevip_agreement, "field 'dredgevipAgreement' and method 'showh5'");
    target.dredgevipAgreement = Utils.castView(view, R.id.dredgevip_agreement, "field 'dredgevipAgreement'", TextView.class);
    dredgevipAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showh5();
      }
    });
    view = Utils.findRequiredView(source, R.id.dredgevip_btn, "field 'dredgevipBtn' and method 'recharge'");
    target.dredgevipBtn = Utils.castView(view, R.id.dredgevip_btn, "field 'dredgevipBtn'", Button.class);
    dredgevipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    // Fills the @BindBitmap field by decoding the drawable from the source view's resources.
    target.im_back = BitmapFactory.decodeResource(source.getResources(), R.drawable.icon_topbar_back);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.dredgevipBalance = null;
    target.dredgeCheck = null;
    target.dredgevipAgreement = null;
    target.dredgevipBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    includeRlLeftView.setOnClickListener(null);
    includeRlLeftView = null;
    dredgevipAgreementView.setOnClickListener(null);
    dredgevipAgreementView = null;
    dredgevipBtnView.setOnClickListener(null);
    dredgevipBtnView = null;

    this.target = null;
  }
}

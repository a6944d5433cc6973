/*
 * Wires ShowComPanyActivity to its layout. The constructor looks up the back icon, back row, title
 * and WebView, stores them in the activity's fields, sends clicks on the back row to back(), and
 * decodes the back bitmap. unbind nulls the view fields and detaches the click listener, and
 * calling it twice throws since target is cleared on the first call.
 */
package com.quarelix.hzt.ui;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class ShowComPanyActivity_ViewBinding<T extends ShowComPanyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set in the constructor.
   */
  private View includeRlLeftView;

  @UiThread
  public ShowComPanyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    includeRlLeftView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so back() runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.companyWeb = Utils.findRequiredViewAsType(source, R.id.company_web, "field 'companyWeb'", WebView.class);

    Resources res = source.getResources();
    // Decoded from resources each time a binding is made; unbind leaves it set.
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.companyWeb = null;

    includeRlLeftView.setOnClickListener(null);
    includeRlLeftView = null;

    this.target = null;
  }
}

/*
 * Wires SelectRecommendBrandActivity to its layout. The constructor looks up the four views,
 * stores them in the activity's fields, sends the back row's clicks to back(), and loads the back
 * bitmap and title string from resources. unbind releases the view fields and the click listener,
 * and a second call throws because target was cleared by the first.
 */
package com.quarelix.hzt.ui;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class SelectRecommendBrandActivity_ViewBinding<T extends SelectRecommendBrandActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener set in the constructor.
   */
  private View includeRlLeftView;

  @UiThread
  public SelectRecommendBrandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    // The description names both the field and the method, so a missing include_rl_left view is
    // reported in terms of what needed it.
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    includeRlLeftView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.recommendLst = Utils.findRequiredViewAsType(source, R.id.recommend_lst, "field 'recommendLst'", ListView.class);

    Resources res = source.getResources();
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
    target.title = res.getString(R.string.recommendbrand);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // im_back and title are left set; only the views and the listener are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.recommendLst = null;

    includeRlLeftView.setOnClickListener(null);
    includeRlLeftView = null;

    this.target = null;
  }
}

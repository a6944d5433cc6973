/*
 * Binds a SignedActivity's views and resources into its fields and connects two click handlers,
 * then undoes the view bindings on unbind. The constructor looks up each view in source by id. It
 * keeps the two clickable header views so their listeners can be removed later. unbind may run
 * only once after construction, because a second call finds target cleared and throws.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarelix.hzt.R;

public class SignedActivity_ViewBinding<T extends SignedActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener after the target's own field has
   * been nulled.
   */
  private View includeRlLeftView;

  private View includeRlTitleView;

  @UiThread
  public SignedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    target.includeTvLeft = Utils.findRequiredViewAsType(source, R.id.include_tv_left, "field 'includeTvLeft'", TextView.class);
    // One lookup serves both the field and the click handler. The required-view lookups throw when
    // the id is absent, and the description string names what needed the view.
    View view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    includeRlLeftView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.intentLst = Utils.findRequiredViewAsType(source, R.id.intent_lst, "field 'intentLst'", PullToRefreshListView.class);
    // The includeRlTitle field is bound to the include_rl_right view, and clicks on it call
    // modification().
    view = Utils.findRequiredView(source, R.id.include_rl_right, "field 'includeRlTitle' and method 'modification'");
    target.includeRlTitle = Utils.castView(view, R.id.include_rl_right, "field 'includeRlTitle'", RelativeLayout.class);
    includeRlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modification();
      }
    });
    target.includeTvRight = Utils.findRequiredViewAsType(source, R.id.include_tv_right, "field 'includeTvRight'", TextView.class);

    // These values come from the source view's resources and are read once, when the binding is
    // built.
    Resources resources = source.getResources();
    target.im_back = BitmapFactory.decodeResource(resources, R.drawable.icon_topbar_back);
    target.title = resources.getString(R.string.sign);
    target.clientdetail = resources.getString(R.string.clienteledetail);
    target.modification = resources.getString(R.string.modification);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.includeIvLeft = null;
    target.includeTvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.intentLst = null;
    target.includeRlTitle = null;
    target.includeTvRight = null;

    // Listeners are removed before the saved views are dropped, so the views no longer hold
    // anonymous listeners that reference target.
    includeRlLeftView.setOnClickListener(null);
    includeRlLeftView = null;
    includeRlTitleView.setOnClickListener(null);
    includeRlTitleView = null;

    this.target = null;
  }
}

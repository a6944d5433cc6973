/*
 * Binds and clears the four TextViews of a SignAdapter row holder. The constructor looks up each
 * view by id in the row view and assigns it to the matching holder field, failing if any view is
 * absent. unbind nulls those fields and drops the target.
 */
package com.quarelix.hzt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class SignAdapter$ViewHolder_ViewBinding<T extends SignAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SignAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.signItemKind = Utils.findRequiredViewAsType(source, R.id.sign_item_kind, "field 'signItemKind'", TextView.class);
    target.signItemTime = Utils.findRequiredViewAsType(source, R.id.sign_item_time, "field 'signItemTime'", TextView.class);
    target.sign_item_money = Utils.findRequiredViewAsType(source, R.id.sign_item_money, "field 'sign_item_money'", TextView.class);
    target.sign_item_shouldpay = Utils.findRequiredViewAsType(source, R.id.sign_item_shouldpay, "field 'sign_item_shouldpay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signItemKind = null;
    target.signItemTime = null;
    target.sign_item_money = null;
    target.sign_item_shouldpay = null;

    this.target = null;
  }
}

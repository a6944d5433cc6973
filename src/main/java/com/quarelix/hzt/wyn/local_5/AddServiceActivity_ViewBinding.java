/*
 * Connects AddServiceActivity to its layout and resources. The constructor finds each view by
 * resource id, checks its type, stores it in the activity's field and attaches click listeners
 * that call back, selectperson or submit. It then decodes the two bitmaps and reads the title
 * string. unbind reverses this: it nulls every view field, removes each listener and drops the
 * target, so a second call throws. The eight private View fields exist only so unbind can reach
 * the clickable views again.
 */
package com.quarelix.hzt.wyn.local_5;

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
import com.quarelix.hzt.widget.RoundImageView;

/**
 * The type parameter lets the same binding serve AddServiceActivity or a subclass of it.
 */
public class AddServiceActivity_ViewBinding<T extends AddServiceActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these fields holds one clickable view so that unbind can remove its listener; nothing
   * else reads them.
   */
  private View view2131755880;

  private View view2131755203;

  private View view2131755206;

  private View view2131755209;

  private View view2131755212;

  private View view2131755215;

  private View view2131755218;

  private View view2131755219;

  /**
   * Runs on the UI thread against an already inflated source view; a missing view or a view of the
   * wrong type makes the required lookups throw, naming the field from the quoted description.
   */
  @UiThread
  public AddServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    View view;
    // Views that need both a field and a click handler are found once as a plain View, then cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    view2131755880 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.addserviceName = Utils.findRequiredViewAsType(source, R.id.addservice_name, "field 'addserviceName'", TextView.class);
    target.addserviceManagerRv = Utils.findRequiredViewAsType(source, R.id.addservice_manager_rv, "field 'addserviceManagerRv'", RoundImageView.class);
    target.addserviceManagerTv = Utils.findRequiredViewAsType(source, R.id.addservice_manager_tv, "field 'addserviceManagerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addservice_manager_im, "field 'addserviceManagerIm' and method 'selectperson'");
    target.addserviceManagerIm = Utils.castView(view, R.id.addservice_manager_im, "field 'addserviceManagerIm'", ImageView.class);
    view2131755203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands selectperson the clicked view as an ImageView, and the activity then
        // stores that view's id to know which role was tapped.
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    // The shop-manager, merchandiser, shopping-guide, stylist and deliveryman rows repeat the
    // manager pattern, and all their icons route to the same selectperson.
    target.addserviceShopManagerRv = Utils.findRequiredViewAsType(source, R.id.addservice_shop_manager_rv, "field 'addserviceShopManagerRv'", RoundImageView.class);
    target.addserviceShopManagerTv = Utils.findRequiredViewAsType(source, R.id.addservice_shop_manager_tv, "field 'addserviceShopManagerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addservice_shop_manager_im, "field 'addserviceShopManagerIm' and method 'selectperson'");
    target.addserviceShopManagerIm = Utils.castView(view, R.id.addservice_shop_manager_im, "field 'addserviceShopManagerIm'", ImageView.class);
    view2131755206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.addserviceMerchandiserRv = Utils.findRequiredViewAsType(source, R.id.addservice_merchandiser_rv, "field 'addserviceMerchandiserRv'", RoundImageView.class);
    target.addserviceMerchandiserTv = Utils.findRequiredViewAsType(source, R.id.addservice_merchandiser_tv, "field 'addserviceMerchandiserTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addservice_merchandiser_im, "field 'addserviceMerchandiserIm' and method 'selectperson'");
    target.addserviceMerchandiserIm = Utils.castView(view, R.id.addservice_merchandiser_im, "field 'addserviceMerchandiserIm'", ImageView.class);
    view2131755209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.addserviceShoppingGuideRv = Utils.findRequiredViewAsType(source, R.id.addservice_shopping_guide_rv, "field 'addserviceShoppingGuideRv'", RoundImageView.class);
    target.addserviceShoppingGuideTv = Utils.findRequiredViewAsType(source, R.id.addservice_shopping_guide_tv, "field 'addserviceShoppingGuideTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addservice_shopping_guide_im, "field 'addserviceShoppingGuideIm' and method 'selectperson'");
    target.addserviceShoppingGuideIm = Utils.castView(view, R.id.addservice_shopping_guide_im, "field 'addserviceShoppingGuideIm'", ImageView.class);
    view2131755212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.addserviceStylistRv = Utils.findRequiredViewAsType(source, R.id.addservice_stylist_rv, "field 'addserviceStylistRv'", RoundImageView.class);
    target.addserviceStylistTv = Utils.findRequiredViewAsType(source, R.id.addservice_stylist_tv, "field 'addserviceStylistTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addservice_stylist_im, "field 'addserviceStylistIm' and method 'selectperson'");
    target.addserviceStylistIm = Utils.castView(view, R.id.addservice_stylist_im, "field 'addserviceStylistIm'", ImageView.class);
    view2131755215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.addserviceDeliverymanRv = Utils.findRequiredViewAsType(source, R.id.addservice_deliveryman_rv, "field 'addserviceDeliverymanRv'", RoundImageView.class);
    target.addserviceDeliverymanTv = Utils.findRequiredViewAsType(source, R.id.addservice_deliveryman_tv, "field 'addserviceDeliverymanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addservice_deliveryman_im, "field 'addserviceDeliverymanIm' and method 'selectperson'");
    target.addserviceDeliverymanIm = Utils.castView(view, R.id.addservice_deliveryman_im, "field 'addserviceDeliverymanIm'", ImageView.class);
    view2131755218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    // Debouncing here also keeps a fast double tap on the submit button from starting two submits.
    view = Utils.findRequiredView(source, R.id.addservice_submit_btn, "field 'addserviceSubmitBtn' and method 'submit'");
    target.addserviceSubmitBtn = Utils.castView(view, R.id.addservice_submit_btn, "field 'addserviceSubmitBtn'", Button.class);
    view2131755219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });

    // Resources come after the views: each bitmap is decoded from its drawable and the title is
    // read from strings, filling the fields the activity marked with BindBitmap and BindString.
    Resources res = source.getResources();
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
    target.modification = BitmapFactory.decodeResource(res, R.drawable.personicon);
    target.title = res.getString(R.string.addservice);
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity's view fields are null, so activity code must not touch them
    // once unbound.
    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.addserviceName = null;
    target.addserviceManagerRv = null;
    target.addserviceManagerTv = null;
    target.addserviceManagerIm = null;
    target.addserviceShopManagerRv = null;
    target.addserviceShopManagerTv = null;
    target.addserviceShopManagerIm = null;
    target.addserviceMerchandiserRv = null;
    target.addserviceMerchandiserTv = null;
    target.addserviceMerchandiserIm = null;
    target.addserviceShoppingGuideRv = null;
    target.addserviceShoppingGuideTv = null;
    target.addserviceShoppingGuideIm = null;
    target.addserviceStylistRv = null;
    target.addserviceStylistTv = null;
    target.addserviceStylistIm = null;
    target.addserviceDeliverymanRv = null;
    target.addserviceDeliverymanTv = null;
    target.addserviceDeliverymanIm = null;
    target.addserviceSubmitBtn = null;

    // Removing each listener means the views no longer hold handlers that reference the activity.
    view2131755880.setOnClickListener(null);
    view2131755880 = null;
    view2131755203.setOnClickListener(null);
    view2131755203 = null;
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755209.setOnClickListener(null);
    view2131755209 = null;
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
    view2131755219.setOnClickListener(null);
    view2131755219 = null;

    // Cleared last, after the fields and listeners, which marks this binding as spent.
    this.target = null;
  }
}

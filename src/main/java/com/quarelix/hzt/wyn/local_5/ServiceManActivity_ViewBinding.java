/*
 * Connects a ServiceManActivity to the views under a root View: the constructor looks up each
 * required view by id, stores it in the activity's fields and attaches click handlers, and unbind
 * reverses that. Clickable views are also kept in this object's own fields, because unbind needs
 * them to detach listeners after the activity's fields have been cleared. Besides views, the
 * constructor decodes two bitmaps and reads one string from the root view's Resources and hands
 * them to the activity. Use one binding per target; unbind may be called only once, and the
 * activity's view fields are null afterwards.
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

public class ServiceManActivity_ViewBinding<T extends ServiceManActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  protected T target;

  /**
   * Kept separately from target.includeRlLeft so unbind can remove its click listener; the other
   * ...View fields below serve the same purpose for their ids.
   */
  private View includeRlLeftView;

  private View serviceManagerImView;

  private View serviceShopManagerImView;

  private View serviceMerchandiserImView;

  private View serviceShoppingGuideImView;

  private View serviceStylistImView;

  private View serviceDeliverymanImView;

  private View serviceBtnView;

  @UiThread
  public ServiceManActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception carrying the quoted description if the id is
    // absent from source or the view is not of the given class, so a layout change surfaces here
    // rather than as a later NullPointerException.
    target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
    // Reused for each clickable view: first found as a plain View, then cast for the activity
    // field, then remembered and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
    target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
    includeRlLeftView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
    target.serviceManagerRv = Utils.findRequiredViewAsType(source, R.id.service_manager_rv, "field 'serviceManagerRv'", RoundImageView.class);
    target.serviceManagerTv = Utils.findRequiredViewAsType(source, R.id.service_manager_tv, "field 'serviceManagerTv'", TextView.class);
    // The same lookup, cast and listener pattern repeats for each of the six role rows (manager,
    // shop manager, merchandiser, shopping guide, stylist, deliveryman); each row also has a
    // RoundImageView and a TextView that get no listener.
    view = Utils.findRequiredView(source, R.id.service_manager_im, "field 'serviceManagerIm' and method 'selectperson'");
    target.serviceManagerIm = Utils.castView(view, R.id.service_manager_im, "field 'serviceManagerIm'", ImageView.class);
    serviceManagerImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six role icons call the same selectperson, so the clicked view passed in is what
        // tells the activity which role was tapped; castParam casts p0 to ImageView and fails with
        // a described exception if it is some other type.
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.serviceShopManagerRv = Utils.findRequiredViewAsType(source, R.id.service_shop_manager_rv, "field 'serviceShopManagerRv'", RoundImageView.class);
    target.serviceShopManagerTv = Utils.findRequiredViewAsType(source, R.id.service_shop_manager_tv, "field 'serviceShopManagerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_shop_manager_im, "field 'serviceShopManagerIm' and method 'selectperson'");
    target.serviceShopManagerIm = Utils.castView(view, R.id.service_shop_manager_im, "field 'serviceShopManagerIm'", ImageView.class);
    serviceShopManagerImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.serviceMerchandiserRv = Utils.findRequiredViewAsType(source, R.id.service_merchandiser_rv, "field 'serviceMerchandiserRv'", RoundImageView.class);
    target.serviceMerchandiserTv = Utils.findRequiredViewAsType(source, R.id.service_merchandiser_tv, "field 'serviceMerchandiserTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_merchandiser_im, "field 'serviceMerchandiserIm' and method 'selectperson'");
    target.serviceMerchandiserIm = Utils.castView(view, R.id.service_merchandiser_im, "field 'serviceMerchandiserIm'", ImageView.class);
    serviceMerchandiserImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.serviceShoppingGuideRv = Utils.findRequiredViewAsType(source, R.id.service_shopping_guide_rv, "field 'serviceShoppingGuideRv'", RoundImageView.class);
    target.serviceShoppingGuideTv = Utils.findRequiredViewAsType(source, R.id.service_shopping_guide_tv, "field 'serviceShoppingGuideTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_shopping_guide_im, "field 'serviceShoppingGuideIm' and method 'selectperson'");
    target.serviceShoppingGuideIm = Utils.castView(view, R.id.service_shopping_guide_im, "field 'serviceShoppingGuideIm'", ImageView.class);
    serviceShoppingGuideImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.serviceStylistRv = Utils.findRequiredViewAsType(source, R.id.service_stylist_rv, "field 'serviceStylistRv'", RoundImageView.class);
    target.serviceStylistTv = Utils.findRequiredViewAsType(source, R.id.service_stylist_tv, "field 'serviceStylistTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_stylist_im, "field 'serviceStylistIm' and method 'selectperson'");
    target.serviceStylistIm = Utils.castView(view, R.id.service_stylist_im, "field 'serviceStylistIm'", ImageView.class);
    serviceStylistImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    target.serviceDeliverymanRv = Utils.findRequiredViewAsType(source, R.id.service_deliveryman_rv, "field 'serviceDeliverymanRv'", RoundImageView.class);
    target.serviceDeliverymanTv = Utils.findRequiredViewAsType(source, R.id.service_deliveryman_tv, "field 'serviceDeliverymanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_deliveryman_im, "field 'serviceDeliverymanIm' and method 'selectperson'");
    target.serviceDeliverymanIm = Utils.castView(view, R.id.service_deliveryman_im, "field 'serviceDeliverymanIm'", ImageView.class);
    serviceDeliverymanImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectperson(Utils.<ImageView>castParam(p0, "doClick", 0, "selectperson", 0));
      }
    });
    // The submit button gets its own listener; unlike the role icons, submit() takes no argument.
    view = Utils.findRequiredView(source, R.id.service_btn, "field 'serviceBtn' and method 'submit'");
    target.serviceBtn = Utils.castView(view, R.id.service_btn, "field 'serviceBtn'", Button.class);
    serviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });

    // Resources come from source, so the bitmaps and string follow that view's configuration, such
    // as locale and screen density.
    Resources res = source.getResources();
    // decodeResource runs on every binding, producing new Bitmap objects each time the activity is
    // bound.
    target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
    target.modification = BitmapFactory.decodeResource(res, R.drawable.personicon);
    target.title = res.getString(R.string.serviceman);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must pair each binding with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields stops it from holding views past unbind; any later access to
    // them in the activity sees null.
    target.includeIvLeft = null;
    target.includeRlLeft = null;
    target.includeTvTitle = null;
    target.serviceManagerRv = null;
    target.serviceManagerTv = null;
    target.serviceManagerIm = null;
    target.serviceShopManagerRv = null;
    target.serviceShopManagerTv = null;
    target.serviceShopManagerIm = null;
    target.serviceMerchandiserRv = null;
    target.serviceMerchandiserTv = null;
    target.serviceMerchandiserIm = null;
    target.serviceShoppingGuideRv = null;
    target.serviceShoppingGuideTv = null;
    target.serviceShoppingGuideIm = null;
    target.serviceStylistRv = null;
    target.serviceStylistTv = null;
    target.serviceStylistIm = null;
    target.serviceDeliverymanRv = null;
    target.serviceDeliverymanTv = null;
    target.serviceDeliverymanIm = null;
    target.serviceBtn = null;

    // Each remembered view drops its listener before the reference is released, since the
    // listener's closure holds the target activity.
    includeRlLeftView.setOnClickListener(null);
    includeRlLeftView = null;
    serviceManagerImView.setOnClickListener(null);
    serviceManagerImView = null;
    serviceShopManagerImView.setOnClickListener(null);
    serviceShopManagerImView = null;
    serviceMerchandiserImView.setOnClickListener(null);
    serviceMerchandiserImView = null;
    serviceShoppingGuideImView.setOnClickListener(null);
    serviceShoppingGuideImView = null;
    serviceStylistImView.setOnClickListener(null);
    serviceStylistImView = null;
    serviceDeliverymanImView.setOnClickListener(null);
    serviceDeliverymanImView = null;
    serviceBtnView.setOnClickListener(null);
    serviceBtnView = null;

    // Cleared last; from here the object holds no view or activity references and refuses further
    // unbinds.
    this.target = null;
  }
}

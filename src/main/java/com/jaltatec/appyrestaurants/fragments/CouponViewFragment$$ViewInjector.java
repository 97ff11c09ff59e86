/*
 * Binds a CouponViewFragment's views to its fields and wires their clicks, after
 * BaseFragment$$ViewInjector has done the same for the base class. inject looks up each view by
 * resource id through finder and casts it to the field's type. For the three share views, the
 * redeem button and the delete view, it also installs a listener that forwards to share(View),
 * redeemCoupon() or deleteItem(). reset nulls the same fields after the base reset.
 */
package com.jaltatec.appyrestaurants.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.widgets.StampLayout;

public class CouponViewFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here. The text passed
   * with each lookup names the field, and the method where there is one, for that failure.
   */
  public static void inject(ButterKnife.Finder finder, final CouponViewFragment target, Object source) {
    // Base-class views are bound first, and reset mirrors this order.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.imageRestaurantLogo, "field 'mImageBanner'");
    target.mImageBanner = (ImageView) view;
    view = finder.findRequiredView(source, R.id.buttonShareSms, "field 'mButtonShareSms' and method 'share'");
    // Stored as ImageView, so the layout element must be an ImageView or a subclass, or this cast
    // throws.
    target.mButtonShareSms = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is passed on because share picks Facebook, Twitter or SMS from its
          // id.
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textCouponDetails, "field 'mTextCouponDetails'");
    target.mTextCouponDetails = (TextView) view;
    view = finder.findRequiredView(source, R.id.textCouponExpiration, "field 'mTextCouponExpiration'");
    target.mTextCouponExpiration = (TextView) view;
    view = finder.findRequiredView(source, R.id.stampLayout, "field 'mStampLayout'");
    target.mStampLayout = (StampLayout) view;
    view = finder.findRequiredView(source, R.id.textCouponTitle, "field 'mTextCouponTitle'");
    target.mTextCouponTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonShareTwitter, "field 'mButtonShareTwitter' and method 'share'");
    target.mButtonShareTwitter = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonRedeemCoupon, "field 'mButtonRedeemCoupon' and method 'redeemCoupon'");
    target.mButtonRedeemCoupon = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // No view is forwarded, since redeemCoupon acts only on the fragment's own coupon.
          target.redeemCoupon();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonShareFacebook, "field 'mButtonShareFacebook' and method 'share'");
    target.mButtonShareFacebook = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.share(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonDeleteCoupon, "field 'mButtonDeleteCoupon' and method 'deleteItem'");
    target.mButtonDeleteCoupon = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.deleteItem();
        }
      });
  }

  /**
   * Clears each field inject set, so the fragment keeps no reference to a destroyed view. The
   * click listeners stay on the views.
   */
  public static void reset(CouponViewFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mImageBanner = null;
    target.mButtonShareSms = null;
    target.mTextCouponDetails = null;
    target.mTextCouponExpiration = null;
    target.mStampLayout = null;
    target.mTextCouponTitle = null;
    target.mButtonShareTwitter = null;
    target.mButtonRedeemCoupon = null;
    target.mButtonShareFacebook = null;
    target.mButtonDeleteCoupon = null;
  }
}

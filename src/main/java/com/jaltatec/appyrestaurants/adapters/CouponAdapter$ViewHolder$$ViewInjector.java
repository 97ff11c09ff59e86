/*
 * Binds the eight views of a CouponAdapter row holder by id from the given source: the title,
 * details and expiry text, the thumbnail, the coupon and message backgrounds, the white overlay
 * and the CouponListItem stamp. Each lookup goes through findRequiredView, which fails, naming the
 * field, if the layout lacks that id, and reset nulls every field.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltatec.stylebys.R;
import com.jaltatec.appyrestaurants.widgets.CouponListItem;

public class CouponAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jaltatec.appyrestaurants.adapters.CouponAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textCouponExpiration, "field 'mTextCouponExpiration'");
    target.mTextCouponExpiration = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageCouponThumb, "field 'mImageCouponThumb'");
    target.mImageCouponThumb = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textCouponDetails, "field 'mTextCouponDetails'");
    target.mTextCouponDetails = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewBackgroundMessage, "field 'mViewBackgroundMessage'");
    // Both backgrounds are kept as plain Views, since CouponAdapter only switches their
    // visibility.
    target.mViewBackgroundMessage = view;
    // The viewStampBackground id fills mViewBackgroundCoupon, the background shown behind coupons
    // rather than messages.
    view = finder.findRequiredView(source, R.id.viewStampBackground, "field 'mViewBackgroundCoupon'");
    target.mViewBackgroundCoupon = view;
    view = finder.findRequiredView(source, R.id.layoutWhiteOverlay, "field 'mLayoutWhiteOverlay'");
    target.mLayoutWhiteOverlay = (RelativeLayout) view;
    // The couponListItem id is cast to CouponListItem, so the layout must use that widget under
    // this id.
    view = finder.findRequiredView(source, R.id.couponListItem, "field 'mCouponStamp'");
    target.mCouponStamp = (CouponListItem) view;
    view = finder.findRequiredView(source, R.id.textCouponTitle, "field 'mTextCouponTitle'");
    target.mTextCouponTitle = (TextView) view;
  }

  public static void reset(com.jaltatec.appyrestaurants.adapters.CouponAdapter.ViewHolder target) {
    target.mTextCouponExpiration = null;
    target.mImageCouponThumb = null;
    target.mTextCouponDetails = null;
    target.mViewBackgroundMessage = null;
    target.mViewBackgroundCoupon = null;
    target.mLayoutWhiteOverlay = null;
    target.mCouponStamp = null;
    target.mTextCouponTitle = null;
  }
}

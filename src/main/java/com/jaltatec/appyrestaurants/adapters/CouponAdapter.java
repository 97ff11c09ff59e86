/*
 * Lists coupons and messages below a FakeAdapter spacer at position 0, mapping list position p to
 * entry p-1. Each real row is recycled or inflated, reset to its default look through its holder,
 * then filled one of two ways. A message shows a fixed title, its body and a sent-at time over the
 * message background. A coupon shows its name, its short description in an optional color, its
 * expiry date and a thumbnail over the coupon background. Read messages and redeemed coupons also
 * get a white overlay and a stripe on the stamp.
 */
package com.jaltatec.appyrestaurants.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.seltatec.stylebys.R;
import com.squareup.picasso.Picasso;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.utils.DateHelper;
import com.jaltatec.appyrestaurants.widgets.CouponListItem;

import java.util.List;

public class CouponAdapter extends FakeAdapter {
	private List<PojoCouponsData> mCoupons;

	public CouponAdapter(List<PojoCouponsData> coupons, int topBarHeight,
			int fakeItemBackgroundColor, int fakeTopBarHeight) {

		super(fakeItemBackgroundColor, fakeTopBarHeight);
		mCoupons = coupons;

	}

	public CouponAdapter(List<PojoCouponsData> coupons, int topBarHeight,
			int fakeItemBackgroundColor) {

		super(fakeItemBackgroundColor);
		mCoupons = coupons;

	}
	
	// TODO: decide what to do and change values for fakeView

	@Override
	public int getCount() {
		// One extra row for the spacer: two coupons give 3 rows, with positions 1 and 2 showing
		// coupons 0 and 1; a null list gives 0 rows.
		return mCoupons != null ? mCoupons.size() + 1 : 0;
	}

	@Override
	public PojoCouponsData getItem(int position) {
		return mCoupons.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		Context context = parent.getContext();
		if (position == FAKE_ITEM_POSITION) {
			result = getFakeView(convertView, context);
		} else {

			result = convertView != null ? convertView
					: inflateNewCouponView(parent);
			ViewHolder holder = (ViewHolder) result.getTag();
			// A recycled row may still show the previous entry's overlay, stripe, text color or
			// image, so all of these are restored before the new entry is filled in.
			holder.resetViewsToDefaultState();

			PojoCouponsData coupon = getItem(position);
			if (coupon.isMessage()) {
				fillViewsAsMessage(context, holder, coupon);
			} else {
				fillViewsAsCoupon(context, holder, coupon);
			}

		}
		return result;
	}

	private void fillViewsAsMessage(Context context, ViewHolder holder,
			PojoCouponsData coupon) {
		holder.mTextCouponTitle.setText(context
				.getString(R.string.label_message));
		holder.mTextCouponDetails.setText(coupon.getBody());
		// Formats the timestamp first, then inserts it into the sent-at template string.
		CharSequence messageSentAt = DateHelper.convertTimestampToString(coupon
				.getSent_at());
		messageSentAt = context.getString(R.string.label_template_message_sent,
				messageSentAt);
		holder.mTextCouponExpiration.setText(messageSentAt);
		holder.mViewBackgroundMessage.setVisibility(View.VISIBLE);
		holder.mViewBackgroundCoupon.setVisibility(View.INVISIBLE);
		// Only read messages change the overlay; unread ones keep the hidden overlay and cleared
		// stripe set by the reset.
		if(coupon.isMessageRead()){
			holder.mLayoutWhiteOverlay.setVisibility(View.VISIBLE);
			holder.mCouponStamp.setShowReadStripe(true);
		}
	}

	private void fillViewsAsCoupon(Context context, ViewHolder holder,
			PojoCouponsData coupon) {
		String couponTitle = coupon.getName();
		String couponDetails = coupon.getShort_desc();
		String colorValue = coupon.getFont_color();
		
		Log.v("Color", colorValue + "");
		// A non-empty font_color such as "#FF0000" is parsed with Color.parseColor; an empty one
		// keeps the default color restored by the reset.
		if(!colorValue.isEmpty()){
			holder.mTextCouponDetails.setTextColor(Color.parseColor(colorValue));
			holder.mTextCouponDetails.setText(couponDetails);
		}else{
			holder.mTextCouponDetails.setText(couponDetails);
		}
		
		holder.mTextCouponTitle.setText(coupon.getName());
		String couponExpiresAt = context.getString(
				R.string.label_template_expiry_date, coupon.getExpiry());
		holder.mTextCouponExpiration.setText(couponExpiresAt);
		holder.mViewBackgroundCoupon.setVisibility(View.VISIBLE);
		holder.mViewBackgroundMessage.setVisibility(View.INVISIBLE);
		String thumbnailUrl = coupon.getThumb();
		// With no URL the logo set by the reset stays; with one, Picasso shows the logo until the
		// image arrives.
		if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
			Picasso.with(context).load(thumbnailUrl)
					.placeholder(R.drawable.logo).into(holder.mImageCouponThumb);
		}
		if(coupon.isRedeemed()){
			holder.mLayoutWhiteOverlay.setVisibility(View.VISIBLE);
			holder.mCouponStamp.setShowRedeemedStripe(true);
		}
	}

	private View inflateNewCouponView(ViewGroup parent) {
		View couponView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_coupon, parent, false);
		ViewHolder holder = new ViewHolder(couponView);
		couponView.setTag(holder);
		return couponView;
	}

	static class ViewHolder {
		@InjectView(R.id.textCouponTitle)
		TextView mTextCouponTitle;

		@InjectView(R.id.imageCouponThumb)
		ImageView mImageCouponThumb;

		@InjectView(R.id.textCouponDetails)
		TextView mTextCouponDetails;

		@InjectView(R.id.textCouponExpiration)
		TextView mTextCouponExpiration;

		@InjectView(R.id.viewStampBackground)
		View mViewBackgroundCoupon;

		@InjectView(R.id.viewBackgroundMessage)
		View mViewBackgroundMessage;

		@InjectView(R.id.layoutWhiteOverlay)
		RelativeLayout mLayoutWhiteOverlay;

		@InjectView(R.id.couponListItem)
		CouponListItem mCouponStamp;

		private ColorStateList mDefaultDetailsColor;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
			// Keeps the layout's own details color so that resetViewsToDefaultState can undo a
			// coupon's font_color.
			mDefaultDetailsColor = mTextCouponDetails.getTextColors();
		}

		public void resetViewsToDefaultState() {
			// A load still pending for the item this row showed before would overwrite the logo.
			Picasso.with(mImageCouponThumb.getContext()).cancelRequest(mImageCouponThumb);
			mImageCouponThumb.setImageResource(R.drawable.logo);
			mTextCouponDetails.setTextColor(mDefaultDetailsColor);
			mLayoutWhiteOverlay.setVisibility(View.GONE);
			mCouponStamp.setShowReadStripe(false);
			mCouponStamp.setShowRedeemedStripe(false);
		}
	}

}

/*
 * Adds a "read" stripe on top of the redeemed stripe that StampLayout draws; both are painted
 * after the children in dispatchDraw.
 */
package com.jaltatec.appyrestaurants.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.seltatec.stylebys.R;

/**
 * Root of a coupon row: a StampLayout (so a RelativeLayout) that can also draw a "read" stripe.
 * When both stripes are on, only the redeemed one is drawn.
 */
public class CouponListItem extends StampLayout {
    private boolean mShowReadStripe;

    public CouponListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowReadStripe(boolean show) {
        mShowReadStripe = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This check runs after super.dispatchDraw has drawn the children and any redeemed stripe,
        // so the read stripe is skipped rather than laid over it.
        if (mShowReadStripe && !isRedeemedStripeShown()) {
            drawStripe(canvas, R.string.stripe_read, R.color.stripe_read);
        }
    }
}

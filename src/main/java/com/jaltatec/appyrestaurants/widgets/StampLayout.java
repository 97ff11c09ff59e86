/*
 * Lays a tilted, labelled band across its children. dispatchDraw draws the children first and then
 * the band, so the band is on top. Subclasses reuse drawStripe with their own text and colour
 * resources.
 */
package com.jaltatec.appyrestaurants.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.seltatec.stylebys.R;

/**
 * A RelativeLayout that can draw a slanted "redeemed" stripe over its children.
 */
public class StampLayout extends RelativeLayout {
    /**
     * Its colour is set on each drawStripe call, so one Paint serves stripes of any colour.
     */
    private final Paint mStripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowRedeemedStripe;

    public StampLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(getResources().getColor(R.color.stripe_text));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        // 16 scaled pixels, so the stripe label follows the user's font size setting.
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowRedeemedStripe(boolean show) {
        mShowRedeemedStripe = show;
        invalidate();
    }

    public boolean isRedeemedStripeShown() {
        return mShowRedeemedStripe;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowRedeemedStripe) {
            drawStripe(canvas, R.string.stripe_redeemed, R.color.stripe_redeemed);
        }
    }

    /**
     * Draws a band with the text through the centre, tilted and long enough to cross the view.
     */
    protected void drawStripe(Canvas canvas, int textId, int colorId) {
        float halfHeight = 14 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mStripePaint.setColor(getResources().getColor(colorId));

        canvas.save();
        // Minus 15 degrees turns the band anticlockwise around the view's centre; save and restore
        // keep the rotation from affecting later drawing.
        canvas.rotate(-15, cx, cy);
        // The band runs from -width to 2 x width so it still reaches both edges after rotation; a
        // band only as wide as the view would leave the corners short.
        canvas.drawRect(-getWidth(), cy - halfHeight, 2 * getWidth(), cy + halfHeight, mStripePaint);
        // Same centring as the badge: subtracting half of ascent plus descent puts the middle of
        // the text on the band's centre line.
        float baseline = cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(getResources().getString(textId), cx, baseline, mTextPaint);
        canvas.restore();
    }
}

/*
 * Draws a count badge over the normal radio button rendering. showUnreadCount stores the text and
 * requests a redraw. onDraw paints the badge after super.onDraw, so it sits above the button's own
 * content, and skips it while the stored count is null.
 */
package com.jaltatec.appyrestaurants.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.seltatec.stylebys.R;

/**
 * A tab button that can show a count in a filled badge at its top right corner.
 */
public class BadgeRadioButton extends RadioButton {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    /**
     * null means no badge; it is never the empty string, because showUnreadCount maps "" to null.
     */
    private String mCount;

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgePaint.setColor(getResources().getColor(R.color.badge_background));
        mTextPaint.setColor(getResources().getColor(R.color.badge_text));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        // 11 scaled pixels, so the badge text follows the user's font size setting.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows the count in the badge; a null or empty count removes the badge.
     */
    public void showUnreadCount(String count) {
        mCount = count == null || count.isEmpty() ? null : count;
        invalidate();
    }

    public void clearBadge() {
        showUnreadCount(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == null) return;

        // A circle for one or two digits, stretched into a pill for longer counts.
        float density = getResources().getDisplayMetrics().density;
        float radius = 9 * density;
        // At density 2 the radius is 18 px: a count 12 px wide gets width max(36, 12 + 16) = 36, a
        // circle, while a count 30 px wide gets 46, a pill.
        float width = Math.max(2 * radius, mTextPaint.measureText(mCount) + 8 * density);
        // The badge's right edge sits 2 dp in from the view's right edge, and its top 2 dp down.
        float right = getWidth() - 2 * density;
        float top = 2 * density;
        mBadgeRect.set(right - width, top, right, top + 2 * radius);
        canvas.drawRoundRect(mBadgeRect, radius, radius, mBadgePaint);

        // ascent is negative and descent positive, so subtracting half their sum from the centre
        // line puts the middle of the text on the badge's centre.
        float baseline = mBadgeRect.centerY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(mCount, mBadgeRect.centerX(), baseline, mTextPaint);
    }
}

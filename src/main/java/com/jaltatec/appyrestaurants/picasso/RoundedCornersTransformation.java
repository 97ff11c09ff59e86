/*
 * Picasso transformation that frames an image in a solid border with rounded corners. The output
 * grows by the stroke width on every side. A rounded rectangle in the stroke colour fills it, and
 * a smaller rounded rectangle painted with the source image covers its interior.
 */
package com.jaltatec.appyrestaurants.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation {

    private int mStrokeWidth;
    private int mStrokeColor;
    private int mRoundOuterX;
    private int mRoundOuterY;
    private int mRoundInnerX;
    private int mRoundInnerY;

    public RoundedCornersTransformation(int strokeWidth, int strokeColor, int roundX, int roundY) {
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
        mRoundOuterX = roundX;
        mRoundOuterY = roundY;
        // The inner radii shrink by the stroke width so the border keeps an even thickness along
        // the curves. Example: radius 10 and stroke 4 give an inner radius of 6.
        mRoundInnerX = mRoundOuterX - strokeWidth;
        mRoundInnerY = mRoundOuterY - strokeWidth;
    }

    @Override
    public String key() {
        // The key covers every constructor argument, so Picasso caches each border style
        // separately; the inner radii follow from those arguments.
        return "rounded_corners" + mStrokeWidth + "_" + mStrokeColor + "_" + mRoundOuterX + "_" + mRoundOuterY;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        int width = sourceWidth + mStrokeWidth * 2;
        int height = sourceHeight + mStrokeWidth * 2;

        RectF rectOuter = new RectF(0, 0, width, height);
        RectF rectInner = new RectF(mStrokeWidth, mStrokeWidth, width - mStrokeWidth, height - mStrokeWidth);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(mStrokeColor);

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix m = new Matrix();
        // Shifting the shader by the stroke width lines the source's top-left up with the inner
        // rectangle, which is exactly the source's size, so the repeat tiling never shows.
        m.postTranslate(mStrokeWidth, mStrokeWidth);
        shader.setLocalMatrix(m);

        Paint paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBitmap.setShader(shader);

        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(rectOuter, mRoundOuterX, mRoundOuterY, paintBackground);
        canvas.drawRoundRect(rectInner, mRoundInnerX, mRoundInnerY, paintBitmap);

        // Picasso's contract requires recycling the source when a different bitmap is returned.
        source.recycle();

        return output;
    }
}

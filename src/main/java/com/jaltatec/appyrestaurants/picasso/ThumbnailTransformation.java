/*
 * Picasso transformation that crops a non-square image to its centred square and scales that
 * square to the target size. Example: a 200x100 source with target 50 is cropped to x 50–150, y
 * 0–100, then scaled by 0.5 to 50x50. A square source is returned unchanged and unscaled.
 */
package com.jaltatec.appyrestaurants.picasso;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

public class ThumbnailTransformation implements Transformation {

    private int mTargetSize;

    public ThumbnailTransformation(int targetSize) {
        mTargetSize = targetSize;
    }

    @Override
    public String key() {
        return "thumbnail" + mTargetSize;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width != height) {
            int size = Math.min(width, height);
            float scale = (float) mTargetSize / size;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            int x = (width - size) / 2;
            int y = (height - size) / 2;
            Bitmap scaledBitmap = Bitmap.createBitmap(source, x, y, size, size, matrix, false);
            // The source is recycled only when a new bitmap replaces it, as Picasso requires.
            source.recycle();
            return scaledBitmap;
        }
        return source;
    }
}

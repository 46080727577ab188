/*
 * Glide transformation that crops the centre of the source to a square and draws it as a circle
 * into a pooled bitmap, adding a stroked ring when a border paint exists. The two-argument
 * constructor converts a dp width to pixels with the system display density and builds that paint;
 * the no-argument one leaves it null, so no ring is drawn. The output size comes from the source
 * alone, not from outWidth and outHeight.
 */
package com.zalnevel.ppshark.widget.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide圆形裁剪
 */

public class GlideCircleTransform extends BitmapTransformation {

    public Paint mBorderPaint;
    public float mBorderWidth;


    public GlideCircleTransform() {
    }

    public GlideCircleTransform(int dp, int color) {
        super();

        // Example: 2 dp at density 3.0 gives a 6 px border.
        this.mBorderWidth = Resources.getSystem().getDisplayMetrics().density * dp;

        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(color);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    public Bitmap transform(BitmapPool pool,
                               Bitmap toTransform,
                               int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Side is the shorter edge minus half the border, truncated; e.g. 300x400 with a 6 px
        // border gives 297.
        int size = (int) (Math.min(source.getWidth(),
                source.getHeight()) - (mBorderWidth / 2));
        // x and y centre the square on the source.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared =
                Bitmap.createBitmap(source, x, y, size,
                        size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;

        // Drawing a circle with the shader paints only the inscribed disc, leaving the corners
        // transparent.
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // A ring of radius r - width/2, stroked at that width, has its outer edge exactly on
            // the image circle.
            canvas.drawCircle(r, r, r - mBorderWidth / 2, mBorderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class and the border go into the key, so circles with other borders are cached apart.
        messageDigest.update(GlideCircleTransform.class.getName().getBytes(Key.CHARSET));
        // Eight bytes: border width as float, then the colour, which is 0 when no border paint
        // exists.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth)
                .putInt(mBorderPaint != null ? mBorderPaint.getColor() : 0).array());
    }


}

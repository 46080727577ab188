/*
 * Glide bitmap transformation that crops the source to the aspect ratio of the requested output,
 * centred, and draws that region with rounded corners into a pooled ARGB_8888 bitmap. The
 * constructor copies radius, border and corner flags from a GlideImageConfig, and builds a stroke
 * paint only when border overlay is on. transform picks the crop size, scales the radius into
 * source pixels, then draws one of two ways: an inset rounded image with a stroke, or a full
 * rounded image with square patches over the corners whose flag is false. updateDiskCacheKey and
 * hashCode expose these settings to Glide's caches.
 */
package com.zalnevel.ppshark.widget.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.melbenia.apputil.utils.LogUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 统一的圆角角Bitmap转换器 支持灵活定制圆角
 */

public class CornerTransform extends BitmapTransformation {

    /**
     * Radius in output pixels; transform rescales it on each call into pixels of the cropped
     * source.
     */
    public float radius;
    public float mBorderWidth;
    /**
     * Only non-null when mBorderOverlay was true at construction, so the cache key then writes
     * colour 0.
     */
    public Paint mBorderPaint;
    public boolean mBorderOverlay;
    /**
     * Corner flags are only read in non-overlay mode; with overlay on, all four corners are drawn
     * rounded.
     */
    public boolean roundLeftTop;
    public boolean roundRightTop;
    public boolean roundLeftBottom;
    public boolean roundRightBottom;

    /**
     * Bytes of Build.ID in Key.CHARSET, fed first into the disk cache key.
     */
    public static final byte[] ID_BYTES = Build.ID.getBytes(Key.CHARSET);

    public CornerTransform(GlideImageConfig config) {

        radius = config.getRadius();
        mBorderWidth = config.getBorderWidth();

        this.roundLeftTop = config.isLeftTop();
        this.roundRightTop = config.isRightTop();
        this.roundLeftBottom = config.isLeftBottom();
        this.roundRightBottom = config.isRightBottom();
        this.mBorderOverlay = config.isBorderOverlay();
        if (mBorderOverlay) {
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(config.getBorderColor());
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            LogUtil.e("mBorderWidth:"+mBorderWidth);
        }
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        int newWidth = 0;
        int newHeight = 0;
        if (outWidth > outHeight) {
            //调整高度：按宽度比来镜像
            newHeight = (int) (toTransform.getWidth() * (outHeight * 1.0f / outWidth));
            newWidth = toTransform.getWidth();
            // Example: source 1000x400, output 400x200 gives height 500, over 400, so the crop
            // becomes 800x400.
            if (newHeight > toTransform.getHeight()) {//当新的高度超出图像高度时 调整宽来匹配高
                newHeight = toTransform.getHeight();
                newWidth = (int) (toTransform.getHeight() * (outWidth * 1.0f / outHeight));
            }

        } else if (outWidth < outHeight) {
            //调整宽度：按高度比来镜像
            newHeight = toTransform.getHeight();
            // Example: source 600x900, output 200x400 gives width 900 * 0.5 = 450, which fits, so
            // the crop is 450x900.
            newWidth = (int) (toTransform.getHeight() * (outWidth * 1.0f / outHeight));
            if (newWidth > toTransform.getWidth()) {//当新的宽超出图像宽度时 调整高来匹配宽
                newWidth = toTransform.getWidth();
                newHeight = (int) (toTransform.getWidth() * (outHeight * 1.0f / outWidth));
            }

        } else {
            // Square output takes the largest centred square, e.g. 600x900 gives 600x600.
            newWidth = newHeight = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }

        // Centres the region on the source. Example: 1000x800 cropped to 1000x500 moves it up 150.
        int offsetX = (newWidth - toTransform.getWidth()) / 2;
        int offsetY = (newHeight - toTransform.getHeight()) / 2;
        Matrix matrix = new Matrix();
        matrix.setTranslate(offsetX, offsetY);
        // Example: radius 10, newHeight 400, outHeight 200 gives a radius of 20 in source pixels.
        // Scaled in a local: the instance is shared (TheatreMovieAdapter), so the field must not grow.
        float radius = this.radius * (newHeight * 1.0f / outHeight);

        // The result is sized to the crop in source pixels, not to outWidth x outHeight.
        Bitmap result = pool.get(newWidth,newHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(newWidth, newHeight,
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        // CLAMP repeats edge pixels for any area the translated source does not cover.
        BitmapShader shader =
                new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        if (mBorderOverlay) {
            // The image is inset by the border width on every side, and the stroke is drawn on the
            // same rect. No stroke is drawn when the width is 0.
            RectF rectF = new RectF(mBorderWidth, mBorderWidth, newWidth
                    - mBorderWidth, newHeight - mBorderWidth);
            // The stroke is centred on the rect's edge, so half its width falls in the inset
            // margin and half over the image.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            if (mBorderWidth > 0 && mBorderPaint != null) {
                canvas.drawRoundRect(rectF, radius, radius, mBorderPaint);
            }

        } else {
            // The canvas has the crop's size, so this rect covers the whole result.
            RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            //四个角不为正常的圆角时直接绘制矩形
            if (!roundLeftTop) {
                canvas.drawRect(0, 0, radius, radius, paint);
            }

            if (!roundRightTop) {
                canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
            }
            if (!roundLeftBottom) {
                canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
            }
            if (!roundRightBottom) {
                canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
            }
        }

        // Wraps the bitmap together with the pool and hands the same bitmap back.
        return BitmapResource.obtain(result, pool).get();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Build.ID, the radius truncated to int (2.7 becomes 2), and the border and corner settings
        // go into the key.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt((int) radius).array());
        // 12 bytes: border width, border colour, then the flags as bits; e.g. overlay with only
        // the left-top and right-bottom corners gives 16 | 8 | 1 = 25.
        messageDigest.update(ByteBuffer.allocate(12).putFloat(mBorderWidth)
                .putInt(mBorderPaint != null ? mBorderPaint.getColor() : 0)
                .putInt((mBorderOverlay ? 16 : 0) | (roundLeftTop ? 8 : 0) | (roundRightTop ? 4 : 0)
                        | (roundLeftBottom ? 2 : 0) | (roundRightBottom ? 1 : 0)).array());
    }

    @Override
    public int hashCode() {
        // Built from Build.ID and the radius, the first two values of the disk cache key.
        return Util.hashCode(Build.ID.hashCode(),
                Util.hashCode(radius));
    }
}

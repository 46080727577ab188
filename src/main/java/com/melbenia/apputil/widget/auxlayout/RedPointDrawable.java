/*
 * Wraps another drawable and, after drawing it, paints a filled circle badge at a spot picked by a
 * Gravity value, with a count inside when mNumber is positive. Each setter stores its value and
 * calls invalidateSelf so the host redraws. The badge is drawn only while mShowRedPoint is true
 * and the radius is positive, and edge positions are inset by the radius so the circle does not
 * cross those edges of the bounds.
 */
package com.melbenia.apputil.widget.auxlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.Gravity;

/**
 * 给图标加小红点的包装 Drawable：先画原图标，再在 gravity 指定的角上画红点，
 * number 大于 0 时红点里写上数字。红点完全画在图标范围之内。
 */
public class RedPointDrawable extends DrawableWrapper {

    public Paint pointPaint;
    public Paint textPaint;
    /**
     * 红点半径，单位 px
     */
    public int mRadius;
    public int mNumber;
    public int mGravity = Gravity.RIGHT | Gravity.TOP;
    public boolean mShowRedPoint;

    public RedPointDrawable(Context context, Drawable drawable) {
        super(drawable);
        float density = context.getResources().getDisplayMetrics().density;
        // 4 dp in pixels, rounded to nearest; e.g. density 2.75 gives 11.5, truncated to 11.
        mRadius = (int) (4 * density + 0.5f);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.RED);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // Centre alignment lets drawText take the badge centre as its x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static RedPointDrawable wrap(Context context, Drawable drawable) {
        return new RedPointDrawable(context, drawable);
    }

    public void setColor(int color) {
        pointPaint.setColor(color);
        invalidateSelf();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidateSelf();
    }

    public void setNumber(int number) {
        mNumber = number;
        invalidateSelf();
    }

    /**
     * 取值同 {@link Gravity}：LEFT / CENTER_HORIZONTAL / RIGHT 与 TOP / CENTER_VERTICAL / BOTTOM，
     * 未给水平或垂直方向时默认右上角
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidateSelf();
    }

    public void setShowRedPoint(boolean showRedPoint) {
        mShowRedPoint = showRedPoint;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!mShowRedPoint || mRadius <= 0) {
            return;
        }
        Rect bounds = getBounds();
        float cx;
        // Only the horizontal bits are compared, so any value other than LEFT or
        // CENTER_HORIZONTAL, including none at all, lands on the right edge; the vertical switch
        // likewise defaults to the top.
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                cx = bounds.left + mRadius;
                break;
            case Gravity.CENTER_HORIZONTAL:
                cx = bounds.exactCenterX();
                break;
            default:
                cx = bounds.right - mRadius;
                break;
        }
        float cy;
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                cy = bounds.bottom - mRadius;
                break;
            case Gravity.CENTER_VERTICAL:
                cy = bounds.exactCenterY();
                break;
            default:
                cy = bounds.top + mRadius;
                break;
        }
        canvas.drawCircle(cx, cy, mRadius, pointPaint);
        if (mNumber > 0) {
            // 超过 99 显示 99+
            String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
            // Three characters ("99+") get a smaller size than one or two digits; with radius 11,
            // "99+" uses 9.9 px and "7" uses 13.2 px.
            textPaint.setTextSize(mRadius * (text.length() > 2 ? 0.9f : 1.2f));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline down until the glyphs are centred vertically on cy.
            canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }
}

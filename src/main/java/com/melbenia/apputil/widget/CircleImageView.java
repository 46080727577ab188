/*
 * Shows its image cropped to a circle. The constructor forces CENTER_CROP so the picture fills the
 * view, onSizeChanged rebuilds a circular clip path from the new size, and onDraw clips to that
 * path before the normal ImageView drawing.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 CENTER_CROP 铺满，再裁成以控件中心为圆心的圆。
 */
public class CircleImageView extends ImageView {

    public Path circlePath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆的直径取内容区较短的一边
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        circlePath.reset();
        // Example: a 100×60 view with 10 px padding on each side has an 80×40 content area, so the
        // circle is centred at (50, 30) with radius 20.
        circlePath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The clip applies only between save and restoreToCount, so later drawing on the same
        // canvas is not clipped.
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

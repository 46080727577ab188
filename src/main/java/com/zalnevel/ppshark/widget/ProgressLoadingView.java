/*
 * Indeterminate spinner. An endless one-second linear ValueAnimator moves startAngle from 0 to
 * 360, and each update invalidates the view. onDraw then paints a gray full circle and a 90° blue
 * arc starting at startAngle. Attaching to a window calls startLoading and detaching cancels the
 * animator, so the spin resumes on reattach. stopLoading sets stopped, which blocks every later
 * start. animator is non-null only between startLoading and cancelAnimator, which is how a second
 * animator is avoided.
 */
package com.zalnevel.ppshark.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的转圈控件：灰色圆环上一段蓝色圆弧不停旋转。挂到窗口上就开始转，
 * stopLoading 之后停止且不再转。
 */
public class ProgressLoadingView extends View {

    public Paint trackPaint;
    public Paint arcPaint;
    public RectF arcRect = new RectF();
    public ValueAnimator animator;
    /**
     * 圆弧起始角度，0 到 360
     */
    public float startAngle;
    public boolean stopped;

    public ProgressLoadingView(Context context) {
        this(context, null);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stroke is 4dp, which is 8px at density 2.0. arcPaint is copied from trackPaint, so
        // it gets the same width and style before its round cap and blue color.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0xFFE0E0E0);
        arcPaint = new Paint(trackPaint);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF62C2FB);
    }

    public void startLoading() {
        // Returns early on a repeated attach or call while already spinning, and after
        // stopLoading.
        if (stopped || animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each update stores the angle and requests a redraw, giving one full turn per second.
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * 停止转圈并释放动画，之后不会再开始
     */
    public void stopLoading() {
        stopped = true;
        cancelAnimator();
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            // Clearing the reference lets a later startLoading build a new animator, for example
            // after the view is attached again.
            animator = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoading();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here stops the animator driving redraws while the view is off the window.
        // stopped is left unchanged, so attaching again restarts the spin.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认 40dp 见方
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize keeps an EXACTLY size and clamps to an AT_MOST limit. At density 3, the
        // 120px default becomes 80 under AT_MOST 80.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2f;
        // The radius fits the smaller padded side and subtracts half the stroke so the stroke
        // stays inside. With an 80px square and an 8px stroke, the radius is 40 - 4 = 36.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - half;
        // A view whose padding or size leaves no room draws nothing rather than an inverted
        // circle.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // drawArc measures degrees clockwise from 3 o'clock, so startAngle 0 draws the arc from
        // the right side down to the bottom.
        canvas.drawArc(arcRect, startAngle, 90f, false, arcPaint);
    }
}

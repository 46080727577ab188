/*
 * Bubble backdrop drawn over the view's own background. The twelve bubbles have a fixed x
 * fraction, radius, speed and phase each, set once in the constructor. Each onDraw works out every
 * position from the time since construction, not from stored per-frame state. It then posts the
 * next redraw, so the loop keeps going only as long as onDraw keeps being called.
 */
package com.zalnevel.ppshark.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 页面的动态背景：在自身背景（android:background）上画一串半透明的泡泡，
 * 从底部慢慢升到顶部再从底部出来。只在显示时刷新，约 25 帧每秒。
 */
public class RootSurfaceView extends View {

    public static final int BUBBLE_COUNT = 12;
    public static final long FRAME_DELAY = 40;

    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * 每个泡泡的横向位置（占宽度的比例）、半径（dp）、上升速度（dp/秒）和起始相位（0-1）
     */
    public float[] bubbleX = new float[BUBBLE_COUNT];
    public float[] bubbleRadius = new float[BUBBLE_COUNT];
    public float[] bubbleSpeed = new float[BUBBLE_COUNT];
    public float[] bubblePhase = new float[BUBBLE_COUNT];
    public long startTime;

    public RootSurfaceView(Context context) {
        this(context, null);
    }

    public RootSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0x33FFFFFF);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        strokePaint.setColor(0x99FFFFFF);
        // 固定种子，每次进入页面泡泡的分布一样
        Random random = new Random(7);
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            bubbleX[i] = random.nextFloat();
            // nextInt(n) returns 0 to n-1, so the radius is 6 to 23 dp and the speed is 20 to 59
            // dp per second.
            bubbleRadius[i] = 6 + random.nextInt(18);
            bubbleSpeed[i] = 20 + random.nextInt(40);
            bubblePhase[i] = random.nextFloat();
        }
        // This is the time origin. Positions depend only on time since here, so after a pause the
        // bubbles jump ahead rather than resume where they were.
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero. Returning here also skips the repost, so the loop starts
        // only with a later draw.
        if (width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            float radius = bubbleRadius[i] * density;
            // 一轮走完 height + 2 * radius，从底部外面升到顶部外面
            float travel = height + 2 * radius;
            // Example: height 1000px, density 2 and radius 10dp give 20px and a travel of 1040.
            // With phase 0.5 and 30dp/s after 2 s, the offset is 520 + 120 = 640, so cy = 1020 -
            // 640 = 380.
            float offset = (bubblePhase[i] * travel + bubbleSpeed[i] * density * seconds) % travel;
            float cy = height + radius - offset;
            // 左右轻轻摆动
            float cx = bubbleX[i] * width + (float) Math.sin(seconds + i) * radius;
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        // Each draw schedules the next one, which keeps the animation going with no timer or
        // animator.
        postInvalidateDelayed(FRAME_DELAY);
    }
}

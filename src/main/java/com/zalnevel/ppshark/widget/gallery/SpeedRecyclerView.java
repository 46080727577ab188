/*
 * RecyclerView that passes every fling through solveVelocity before the normal fling handling.
 * solveVelocity is static, so the two constants set the behavior for every instance.
 */
package com.zalnevel.ppshark.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 甩动减速的 RecyclerView：fling 速度减半并限制在 FLING_MAX_VELOCITY 以内，
 * 画廊一次甩动只划过少数几张卡片。
 */
public class SpeedRecyclerView extends RecyclerView {

    public static final float FLING_SCALE_DOWN_FACTOR = 0.5f;
    public static final int FLING_MAX_VELOCITY = 6000;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(solveVelocity(velocityX), solveVelocity(velocityY));
    }

    public static int solveVelocity(int velocity) {
        // Example: 20000 px/s is halved to 10000 and then clamped to 6000, while -3000 becomes
        // -1500. The int cast truncates toward zero.
        int scaled = (int) (velocity * FLING_SCALE_DOWN_FACTOR);
        return Math.max(-FLING_MAX_VELOCITY, Math.min(FLING_MAX_VELOCITY, scaled));
    }
}

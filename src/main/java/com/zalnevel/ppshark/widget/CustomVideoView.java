/*
 * Video view that can paint a white rounded rectangle over its whole area. init reads the isRound
 * flag and the corner radius from XML attributes and builds the paint, and onDraw uses them.
 * onMeasure fills the space the parent offers instead of keeping the video's aspect ratio.
 */
package com.zalnevel.ppshark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.melbenia.apputil.utils.ScreenUtils;
import com.zalnevel.ppshark.R;

public class CustomVideoView extends VideoView {

    public Paint paint;
    public int radius;
    public boolean isRound;

    /**
     * This constructor skips init, so isRound stays false and onDraw never draws the rectangle.
     */
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }
    public void init(Context ctx , AttributeSet attrs){
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.videoView);
        isRound = a.getBoolean(R.styleable.videoView_isRound, false);
        // The radius falls back to 10dp in pixels when the attribute is not set.
        radius = a.getDimensionPixelSize(R.styleable.videoView_roundRadius, ScreenUtils.dpToPx(ctx.getResources(),10));
        // The TypedArray must be recycled once the values are read, and no reads may follow.
        a.recycle();
        paint = new Paint();
        paint.setDither(true);//防抖动
        // SRC_IN makes the paint draw only where pixels already exist on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);//去掉锯齿
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRound) {
            // The rectangle covers the full canvas, and a new RectF is built on each draw.
            final RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an exact or at-most spec of 1080 gives 1080, and an unspecified
        // spec gives 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

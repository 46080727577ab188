/*
 * Video view whose measured size can be forced through setMeasure. Both stored values must be
 * above zero to take effect. Otherwise it takes the sizes offered by the parent's measure specs.
 */
package com.zalnevel.ppshark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class DiyVideoView extends VideoView {
    public int width;
    public int height;
    public DiyVideoView(Context context) {
        super(context);
    }

    public DiyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent class measures first, but its result is always replaced by one of the two
        // calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // For example setMeasure(720, 0) is ignored and the spec sizes are used, because both
        // values must be positive.
        if(this.width > 0 && this.height > 0) {
            /**设置宽高*/
            setMeasuredDimension(this.width, this.height);
        } else {
            setMeasuredDimension(width, height);
        }
    }
    /**
     * Only stores the size; it is applied at the next measure pass.
     */
    public void setMeasure(int width,int height){
        this.width = width;
        this.height = height;
    }
}

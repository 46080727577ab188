/*
 * Makes an ImageView follow a finger drag. A caller passes touch events to onDragTouch, which
 * moves the view on each move event and tells an optional listener about the press and the
 * release. While dragging, the view's bottom-left corner is placed at the touch point.
 */
package com.zalnevel.ppshark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melbenia.apputil.utils.LogUtil;

public class MoveImageView extends ImageView {

    /**
     * Stays null until setDragMoveListener is called; while it is null, the press and release
     * callbacks are skipped.
     */
    public DragMoveImageListener imageListener;

    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true only for ACTION_MOVE; press, release and all other actions return false.
     */
    public boolean onDragTouch(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                if (imageListener != null) {
                    imageListener.actionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setLocation((int) event.getX(), (int) event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                LogUtil.e("抬起图标");
                if (imageListener != null) {
                    // Raw coordinates are screen-based, unlike the event-relative x and y used for
                    // moving.
                    imageListener.actionUp(event.getRawX(), event.getRawY());
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 设置图标的位置
     *
     * @param x 手指在x轴位置
     * @param y 手指在y轴位置
     */
    public void setLocation(int x, int y) {
        // For a touch at (100, 300) on a 50x40 view, the frame becomes left 100, top 260, right
        // 150, bottom 300.
        this.setFrame(x, y - getHeight(), x + getWidth(), y);
    }

    /**
     * 设置拖拽监听
     */
    public void setDragMoveListener(DragMoveImageListener dragMoveImageListener) {
        imageListener = dragMoveImageListener;
    }

    public interface DragMoveImageListener {
        /**
         * 手指按下监听
         */
        void actionDown();

        /**
         * 手指抬起监听
         *
         * @param endX X轴位置
         * @param endY Y轴位置
         */
        void actionUp(float endX, float endY);
    }
}

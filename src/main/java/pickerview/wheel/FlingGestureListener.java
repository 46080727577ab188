/*
 * Forwards fling gestures to the wheel. Only the vertical velocity reaches scrollBy and the
 * horizontal velocity is ignored. Returning true marks the fling as consumed.
 */
package pickerview.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bigkoo.pickerview.lib.WheelView;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public FlingGestureListener(WheelView wheelViewIn) {
        this.wheelView = wheelViewIn;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.wheelView.scrollBy(velocityY);
        return true;
    }
}

/*
 * A callback that receives a MotionEvent and returns a boolean.
 */
package ui.touch;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent event);
}

/*
 * Runs the timer tasks' messages on the handler's looper thread. 1000 redraws the wheel. 2000,
 * posted when inertia ends, starts a FLING smooth scroll. 3000, posted when scrolling to an item
 * ends, calls onItemSelected. Other codes are ignored.
 */
package pickerview.wheel;

import android.os.Handler;
import android.os.Message;

import com.bigkoo.pickerview.lib.WheelView;

public final class WheelMessageHandler extends Handler {
    public final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelViewIn) {
        this.wheelView = wheelViewIn;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                this.wheelView.invalidate();
                return;
            case 2000:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;
            case 3000:
                this.wheelView.onItemSelected();
                return;
            default:
                return;
        }
    }
}

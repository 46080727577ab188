/*
 * Runnable that passes the wheel's current item to its onItemSelectedListener; that listener must
 * be set before this runs.
 */
package pickerview.wheel;

import com.bigkoo.pickerview.lib.WheelView;

public final class SelectedItemNotifier implements Runnable {
    public final WheelView wheelView;

    public SelectedItemNotifier(WheelView wheelViewIn) {
        this.wheelView = wheelViewIn;
    }

    public final void run() {
        this.wheelView.onItemSelectedListener.onItemSelected(this.wheelView.getCurrentItem());
    }
}

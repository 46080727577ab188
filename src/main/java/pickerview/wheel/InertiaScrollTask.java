/*
 * TimerTask that plays out a fling on the wheel, one step per run. Each run shifts totalScrollY by
 * the current speed, posts message 1000 so the handler redraws, and lowers the speed by 20. A
 * non-looping wheel is held at its first and last item and pushed back with speed 40. Once the
 * speed is 20 or less, it cancels further runs and posts 2000, which the handler turns into a
 * FLING smooth scroll.
 */
package pickerview.wheel;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class InertiaScrollTask extends TimerTask {
    public final WheelView wheelView;
    public final float velocity;
    public float currentVelocity;

    public InertiaScrollTask(WheelView wheelViewIn, float velocityIn) {
        this.wheelView = wheelViewIn;
        this.velocity = velocityIn;
        // Marks that the starting velocity has not been taken yet
        this.currentVelocity = Integer.MAX_VALUE;
    }

    public final void run() {
        float minItemPositionOffset;
        float maxItemPositionOffset;
        // On the first run take the fling velocity, capped to +/-2000
        if (this.currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(this.velocity) > 2000.0f) {
                if (this.velocity > 0.0f) {
                    this.currentVelocity = 2000.0f;
                } else {
                    this.currentVelocity = -2000.0f;
                }
            } else {
                this.currentVelocity = this.velocity;
            }
        }
        if (Math.abs(this.currentVelocity) >= 0.0d && Math.abs(this.currentVelocity) <= 20.0d) {
            this.wheelView.cancelFuture();
            this.wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // Pixels per run are a hundredth of the velocity, truncated: 2000 moves 20 px, 150 moves 1
        // and 90 moves 0. A positive velocity lowers totalScrollY.
        int d = (int) ((10.0f * this.currentVelocity) / 1000.0f);
        this.wheelView.totalScrollY -= d;
        // A non-looping wheel bounces back when it runs past its first or last item
        if (!this.wheelView.isLoop) {
            float itemHeightLocal = this.wheelView.itemHeight;
            // With an item height of 50, initPosition 2 and 5 items, the limits are -100 and 100.
            minItemPositionOffset = -this.wheelView.initPosition * itemHeightLocal;
            maxItemPositionOffset = (this.wheelView.getItemsCount() - 1 - this.wheelView.initPosition) * itemHeightLocal;
            // Within a quarter item past an end, that limit is moved to the position before this
            // step (totalScrollY + d), so the clamp below puts the wheel back where it was rather
            // than on the exact end.
            if (this.wheelView.totalScrollY - 0.25d * itemHeightLocal < minItemPositionOffset) {
                minItemPositionOffset = this.wheelView.totalScrollY + d;
            } else if (this.wheelView.totalScrollY + 0.25d * itemHeightLocal > maxItemPositionOffset) {
                maxItemPositionOffset = this.wheelView.totalScrollY + d;
            }
            if (this.wheelView.totalScrollY <= minItemPositionOffset) {
                // Speed 40, or -40 in the other branch, drops to 20 or -20 after the decay below,
                // so the next run stops and the FLING smooth scroll settles the item.
                this.currentVelocity = 40.0f;
                this.wheelView.totalScrollY = (int) minItemPositionOffset;
            } else if (this.wheelView.totalScrollY >= maxItemPositionOffset) {
                this.wheelView.totalScrollY = (int) maxItemPositionOffset;
                this.currentVelocity = -40.0f;
            }
        }
        // Decay toward zero: starting at 100, the runs use 100, 80, 60 and 40, and the run at 20
        // stops.
        if (this.currentVelocity < 0.0f) {
            this.currentVelocity += 20.0f;
        } else {
            this.currentVelocity -= 20.0f;
        }
        this.wheelView.handler.sendEmptyMessage(1000);
    }
}

/*
 * TimerTask that eases the wheel by a given pixel distance. Each run moves a tenth of the distance
 * left, posts 1000 to redraw and subtracts the step. When at most one pixel is left, or a
 * non-looping wheel reaches its first or last item, it cancels further runs and posts 3000, which
 * the handler turns into onItemSelected.
 */
package pickerview.wheel;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class ScrollToItemTask extends TimerTask {
    public final WheelView wheelView;
    public int initialDistance;
    public int remainingDistance;
    public int stepSize;

    public ScrollToItemTask(WheelView wheelViewIn, int initialOffset) {
        this.wheelView = wheelViewIn;
        this.initialDistance = initialOffset;
        // Marks that the distance has not been taken yet
        this.remainingDistance = Integer.MAX_VALUE;
        this.stepSize = 0;
    }

    public final void run() {
        if (this.remainingDistance == Integer.MAX_VALUE) {
            this.remainingDistance = this.initialDistance;
        }
        // Move a tenth of the remaining distance, at least one pixel
        this.stepSize = (int) (this.remainingDistance * 0.1f);
        // With 25 px left the step is 2 (2.5 truncated), leaving 23; with -5 left the product
        // truncates to 0, so the step becomes -1.
        if (this.stepSize == 0) {
            if (this.remainingDistance < 0) {
                this.stepSize = -1;
            } else {
                this.stepSize = 1;
            }
        }
        float minItemPositionOffset;
        float maxItemPositionOffset;
        // Checked before moving, so a last 1 or -1 pixel is not applied.
        if (Math.abs(this.remainingDistance) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.handler.sendEmptyMessage(3000);
            return;
        }
        this.wheelView.totalScrollY += this.stepSize;
        if (!this.wheelView.isLoop) {
            float itemHeightLocal = this.wheelView.itemHeight;
            minItemPositionOffset = -this.wheelView.initPosition * itemHeightLocal;
            maxItemPositionOffset = (this.wheelView.getItemsCount() - 1 - this.wheelView.initPosition) * itemHeightLocal;
            // Reaching either limit exactly also stops. The step is undone first, leaving the
            // wheel at its previous position.
            if (this.wheelView.totalScrollY <= minItemPositionOffset || this.wheelView.totalScrollY >= maxItemPositionOffset) {
                this.wheelView.totalScrollY -= this.stepSize;
                this.wheelView.cancelFuture();
                this.wheelView.handler.sendEmptyMessage(3000);
                return;
            }
        }
        this.wheelView.handler.sendEmptyMessage(1000);
        this.remainingDistance -= this.stepSize;
    }
}

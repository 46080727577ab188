/*
 * Plays a frame animation by posting frameRunnable to a main-looper Handler. Each run shows
 * frameIds[frameIndex], advances the index and posts itself again after frameDuration ms.
 * setAnimation must come before start; start resets to frame 0 and shows that frame at once.
 * Drawables are cached by resource id in frameCache until clearCache, which also drops the view
 * and the list.
 */
package com.zalnevel.ppshark.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.List;

/**
 * 逐帧动画：按顺序把一组图片资源设到 ImageView 上，每帧停留 frameDuration 毫秒。
 * 加载过的帧缓存起来，clearCache 时释放。在主线程使用。
 */
public class AnimImageUtil {

    public Handler handler = new Handler(Looper.getMainLooper());
    public ImageView imageView;
    public List<Integer> frameIds;
    public SparseArray<Drawable> frameCache = new SparseArray<>();
    public boolean running;
    public boolean loop;
    public int frameDuration;
    public int frameIndex;

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // If the view or the frame list is missing, playback ends here, so calling start
            // before setAnimation only clears running.
            if (!running || imageView == null || frameIds == null || frameIds.isEmpty()) {
                running = false;
                return;
            }
            // With 3 frames and no loop, the runs show frames 0, 1 and 2; the fourth run finds
            // index 3 and stops, leaving frame 2 on screen.
            if (frameIndex >= frameIds.size()) {
                if (!loop) {
                    // 不循环时停在最后一帧
                    running = false;
                    return;
                }
                frameIndex = 0;
            }
            imageView.setImageDrawable(getFrame(frameIds.get(frameIndex)));
            frameIndex++;
            handler.postDelayed(this, frameDuration);
        }
    };

    /**
     * 设置播放动画的控件和帧资源，不会自动开始
     */
    public void setAnimation(ImageView imageView, List<Integer> frameIds) {
        this.imageView = imageView;
        this.frameIds = frameIds;
    }

    /**
     * 从第一帧开始播放
     *
     * @param loop          是否循环
     * @param frameDuration 每帧时长，单位毫秒
     */
    public void start(boolean loop, int frameDuration) {
        // Removing any pending post first keeps a restart from running two chains at once, which
        // would advance frames twice as fast.
        handler.removeCallbacks(frameRunnable);
        this.loop = loop;
        this.frameDuration = frameDuration;
        frameIndex = 0;
        running = true;
        frameRunnable.run();
    }

    /**
     * 停止播放，控件停在当前帧
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(frameRunnable);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Needs imageView non-null for its context. The first call for an id loads the drawable; later
     * calls return the same cached Drawable.
     */
    public Drawable getFrame(int drawableId) {
        Drawable drawable = frameCache.get(drawableId);
        if (drawable == null) {
            drawable = imageView.getContext().getDrawable(drawableId);
            frameCache.put(drawableId, drawable);
        }
        return drawable;
    }

    /**
     * 停止播放并释放缓存的帧和控件
     */
    public void clearCache() {
        // Stopping first removes the pending post, so no frame is set after the view is dropped.
        stop();
        frameCache.clear();
        imageView = null;
        frameIds = null;
    }
}

/*
 * Plays a GIF resource set through the gif attribute or setMovieResource. setMovieResource decodes
 * it with Movie first and, when that yields nothing on API 28 and up, falls back to an
 * ImageDecoder drawable that animates itself. onMeasure sizes the view to the GIF plus padding,
 * onLayout computes a uniform scale and centring offset, and onDraw either draws the drawable or
 * sets the Movie's time from the uptime clock and asks for the next frame. paused, visibility and
 * the time fields are shared state read by setPaused, onVisibilityChanged and onDraw.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.melbenia.apputil.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 的控件：GIF 来自属性 gif（res/raw 或 drawable 里的 .gif）或 setMovieResource。
 * 先用 Movie 解码逐帧绘制；Movie 解不出时（Android 9 起）改用 ImageDecoder 得到的动画 Drawable。
 * paused 为 true 时停在当前帧。
 */
public class GifView extends View {

    /**
     * Movie 没有给出时长时每轮的默认时长
     */
    public static final int DEFAULT_MOVIE_DURATION = 1000;

    public Movie movie;
    public Drawable gifDrawable;
    public boolean paused;
    /**
     * 播放起点（uptime 毫秒），暂停时记下当前播放位置
     */
    public long movieStart;
    /**
     * Position inside the current loop in ms; kept while paused and used by setPaused to resume
     * from the same frame.
     */
    public int currentAnimationTime;
    /**
     * scale, left and top are written by onLayout and read by onDraw; before the first layout the
     * GIF draws unscaled at the origin.
     */
    public float scale = 1f;
    public float left;
    public float top;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
        int gifId = array.getResourceId(R.styleable.GifView_gif, 0);
        paused = array.getBoolean(R.styleable.GifView_paused, false);
        array.recycle();
        if (gifId != 0) {
            setMovieResource(gifId);
        }
    }

    /**
     * 设置要播放的 GIF 资源
     */
    public void setMovieResource(int gifId) {
        // Any previous source is dropped first, and the old drawable's callback is cleared so it
        // stops invalidating this view.
        movie = null;
        if (gifDrawable != null) {
            gifDrawable.setCallback(null);
            gifDrawable = null;
        }
        InputStream stream = getResources().openRawResource(gifId);
        try {
            movie = Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        // A null Movie means the stream could not be decoded that way; ImageDecoder is only
        // available from API 28.
        if (movie == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                gifDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), gifId));
                // The callback lets the animated drawable invalidate this view; verifyDrawable
                // accepts it so those invalidations lead to a redraw.
                gifDrawable.setCallback(this);
                updateDrawableAnimation();
            } catch (IOException e) {
                gifDrawable = null;
            }
        }
        // Zero tells onDraw to treat its next frame as the start of playback.
        movieStart = 0;
        currentAnimationTime = 0;
        // The GIF size may have changed, so measuring, layout and scale are redone.
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        // 继续播放时从暂停的位置接着走
        if (!paused) {
            // Shifts the start back by the frozen position: paused at 700 ms and resumed at uptime
            // 10000 gives movieStart 9300, so the next frame computes 700 again.
            movieStart = SystemClock.uptimeMillis() - currentAnimationTime;
        }
        updateDrawableAnimation();
        invalidate();
    }

    public int getGifWidth() {
        if (movie != null) {
            return movie.width();
        }
        return gifDrawable != null ? gifDrawable.getIntrinsicWidth() : 0;
    }

    public int getGifHeight() {
        if (movie != null) {
            return movie.height();
        }
        return gifDrawable != null ? gifDrawable.getIntrinsicHeight() : 0;
    }

    /**
     * 动画 Drawable 只在可见且未暂停时播放
     */
    public void updateDrawableAnimation() {
        if (gifDrawable instanceof Animatable) {
            Animatable animatable = (Animatable) gifDrawable;
            if (!paused && getVisibility() == VISIBLE) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gifWidth = getGifWidth();
        int gifHeight = getGifHeight();
        // With no decoded GIF the view measures as a plain View.
        if (gifWidth <= 0 || gifHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize honours EXACTLY and AT_MOST specs, so the GIF size plus padding is only the
        // wanted size.
        int width = resolveSize(gifWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(gifHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int gifWidth = getGifWidth();
        int gifHeight = getGifHeight();
        if (gifWidth <= 0 || gifHeight <= 0) {
            return;
        }
        // 等比缩放到内容区内并居中
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio fits the whole GIF without distortion; e.g. a 200×100 GIF in 400×400
        // content gives scale 2, left equal to the left padding and top the top padding plus 100.
        scale = Math.min((float) contentWidth / gifWidth, (float) contentHeight / gifHeight);
        left = getPaddingLeft() + (contentWidth - gifWidth * scale) / 2f;
        top = getPaddingTop() + (contentHeight - gifHeight * scale) / 2f;
        if (gifDrawable != null) {
            // The drawable is scaled by these bounds, so onDraw draws it without transforming the
            // canvas.
            gifDrawable.setBounds((int) left, (int) top, (int) (left + gifWidth * scale), (int) (top + gifHeight * scale));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (gifDrawable != null) {
            gifDrawable.draw(canvas);
            return;
        }
        if (movie == null) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            // Zero marks playback as not started; the first drawn frame anchors the clock.
            if (movieStart == 0) {
                movieStart = now;
            }
            // A Movie reporting no duration still loops, over one second.
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_MOVIE_DURATION;
            // Example: started at 5000, drawn at 7300, duration 1000 gives frame time 300.
            currentAnimationTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentAnimationTime);
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // 播放中且可见时继续画下一帧
        if (!paused && getVisibility() == VISIBLE) {
            // Movie playback advances only through this request for the next frame, so it halts
            // while paused or not visible.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateDrawableAnimation();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return who == gifDrawable || super.verifyDrawable(who);
    }
}

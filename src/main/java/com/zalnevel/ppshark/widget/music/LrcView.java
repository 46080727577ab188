/*
 * Draws a time-sorted list of lyric lines as centred, wrapped text blocks and keeps the block for
 * the current playback time at the vertical middle of the view. setLrcData copies and sorts the
 * lines, buildLayouts turns them into StaticLayouts of the padded width with a running centre for
 * each, and updateTime finds the current line by binary search and moves scrollOffset to its
 * centre, animated unless paused. onDraw shifts every block by centerY minus scrollOffset. A
 * vertical drag past the touch slop moves scrollOffset directly and shows a guide line with the
 * nearest line's time; releasing reports that line to the listener and scrolls back to
 * currentLine.
 */
package com.zalnevel.ppshark.widget.music;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows lyrics centred on the current line, which follows {@link #updateTime(long)} with a smooth
 * scroll. Dragging shows an indicator line in the middle; on release the line under it is handed
 * to the {@link OnPlayIndicatorLineListener}.
 */
public class LrcView extends View {

    /**
     * Drawn centred whenever there are no lines; touch handling is skipped in that case too.
     */
    private static final String EMPTY_TEXT = "暂无歌词";
    /**
     * Length in milliseconds of each animated move from one line to the next.
     */
    private static final long SCROLL_DURATION = 300L;

    /**
     * Copy of the caller's lines, kept sorted by time; once layouts are built, index i here
     * matches index i of lineLayouts and lineCenters.
     */
    private final List<Lrc> lrcData = new ArrayList<>();
    private final List<StaticLayout> lineLayouts = new ArrayList<>();
    /** The centre of each line, measured from the centre of the first one. */
    private float[] lineCenters = new float[0];
    /**
     * Content width the current layouts were built for; -1 makes the next buildLayouts rebuild
     * even at an unchanged width, which is how setLrcData forces new layouts.
     */
    private int layoutWidth = -1;

    /**
     * One paint serves every line, and its colour is switched just before each layout draws,
     * because a StaticLayout paints with the TextPaint it was built with.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * ARGB colours for ordinary lines and for the current line; the constructor also gives
     * currentColor to the drag indicator.
     */
    private final int normalColor = 0xB3FFFFFF;
    private final int currentColor = 0xFFFFD54F;
    private float lineSpacing;
    private float indicatorTextGap;
    /**
     * Distance in pixels a press must move before it counts as a drag.
     */
    private int touchSlop;

    /**
     * Last time given to updateTime, kept so that setLrcData can open new lyrics at the current
     * position.
     */
    private long currentTime;
    /**
     * Index of the highlighted line; 0 when no line's time has come yet.
     */
    private int currentLine;
    /** The line centre (in lineCenters units) that sits at the centre of the view. */
    private float scrollOffset;
    /**
     * Null when no scroll is running; stopScroll cancels it and clears the field.
     */
    private ValueAnimator scrollAnimator;
    /**
     * While true, scrollToLine jumps straight to the target instead of animating.
     */
    private boolean paused;
    /**
     * While true, updateTime moves the highlight but not the offset, and onDraw shows the guide
     * line.
     */
    private boolean dragging;
    /**
     * downY stays at the press point for the slop test, while lastTouchY advances with each move
     * so every move applies only its own delta.
     */
    private float downY;
    private float lastTouchY;
    private OnPlayIndicatorLineListener onPlayIndicatorLineListener;

    public interface OnPlayIndicatorLineListener {
        /**
         * Receives the time and text of the line under the guide line when a drag ends.
         */
        void onPlay(long time, String content);
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sizes are converted from sp and dp with the display metrics, so the text, spacing and
        // indicator scale with density and font size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, metrics));
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        indicatorTextGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        indicatorPaint.setColor(currentColor);
        indicatorPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        indicatorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows these lines (sorted by time); null or empty shows the empty text.
     */
    public void setLrcData(List<Lrc> data) {
        // Cancels a running scroll first so that it cannot overwrite the scrollOffset set below;
        // an unfinished drag is dropped as well.
        stopScroll();
        dragging = false;
        lrcData.clear();
        if (data != null) {
            lrcData.addAll(data);
        }
        // Sorting is what makes findLine's binary search valid; Collections.sort is stable, so
        // lines with equal times keep the order they were given in.
        Collections.sort(lrcData, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        // New data needs new layouts even at the same width; if the view has no width yet,
        // buildLayouts does nothing and onSizeChanged or onDraw builds them later.
        layoutWidth = -1;
        buildLayouts();
        // Snaps without animation to the line for the last known time; lineCenter gives 0 while
        // the layouts are not built.
        currentLine = findLine(currentTime);
        scrollOffset = lineCenter(currentLine);
        invalidate();
    }

    /**
     * @param time the playing position in milliseconds
     */
    public void updateTime(long time) {
        currentTime = time;
        // With no lines nothing moves, but the time is already stored for a later setLrcData.
        if (lrcData.isEmpty()) {
            return;
        }
        int line = findLine(time);
        if (line != currentLine) {
            currentLine = line;
            // During a drag the offset stays under the finger; ACTION_UP or ACTION_CANCEL scrolls
            // back to whatever currentLine has become.
            if (!dragging) {
                scrollToLine(line, !paused);
            }
            invalidate();
        }
    }

    /**
     * While paused the lines jump to the current time instead of scrolling.
     */
    public void pause() {
        paused = true;
        // end() jumps a running animation to its target, so pausing mid-scroll still leaves the
        // line centred.
        if (scrollAnimator != null) {
            scrollAnimator.end();
        }
    }

    public void resume() {
        // Only later line changes animate again; resuming does not move the lines.
        paused = false;
    }

    public void setOnPlayIndicatorLineListener(OnPlayIndicatorLineListener listener) {
        onPlayIndicatorLineListener = listener;
    }

    /**
     * The last line whose time has come, or the first line before that.
     */
    private int findLine(long time) {
        // Binary search for the last index whose time is at or before the given time; found starts
        // at 0, so a time before the first line, or an empty list, gives 0. With times 0, 5000 and
        // 9000 and time 7000: middle 1 (5000 ≤ 7000) sets found to 1 and low to 2, then middle 2
        // (9000 > 7000) sets high to 1, and the search returns 1.
        int low = 0;
        int high = lrcData.size() - 1;
        int found = 0;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows into the
            // sign bit.
            int middle = (low + high) >>> 1;
            if (lrcData.get(middle).getTime() <= time) {
                found = middle;
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return found;
    }

    /**
     * Linear scan for the centre closest to the offset; ties keep the lower index because the
     * comparison is strict, and with no centres the result is 0.
     */
    private int findNearestLine(float offset) {
        int nearest = 0;
        for (int i = 1; i < lineCenters.length; i++) {
            if (Math.abs(lineCenters[i] - offset) < Math.abs(lineCenters[nearest] - offset)) {
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * Gives 0 for an index that has no centre yet, as before the first layout build.
     */
    private float lineCenter(int line) {
        return line < lineCenters.length ? lineCenters[line] : 0;
    }

    private void buildLayouts() {
        // Lines wrap to the content width, which excludes horizontal padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Skips the work before the view has a width and when the layouts already match it, since
        // onDraw calls this on every frame.
        if (width <= 0 || width == layoutWidth) {
            return;
        }
        layoutWidth = width;
        lineLayouts.clear();
        lineCenters = new float[lrcData.size()];
        float previousHalf = 0;
        for (int i = 0; i < lrcData.size(); i++) {
            String text = lrcData.get(i).getText();
            StaticLayout layout = new StaticLayout(text == null ? "" : text, textPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            float half = layout.getHeight() / 2f;
            // Each centre is the previous centre plus half the previous block, the spacing, and
            // half this block, so the gap between blocks is exactly lineSpacing; with heights 40
            // and 60 and spacing 16, the centres are 0 and 20 + 16 + 30 = 66.
            lineCenters[i] = i == 0 ? 0 : lineCenters[i - 1] + previousHalf + lineSpacing + half;
            previousHalf = half;
            lineLayouts.add(layout);
        }
    }

    /**
     * Jumps when not animating or already there; otherwise it animates from the current offset, so
     * a scroll that starts after a drag or mid-animation continues from where the lines are.
     */
    private void scrollToLine(int line, boolean animate) {
        stopScroll();
        float target = lineCenter(line);
        if (!animate || target == scrollOffset) {
            scrollOffset = target;
            invalidate();
            return;
        }
        scrollAnimator = ValueAnimator.ofFloat(scrollOffset, target);
        scrollAnimator.setDuration(SCROLL_DURATION);
        // Decelerating, so each move starts fast and settles gently on the line.
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(animation -> {
            scrollOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        scrollAnimator.start();
    }

    private void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width can change wrapping and therefore every centre, so the running scroll is
        // dropped and the offset snaps to the current line's new centre.
        stopScroll();
        buildLayouts();
        scrollOffset = lineCenter(currentLine);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from updating the offset and invalidating after the
        // view leaves the window.
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The current line's centre is drawn at this y.
        float centerY = getHeight() / 2f;
        if (lrcData.isEmpty()) {
            textPaint.setColor(normalColor);
            // Centred horizontally; the baseline is moved by half of descent plus ascent (ascent
            // is negative), which puts the middle of the glyphs at centerY.
            float x = (getWidth() - textPaint.measureText(EMPTY_TEXT)) / 2f;
            canvas.drawText(EMPTY_TEXT, x, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            return;
        }
        // Builds layouts here if the width became known or changed after setLrcData.
        buildLayouts();
        for (int i = 0; i < lineLayouts.size(); i++) {
            StaticLayout layout = lineLayouts.get(i);
            // The block's top is centerY plus the line's distance from scrollOffset minus half its
            // height; for a view 100 high (centerY 50), line centre 66, height 60 and scrollOffset
            // 66, top is 50 + 0 − 30 = 20.
            float top = centerY + lineCenters[i] - scrollOffset - layout.getHeight() / 2f;
            // Skips blocks lying wholly above or below the view.
            if (top > getHeight() || top + layout.getHeight() < 0) {
                continue;
            }
            // Sets the colour on the shared paint that this layout draws with.
            textPaint.setColor(i == currentLine ? currentColor : normalColor);
            canvas.save();
            // Layouts are built with x starting at 0 across the content width, so translating by
            // the left padding and the block top puts them in place.
            canvas.translate(getPaddingLeft(), top);
            layout.draw(canvas);
            canvas.restore();
        }
        // The guide line spans the padded width at the centre, and the time of the line nearest
        // the offset sits right-aligned just above it, indicatorTextGap higher.
        if (dragging) {
            float right = getWidth() - getPaddingRight();
            canvas.drawLine(getPaddingLeft(), centerY, right, centerY, indicatorPaint);
            String time = LrcHelper.formatTime(lrcData.get(findNearestLine(scrollOffset)).getTime());
            canvas.drawText(time, right - indicatorPaint.measureText(time), centerY - indicatorTextGap, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no lines, or before layouts exist, there is nothing to drag, so default handling
        // applies.
        if (lrcData.isEmpty() || lineCenters.length == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastTouchY = y;
                // Returning true for the press claims the rest of the gesture; stopping the scroll
                // leaves the offset where the finger found it.
                stopScroll();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger is more than the slop away from the press point;
                // lastTouchY is reset here so that the slop distance is not applied as a jump.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastTouchY = y;
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture once the drag has
                        // started.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Moving the finger down 10 px lowers scrollOffset by 10, so the lines follow
                    // the finger; the offset is clamped between the first centre, 0, and the last
                    // centre.
                    float offset = scrollOffset - (y - lastTouchY);
                    scrollOffset = Math.max(0, Math.min(lineCenters[lineCenters.length - 1], offset));
                    lastTouchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The chosen line becomes currentLine only when a listener is set; without
                    // one, the view scrolls back to the line that updateTime set.
                    int line = findNearestLine(scrollOffset);
                    if (onPlayIndicatorLineListener != null) {
                        currentLine = line;
                        Lrc lrc = lrcData.get(line);
                        onPlayIndicatorLineListener.onPlay(lrc.getTime(), lrc.getText());
                    }
                } else {
                    // A press that never became a drag is reported as a click.
                    performClick();
                }
                // Animates even while paused, since this comes from the user and not from
                // playback.
                scrollToLine(currentLine, true);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture calls no listener and only scrolls back to currentLine.
                dragging = false;
                scrollToLine(currentLine, true);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

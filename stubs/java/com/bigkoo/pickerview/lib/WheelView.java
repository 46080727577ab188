/*
 * Stand-in for com.bigkoo.pickerview.lib.WheelView (Android-PickerView, not served by Maven). A vertical
 * wheel built on the project's helpers in pickerview.*: it draws the visible items, follows the finger,
 * flings (FlingGestureListener, InertiaScrollTask), settles on the nearest item (ScrollToItemTask) and
 * reports it (WheelMessageHandler, SelectedItemNotifier). The timer tasks run on the view's handler.
 * Only the members the app calls.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.TimerTask;

import pickerview.adapter.WheelAdapter;
import pickerview.res.PickerDimens;
import pickerview.res.PickerStyleable;
import pickerview.wheel.FlingGestureListener;
import pickerview.wheel.InertiaScrollTask;
import pickerview.wheel.ScrollToItemTask;
import pickerview.wheel.SelectedItemNotifier;
import pickerview.wheel.WheelMessageHandler;

public class WheelView extends View {
    /** Rows shown when the height is not fixed by the layout. */
    private static final int VISIBLE_ITEMS = 5;
    private static final long TASK_PERIOD_MS = 10L;

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public enum DividerType {
        FILL, WRAP
    }

    public Handler handler;
    public OnItemSelectedListener onItemSelectedListener;
    /** Scroll distance from initPosition, in pixels; one item is itemHeight. */
    public float totalScrollY;
    public boolean isLoop = true;
    public float itemHeight;
    public int initPosition;

    private WheelAdapter adapter;
    private final GestureDetector gestureDetector;
    private Runnable runningTask;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineSpacingMultiplier = 1.6f;
    private int gravity = Gravity.CENTER;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean centerLabel = true;
    /** Distance that the next ScrollToItemTask covers. */
    private int offset;
    private float previousY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = getResources().getDimensionPixelSize(PickerDimens.pickerview_textsize);
        int textColorOut = 0xFFA8A8A8;
        int textColorCenter = 0xFF2A2A2A;
        int dividerColor = 0xFFD5D5D5;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, PickerStyleable.pickerview, 0, 0);
            gravity = array.getInt(PickerStyleable.pickerview_pickerview_gravity, gravity);
            textColorOut = array.getColor(PickerStyleable.pickerview_pickerview_textColorOut, textColorOut);
            textColorCenter = array.getColor(PickerStyleable.pickerview_pickerview_textColorCenter, textColorCenter);
            dividerColor = array.getColor(PickerStyleable.pickerview_pickerview_dividerColor, dividerColor);
            textSize = array.getDimension(PickerStyleable.pickerview_pickerview_textSize, textSize);
            lineSpacingMultiplier = array.getFloat(PickerStyleable.pickerview_pickerview_lineSpacingMultiplier, lineSpacingMultiplier);
            array.recycle();
        }
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(textColorOut);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(textColorCenter);
        paintDivider.setColor(dividerColor);
        itemHeight = textSize * lineSpacingMultiplier;
        handler = new WheelMessageHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    /** Keeps the centre on a real item when the new list is shorter than the current index. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(getCurrentItem());
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
    }

    /** True: the label is drawn beside the centre item only; false: beside every item. */
    public void isCenterLabel(Boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    /** Shows the item at index in the centre without reporting it. */
    public void setCurrentItem(int currentItem) {
        this.initPosition = currentItem;
        this.totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Starts a fling at the given speed (pixels per second, positive = towards earlier items). */
    public void scrollBy(float velocityY) {
        startTask(new InertiaScrollTask(this, velocityY));
    }

    /** Scrolls to rest on an item: the tapped one for CLICK, else the one nearest the centre. */
    public void smoothScroll(ACTION action) {
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
            offset = (int) (rest > itemHeight / 2 ? itemHeight - rest : -rest);
        }
        startTask(new ScrollToItemTask(this, offset));
    }

    public void cancelFuture() {
        if (runningTask != null) {
            handler.removeCallbacks(runningTask);
            runningTask = null;
        }
    }

    /** Reports the current item to the listener shortly after the wheel has come to rest. */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            handler.postDelayed(new SelectedItemNotifier(this), 200L);
        }
    }

    /** Runs the task on the handler every TASK_PERIOD_MS until it calls cancelFuture() itself. */
    private void startTask(final TimerTask task) {
        cancelFuture();
        runningTask = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (runningTask == this) {
                    handler.postDelayed(this, TASK_PERIOD_MS);
                }
            }
        };
        handler.post(runningTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getY();
                downY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY = clampScroll(totalScrollY + previousY - event.getY());
                previousY = event.getY();
                invalidate();
                break;
            default:
                if (flung) {
                    break;
                }
                boolean tap = Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout() * 2;
                if (tap) {
                    float target = Math.round((totalScrollY + event.getY() - getHeight() / 2f) / itemHeight) * itemHeight;
                    offset = (int) (clampScroll(target) - totalScrollY);
                    smoothScroll(ACTION.CLICK);
                } else {
                    smoothScroll(ACTION.DAGGLE);
                }
                break;
        }
        return true;
    }

    private float clampScroll(float scroll) {
        if (isLoop) {
            return scroll;
        }
        float min = -initPosition * itemHeight;
        float max = (getItemsCount() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, scroll));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) widestText() + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centreY = getHeight() / 2f;
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - steps * itemHeight;
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        // This stub draws the items as flat rows spaced itemHeight apart, while the library lays
        // them on a curved drum, squeezing the rows more the further they are from the centre.
        for (int k = -half; k <= half; k++) {
            int index = initPosition + steps + k;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centreY + k * itemHeight - shift;
            boolean centre = Math.abs(y - centreY) < itemHeight / 2;
            String text = textOf(index, centre);
            Paint paint = centre ? paintCenter : paintOuter;
            canvas.drawText(text, textX(paint.measureText(text)), y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            float width = widestText();
            left = textX(width) - itemHeight / 4;
            right = left + width + itemHeight / 2;
        }
        canvas.drawLine(left, centreY - itemHeight / 2, right, centreY - itemHeight / 2, paintDivider);
        canvas.drawLine(left, centreY + itemHeight / 2, right, centreY + itemHeight / 2, paintDivider);
    }

    private String textOf(int index, boolean centre) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        return label != null && (centre || !centerLabel) ? text + label : text;
    }

    private float widestText() {
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, paintCenter.measureText(textOf(i, true)));
        }
        return widest;
    }

    private float textX(float textWidth) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return getPaddingLeft();
            case Gravity.RIGHT:
                return getWidth() - getPaddingRight() - textWidth;
            default:
                return (getWidth() - textWidth) / 2;
        }
    }
}

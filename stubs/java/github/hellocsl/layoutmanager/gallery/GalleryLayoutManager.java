/*
 * Stand-in for github.hellocsl.layoutmanager.gallery.GalleryLayoutManager (the GalleryLayoutManager library,
 * not served by Maven). Lays the items out in one row (or column) with the selected item centred, scrolls,
 * snaps the item nearest the centre back to the centre after a drag or fling, lets an ItemTransformer
 * restyle each item by its distance from the centre, and reports the centred item when it changes.
 * Only the members the app calls.
 */
package github.hellocsl.layoutmanager.gallery;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private int curSelectedPosition = RecyclerView.NO_POSITION;
    /** The position to centre at the next layout, or NO_POSITION to keep the current items where they are. */
    private int pendingPosition = 0;

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.pendingPosition = 0;
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportSelection();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        float direction = targetPosition < getPosition(getChildAt(0)) ? -1f : 1f;
        return orientation == HORIZONTAL ? new PointF(direction, 0f) : new PointF(0f, direction);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            curSelectedPosition = RecyclerView.NO_POSITION;
            return;
        }
        int anchorPosition;
        int anchorStart = 0;
        boolean centre = pendingPosition != RecyclerView.NO_POSITION || getChildCount() == 0;
        if (centre) {
            anchorPosition = pendingPosition == RecyclerView.NO_POSITION ? Math.max(curSelectedPosition, 0) : pendingPosition;
        } else {
            View first = getChildAt(0);
            anchorPosition = getPosition(first);
            anchorStart = startOf(first);
        }
        anchorPosition = Math.min(Math.max(anchorPosition, 0), getItemCount() - 1);
        pendingPosition = RecyclerView.NO_POSITION;
        detachAndScrapAttachedViews(recycler);

        View anchor = recycler.getViewForPosition(anchorPosition);
        addView(anchor);
        measureChildWithMargins(anchor, 0, 0);
        if (centre) {
            anchorStart = centreLine() - sizeOf(anchor) / 2;
        }
        layoutAt(anchor, anchorStart);
        fillTowardsEnd(recycler, endEdge());
        fillTowardsStart(recycler, startEdge());
        transformItems();
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.post(this::reportSelection);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /** Scrolls by delta, no further than centring the first or the last item. */
    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int consumed = delta;
        if (delta > 0) {
            fillTowardsEnd(recycler, endEdge() + delta);
            View last = getChildAt(getChildCount() - 1);
            if (getPosition(last) == getItemCount() - 1) {
                consumed = Math.min(delta, Math.max(0, centreOf(last) - centreLine()));
            }
        } else {
            fillTowardsStart(recycler, startEdge() + delta);
            View first = getChildAt(0);
            if (getPosition(first) == 0) {
                consumed = Math.max(delta, Math.min(0, centreOf(first) - centreLine()));
            }
        }
        if (orientation == HORIZONTAL) {
            offsetChildrenHorizontal(-consumed);
        } else {
            offsetChildrenVertical(-consumed);
        }
        recycleOutside(recycler);
        fillTowardsEnd(recycler, endEdge());
        fillTowardsStart(recycler, startEdge());
        transformItems();
        return consumed;
    }

    private void fillTowardsEnd(RecyclerView.Recycler recycler, int limit) {
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            int next = getPosition(last) + 1;
            int start = startOf(last) + sizeOf(last);
            if (start >= limit || next >= getItemCount()) {
                return;
            }
            View view = recycler.getViewForPosition(next);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutAt(view, start);
        }
    }

    private void fillTowardsStart(RecyclerView.Recycler recycler, int limit) {
        while (getChildCount() > 0) {
            View first = getChildAt(0);
            int previous = getPosition(first) - 1;
            int end = startOf(first);
            if (end <= limit || previous < 0) {
                return;
            }
            View view = recycler.getViewForPosition(previous);
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            layoutAt(view, end - sizeOf(view));
        }
    }

    private void recycleOutside(RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (startOf(child) + sizeOf(child) < startEdge() || startOf(child) > endEdge()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = Math.max(1, sizeOf(child));
            itemTransformer.transformItem(this, child, (centreOf(child) - centreLine()) / (float) size);
        }
    }

    /** Reports the item nearest the centre when it is not the one reported last. */
    private void reportSelection() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(centreOf(child) - centreLine());
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        if (nearest == null || getPosition(nearest) == curSelectedPosition) {
            return;
        }
        curSelectedPosition = getPosition(nearest);
        if (onItemSelectedListener != null && recyclerView != null) {
            onItemSelectedListener.onItemSelected(recyclerView, nearest, curSelectedPosition);
        }
    }

    private void layoutAt(View view, int start) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
        int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
        if (orientation == HORIZONTAL) {
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(view, start, top, start + width, top + height);
        } else {
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            layoutDecoratedWithMargins(view, left, start, left + width, start + height);
        }
    }

    /** Where the item starts along the scroll direction, its margin included. */
    private int startOf(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == HORIZONTAL ? getDecoratedLeft(view) - params.leftMargin : getDecoratedTop(view) - params.topMargin;
    }

    /** The item's length along the scroll direction, its margins included. */
    private int sizeOf(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return orientation == HORIZONTAL
                ? getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
                : getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    private int centreOf(View view) {
        return startOf(view) + sizeOf(view) / 2;
    }

    private int startEdge() {
        return orientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop();
    }

    private int endEdge() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
    }

    private int centreLine() {
        return (startEdge() + endEdge()) / 2;
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}

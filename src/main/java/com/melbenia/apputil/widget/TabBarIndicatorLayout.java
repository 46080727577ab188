/*
 * Lays out a horizontal strip of text tabs inside a scroll view and paints an underline beneath
 * the active tab. Settings come either from XML attributes in init or from a TabBarItemBean
 * through setTabBarIndicator, after which show() rebuilds the tabs with initLayout. The class
 * tracks two separate positions. mCurrentTab drives text size and color through selectTabBarItem,
 * while currentPosition and currentPositionOffset drive the underline that onDraw paints. With a
 * ViewPager attached, taps go to the pager and its page callbacks update both positions; without a
 * pager, onClick updates them itself.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.config.TabBarItemBean;

public class TabBarIndicatorLayout extends HorizontalScrollView implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Holds one IconTextView per tab; a tab's index in this container is also its tag and its
     * position everywhere else in the class.
     */
    public LinearLayout mTabsContainer;
    // 当前Tab
    public int mCurrentTab = 0;
    /**
     * Number of tabs initLayout builds; getLinePadding also divides the screen width by it when
     * tabs do not scroll.
     */
    public int mTabVisibleCount = 0;

    /**
     * Used only to measure label widths for the underline inset; initLayout gives it the selected
     * tab's text size.
     */
    public Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint underlinePaint;
    /**
     * Reassigned from getLinePadding on every draw, so it holds only the value of the tab drawn
     * last.
     */
    public int underlinePadding = 0;

    /**
     * Side padding for each tab in scrolling mode: 15 dp converted to pixels in init.
     */
    public int marginPadding;
    public int screenWidth;

    public CharSequence[] mLabels;

    /**
     * When true, tabs wrap their content and get side padding, so the strip can grow wider than
     * the view and scroll; when false, the tabs share the width equally by weight.
     */
    public boolean isScrolled;
    public ITabBarOnListener onTabBarOnListener;
    public TabBarItemBean barIndicator;

    public int tabSelectNormalColor;
    public int tabSelectPressedColor;
    public int indicatorColor;
    public boolean isTitleBold;
    public float selectFontSize;
    public float unSelectFontSize;

    public int getCurrentPosition() {
        return mCurrentTab;
    }

    public void selectTabBarItem(int position) {
        // A position past the built tabs changes no tab (getItem would return null).
        if (position < mTabVisibleCount) {
            IconTextView newTab = (IconTextView) getItem(position);
            IconTextView oldTab = (IconTextView) getItem(mCurrentTab);
            oldTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectFontSize);
            oldTab.setTextColor(tabSelectNormalColor);

            newTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectFontSize);
            newTab.setTextColor(tabSelectPressedColor);
            mCurrentTab = position;
        }

        // The listener is told even when position is past the built tabs, with the bean's position
        // set to the requested value.
        if (onTabBarOnListener != null && barIndicator != null) {
            barIndicator.setPosition(position);
            onTabBarOnListener.onTabBarSelect(barIndicator);
        }
    }

    /**
     * Looks up the bar type of the styled tab, mCurrentTab, in the bean's array, so
     * setTabBarIndicator must have been called with an array at least that long.
     */
    public Integer getItemType() {
        int currentPosition = getCurrentPosition();
        return barIndicator.getBarType()[currentPosition];
    }

    /**
     * Fraction from 0 to 1 of the distance from currentPosition toward the next tab, as reported
     * by the pager.
     */
    public float currentPositionOffset = 0f;
    public int currentPosition = 0;

    public RectF rectF = new RectF();

    /**
     * The underline spans the current tab minus its label inset; while the pager is between pages,
     * both edges move linearly toward the next tab's edges. Example: offset 0.25, current left 0
     * and next left 200 give a left edge of 0 × 0.75 + 0.25 × 200 = 50.
     */
    private void drawUnderline(Canvas canvas) {
        float lineLeft = 0;
        float lineRight = 0;
        //extra 到达的当前Tab的偏移百分比
        View currentTabView = getItem(currentPosition);
        if (currentTabView != null) {
            underlinePadding = getLinePadding(currentPosition);
            float left = currentTabView.getLeft() + underlinePadding;
            float right = currentTabView.getRight() - underlinePadding;
            // The last tab has no next tab, so its underline never blends.
            if (currentPositionOffset > 0f && currentPosition < mTabVisibleCount - 1) {
                View nextTabView = getItem(currentPosition + 1);
                int nextPadding = getLinePadding(currentPosition + 1);
                float nextTabLeft = nextTabView.getLeft() + nextPadding;
                float nextTabRight = nextTabView.getRight() - nextPadding;
                lineLeft = (left * (1f - currentPositionOffset) + currentPositionOffset * nextTabLeft);
                lineRight = (right * (1f - currentPositionOffset) + currentPositionOffset * nextTabRight);
            } else {
                lineLeft = left;
                lineRight = right;
            }

            // The bar fills the bottom indicatorHeight pixels of this view.
            canvas.drawRect(lineLeft, getHeight() - indicatorHeight, lineRight, getHeight(), underlinePaint);
        }

    }

    /**
     * Returns null for a position outside the built tabs; drawUnderline and scrollToChild check
     * for that before use.
     */
    private View getItem(int position) {
        return mTabsContainer.getChildAt(position);
    }

    public TabBarIndicatorLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TabBarIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes are read first so that initLayout can build the tabs from the count, labels,
     * colors and sizes they set.
     */
    public void init(Context context, AttributeSet attrs) {
        // Fill-viewport stretches the container to this view's width, which the weighted,
        // non-scrolling tabs need in order to share it.
        setFillViewport(true);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        marginPadding = ScreenUtils.dpToPx(context.getResources(), 15);
        screenWidth = ScreenUtils.getScreenWidth(context);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabBarIndicatorLayout);
        tabSelectNormalColor = ta.getColor(R.styleable.TabBarIndicatorLayout_tab_color_normal, Color.parseColor("#242D34"));
        tabSelectPressedColor = ta.getColor(R.styleable.TabBarIndicatorLayout_tab_color_pressed, Color.parseColor("#ff2a2a"));
        indicatorColor = ta.getColor(R.styleable.TabBarIndicatorLayout_indicator_color, Color.parseColor("#ff2a2a"));
        mTabVisibleCount = ta.getInteger(R.styleable.TabBarIndicatorLayout_tab_count, 0);

        // Sizes come in px and are applied as dip, like the TabBarItemBean sizes.
        float density = getResources().getDisplayMetrics().density;
        // Example: 45 px at density 3 gives 15; when the attribute is absent, the default 15 ×
        // density also gives back 15.
        selectFontSize = ta.getDimension(R.styleable.TabBarIndicatorLayout_tab_text_select_font_size, 15f * density) / density;
        unSelectFontSize = ta.getDimension(R.styleable.TabBarIndicatorLayout_tab_text_unselect_font_size, 13f * density) / density;

        // Labels are read only when the attribute is present; otherwise mLabels stays null and
        // tabs get no text. Without a tab count the labels give it.
        if (ta.hasValue(R.styleable.TabBarIndicatorLayout_tab_text_labels)) {
            mLabels = ta.getTextArray(R.styleable.TabBarIndicatorLayout_tab_text_labels);
            if (!ta.hasValue(R.styleable.TabBarIndicatorLayout_tab_count)) {
                mTabVisibleCount = mLabels.length;
            }
        }
        ta.recycle();

        underlinePaint = new Paint();
        underlinePaint.setColor(indicatorColor);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setAntiAlias(true);
        initLayout();
    }

    /**
     * Appends tabs to the container without clearing it, so repeated builds go through show(),
     * which removes the old tabs first.
     */
    public void initLayout() {
        underlinePaint.setColor(indicatorColor);
        for (int i = 0; i < mTabVisibleCount; i++) {
            IconTextView tabView = new IconTextView(getContext());
            // onClick reads this tag back as the tab's position.
            tabView.setTag(i);
            tabView.setGravity(Gravity.CENTER);
            if (isTitleBold) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // 判断title 是否加粗
                tabView.setFontBold(true);
            } else {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView.setFontBold(false);
            }
            if (mCurrentTab == i) {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectFontSize);
                tabView.setTextColor(tabSelectPressedColor);
            } else {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectFontSize);
                tabView.setTextColor(tabSelectNormalColor);
            }

            if (isScrolled) {
                tabView.setPadding(marginPadding, 0, marginPadding, 0);
            }

            // Labels are applied only when their count matches the tab count; otherwise the tabs
            // stay blank.
            if (mLabels != null && mTabVisibleCount == mLabels.length) {
                tabView.setText(mLabels[i]);
            }
            tabView.setOnClickListener(this);
            tabView.setLayoutParams(getLinearLayoutParams());
            mTabsContainer.addView(tabView);
        }
        if (mLabels != null && mLabels.length > 0) {
            // The selected tab's text size in pixels is copied so that label widths measured in
            // getLinePadding match the selected style; mCurrentTab must be a built tab here.
            mTextPaint.setTextSize(((IconTextView) getItem(mCurrentTab)).getTextSize());
        }
        // Removing before adding keeps a single registration when show() runs again with the same
        // pager.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    private LinearLayout.LayoutParams getLinearLayoutParams() {
        LinearLayout.LayoutParams lp_tab;
        if (isScrolled) {
            lp_tab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            lp_tab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        }
        return lp_tab;
    }

    /**
     * Half the free space beside the label, so the underline spans only the text. Example: width
     * 360, text 100 gives 130. Without scrolling, each tab is taken as screen width / count. The
     * label measured is the one of the tab at position.
     */
    public int getLinePadding(int position) {
        if (mLabels != null && mLabels.length > 0) {
            int width;
            if (isScrolled) {
                width = getItem(position).getWidth();
            } else {
                // Example: 1080 px across 4 tabs gives 270 px per tab.
                width = screenWidth / mTabVisibleCount;
            }
            // Every label is measured at the selected text size set in initLayout, whatever its
            // current style.
            float textWidth = mTextPaint.measureText(mLabels[position].toString());

            return (int) ((width - textWidth) / 2);
        }
        return 0;
    }

    public int lastScrollX = 0;

    /**
     * Scrolls so the tab's left edge sits at the view's left edge plus offset; lastScrollX skips
     * the call when the target is unchanged.
     */
    private void scrollToChild(int position, int offset) {
        if (mTabVisibleCount == 0) {
            return;
        }
        if (getItem(position) != null) {
            int newScrollX = getItem(position).getLeft() + offset;
            if (newScrollX != lastScrollX) {
                lastScrollX = newScrollX;
                scrollTo(newScrollX, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in initLayout.
        int position = (int) v.getTag();
        if (mViewPager != null) {
            // The pager then calls back onPageScrolled and onPageSelected, which move the
            // underline and restyle the tabs.
            mViewPager.setCurrentItem(position);
        } else {
            // Without a pager, the underline position, tab styling and scroll are all set here
            // directly.
            currentPosition = position;
            invalidate();
            selectTabBarItem(position);
            scrollToChild(position, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawUnderline(canvas);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The strip scrolls only once the pager settles, not during the swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            scrollToChild(mViewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stores the underline state and requests a redraw; text styling waits for onPageSelected.
        currentPosition = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectTabBarItem(position);
    }

    public void setOnTabBarOnListener(ITabBarOnListener onTabBarOnListener) {
        this.onTabBarOnListener = onTabBarOnListener;
    }

    public ViewPager mViewPager;
    public int indicatorHeight = 2;

    /**
     * Copies every setting from the bean but builds no views, so call show() afterwards. The tab
     * count is the number of titles, or 0 when there are none.
     */
    public TabBarIndicatorLayout setTabBarIndicator(TabBarItemBean indicator) {
        this.barIndicator = indicator;
        this.mTabVisibleCount = indicator.getTitle() != null ? indicator.getTitle().length : 0;
        this.tabSelectNormalColor = indicator.getFontNormalColor();
        this.tabSelectPressedColor = indicator.getFontPressedColor();
        this.mLabels = indicator.getTitle();
        this.indicatorColor = indicator.getIndicatorColor();
        this.indicatorHeight = indicator.getIndicatorHeight();
        this.mCurrentTab = indicator.getPosition();
        this.mViewPager = indicator.getViewPager();
        this.isScrolled = indicator.isScrolled();
        this.isTitleBold = indicator.isTitleBold();
        this.selectFontSize = indicator.getSelectFontSize();
        this.unSelectFontSize = indicator.getUnSelectFontSize();
        return this;
    }

    public void show() {
        mTabsContainer.removeAllViews();
        initLayout();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SaveState saveState = (SaveState) state;
        super.onRestoreInstanceState(saveState.getSuperState());
        currentPosition = saveState.position;
        selectTabBarItem(currentPosition);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState saveState = new SaveState(superState);
        saveState.position = currentPosition;
        return saveState;
    }

    /**
     * The parcel holds the superclass state first and the position int second; the Parcel
     * constructor reads them back in the same order.
     */
    public static class SaveState extends BaseSavedState {
        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {

            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
        public int position;

        public SaveState(Parcelable superState) {
            super(superState);
        }

        public SaveState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Stores the new labels and count and mirrors them into the bean; the tabs change only after
     * show(). titles must not be null because its length is read.
     */
    public TabBarIndicatorLayout updateTabBarTextView(String[] titles) {
        this.mLabels = titles;
        this.mTabVisibleCount = titles.length;
        if (barIndicator != null) {
            barIndicator.setTitle(titles);
        }
        return this;
    }

    public interface ITabBarOnListener {
        void onTabBarSelect(TabBarItemBean indicator);
    }

}

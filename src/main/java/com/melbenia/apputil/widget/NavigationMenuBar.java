/*
 * Builds a horizontal bottom tab bar of equally weighted IconTextView items, created in init from
 * XML attributes (count, colours, font size, labels), and draws a thin divider along its top edge.
 * Callers then chain the setters for images, labels, padding, badge and start position, and call
 * builder. builder writes each item's icon and selected state through one shared IConRedDotBean. A
 * tap reads the item's tag as its index and goes through sendNoticeListener, which swaps the old
 * and new icons, notifies OnTabSelectedListener with both positions and then stores the new
 * position. Except for the background colour setter, the setters only store values, so they must
 * run before builder to take effect.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.bean.BadgeBean;
import com.melbenia.apputil.widget.bean.IConRedDotBean;

import java.util.ArrayList;

/**
 * 功能：头条底部导航菜单
 */

public class NavigationMenuBar extends LinearLayout implements View.OnClickListener {
    /**
     * 当前的个数
     */
    public int bottomCount = 4;
    /**
     * 当前选中的位置
     */
    public int currentPosition = 0;
    /**
     * 默认图片大小dp
     */
    public int imageWidth = ScreenUtils.dpToPx(getResources(), 25);
    /**
     * 上下左右标志位
     * 间距dp
     */
    public int location, paddingSize;
    /**
     * Values for location, set through setFontPadding and read by the switch in builder; each
     * names the side of the item that gets the padding, and any other value leaves item padding
     * unchanged.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    /**
     * 添加到底部菜单集合
     */
    public ArrayList<IconTextView> mBottomNavigationItems = new ArrayList<>();
    /**
     * 插入的文字资源
     */
    public CharSequence[] mLabels;
    /**
     * 选中图片资源
     */
    public int[] imagePressed;
    /**
     * 常态图片资源
     */
    public int[] imageNormal;

    /**
     * Text colours for the unselected and selected item, read from XML; builder copies both into
     * the bean it passes to setIconTop.
     */
    public int textNormal;
    public int textSelect;
    /**
     * 分割线颜色
     */
    public int lineColor;
    public int bgColor;
    /**
     * 分割线画笔
     */
    public Paint mPaint;
    /**
     * 监听
     */
    public OnTabSelectedListener onTabSelectedListener;

    /**
     * Drawable resource that builder applies to every item; 0, the default, leaves each item's
     * background untouched.
     */
    public int itemBackground;
    /**
     * 角标数据
     */
    public IConRedDotBean iConRedDotBean;

    /**
     * Both constructors go through init, which creates the items at once; with a null AttributeSet
     * every attribute takes its default, giving four unlabeled items.
     */
    public NavigationMenuBar(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 功能：初始化控件
     *
     * @param context
     * @param attrs
     * @return void
     */
    private void init(Context context, AttributeSet attrs) {
        /**
         * 横向
         */
        setOrientation(HORIZONTAL);
        /**
         * 设置顶部线
         */
        setPadding(0, ScreenUtils.dpToPx(getResources(), 1), 0, 0);
        // 获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationMenuBar);
        /**
         * 常态字体
         */
        textNormal = typedArray.getColor(R.styleable.NavigationMenuBar_text_color_normal, Color.parseColor("#242D34"));
        /**
         * 选中字体
         */
        textSelect = typedArray.getColor(R.styleable.NavigationMenuBar_text_color_pressed, Color.parseColor("#242D34"));
        /**
         * 分割线颜色
         */
        lineColor = typedArray.getColor(R.styleable.NavigationMenuBar_line_color, Color.parseColor("#C9C9C9"));
        /**
         * 背景色
         */
        bgColor = typedArray.getColor(R.styleable.NavigationMenuBar_background_color, Color.parseColor("#FFFFFF"));
        /**
         * 字体大小
         */
        float fontSize = typedArray.getDimension(R.styleable.NavigationMenuBar_text_font_size, 16.0f);
        /**
         * 个数
         */
        bottomCount = typedArray.getInteger(R.styleable.NavigationMenuBar_bottom_count, 4);
        // XML labels are applied in the loop below only when their count equals bottomCount;
        // otherwise the items start without text until builder writes labels.
        if (typedArray.hasValue(R.styleable.NavigationMenuBar_text_labels)) {
            mLabels = typedArray.getTextArray(R.styleable.NavigationMenuBar_text_labels);
        }
        /**
         * 设置背景色
         */
        setBackgroundColor(bgColor);
        // The TypedArray is handed back here, after the last attribute read; fontSize and mLabels
        // were already copied out of it.
        typedArray.recycle();
        // One bean is shared by every item: builder, getIConRedDotBean and setShowRedDot all
        // change this same instance before each setIconTop call.
        iConRedDotBean = new IConRedDotBean();
        //添加导航栏item
        for (int i = 0; i < bottomCount; i++) {
            IconTextView textView = new IconTextView(context);
            // The tag holds the item's index, which onClick casts back to Integer to know which
            // tab was tapped.
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            textView.getPaint().setTextSize(fontSize);
            textView.setTextColor(textNormal);
            if (mLabels != null && mLabels.length == bottomCount)
                textView.setText(mLabels[i]);
            // Each item has weight 1 in a horizontal LinearLayout, so all items get an equal share
            // of the bar's width.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            textView.setOnClickListener(this);
            addView(textView);
            mBottomNavigationItems.add(textView);
        }
        // Stroke paint for the divider drawn in onDraw, which sets its colour from lineColor again
        // on every draw.
        mPaint = new Paint();
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.0f);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(lineColor);
        // 顶部分割线，画在 init 留出的 1dp 顶部间距里
        canvas.drawLine(0, 0, getWidth(), 0, mPaint);
    }

    /**
     * 功能：获取一个矩形
     *
     * @param canvas
     * @return android.graphics.Rect
     */
    public Rect getRect(Canvas canvas) {
        // 去除画布的边距
        Rect mRect = canvas.getClipBounds();
        // Shrinks the canvas clip bounds by this view's padding; with init's padding only the top
        // moves, e.g. clip (0, 0, 1080, 150) with 1dp at density 3 gives a top of 3.
        mRect.bottom -= getPaddingBottom();
        mRect.right -= getPaddingRight();
        mRect.left += getPaddingLeft();
        mRect.top += getPaddingTop();
        return mRect;
    }

    @Override
    public void onClick(View v) {
        // The tag set in init is always an Integer index, so this cast recovers the tapped
        // position.
        sendNoticeListener((Integer) v.getTag());
    }

    public void sendNoticeListener(int newPosition) {
        // Tapping the tab that is already selected does nothing and fires no callback. Example:
        // with currentPosition 0, a tap on item 2 gives item 2 its pressed icon and item 0 its
        // normal icon. The listener then receives (2, 0), and only after that does currentPosition
        // become 2.
        if (currentPosition != newPosition) {
            // 将新点击的图标设置成pressed状态
            setSelectPositionBottom(newPosition);
            // 回调接口
            if (onTabSelectedListener != null) {
                // The listener gets the old position before currentPosition moves on.
                onTabSelectedListener.onTabSelected(newPosition, currentPosition);
            }
            // Stored last because setSelectPositionBottom and the callback above both need the
            // previous position.
            currentPosition = newPosition;
        }
    }

    /**
     * 功能：将新点击的图标设置成pressed状态
     *
     * @param newPosition
     * @return void
     */
    private void setSelectPositionBottom(int newPosition) {
        // Without image arrays no icons are swapped, yet sendNoticeListener still moves
        // currentPosition and calls the listener. The first test also stops here when
        // initToPosition or setBottomNameResource left currentPosition at or past bottomCount.
        if (currentPosition >= bottomCount || imageNormal == null || imagePressed == null) {
            return;
        }
        // Both items are fetched first, then the shared bean is refilled for each in turn: as
        // pressed for the new index, then as normal for the old one.
        IconTextView newSelectedIconText = mBottomNavigationItems.get(newPosition);
        IconTextView oldSelectedIconText = mBottomNavigationItems.get(currentPosition);
        // 切换图片
        IConRedDotBean iConRedDotBean = getIConRedDotBean(newPosition, true);
        // setIconTop must follow each refill at once, because the next getIConRedDotBean call
        // overwrites the same bean.
        newSelectedIconText.setIconTop(iConRedDotBean, newPosition, imageWidth);
        // 恢复被点击过的图片
        iConRedDotBean = getIConRedDotBean(currentPosition, false);
        oldSelectedIconText.setIconTop(iConRedDotBean, currentPosition, imageWidth);
    }

    /**
     * 创建
     */
    public void builder() {
        IconTextView textView;
        // paddingSize is in dp and converted here; e.g. 4dp at density 3 gives 12px.
        int pad = ScreenUtils.dpToPx(getResources(), paddingSize);
        // Until both image arrays are set and bottomCount is positive, builder applies nothing at
        // all, not even labels or padding.
        if (bottomCount > 0 && imageNormal != null && imagePressed != null) {
            for (int i = 0; i < bottomCount; i++) {
                // 循环存入数据
                textView = mBottomNavigationItems.get(i);
                // imageNormal and imagePressed are indexed by i, so each needs at least bottomCount
                // entries; items past the labels keep their text.
                if (imageNormal.length != 0 && imagePressed.length != 0) {
                    // The shared bean is refilled for item i and passed to setIconTop before the
                    // next pass changes it. The badge set through setShowRedDot is not reset, so
                    // every item receives it along with its index.
                    iConRedDotBean.setNormalImageResources(imageNormal[i]);
                    iConRedDotBean.setPressedImageResources(imagePressed[i]);
                    iConRedDotBean.setNormalFont(textNormal);
                    iConRedDotBean.setPressedFont(textSelect);
                    if (mLabels != null && i < mLabels.length) {
                        textView.setText(mLabels[i]);
                    }
                    // Only the item at currentPosition, set through initToPosition before this
                    // call, starts in the pressed state.
                    iConRedDotBean.setSelectState(i == currentPosition);
                    textView.setIconTop(iConRedDotBean, i, imageWidth);
                    if (itemBackground != 0) {
                        textView.setBackgroundResource(itemBackground);
                    }
                }
                // 定位
                switch (location) {
                    case LEFT:
                        textView.setPadding(pad, 0, 0, 0);
                        break;
                    case TOP:
                        textView.setPadding(0, pad, 0, 0);
                        break;
                    case RIGHT:
                        textView.setPadding(0, 0, pad, 0);
                        break;
                    case BOTTOM:
                        textView.setPadding(0, 0, 0, pad);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 功能：回去当前选中的按钮位置
     *
     * @param
     * @return int
     */
    public int getCurrentSelectedPosition() {
        return currentPosition;
    }

    /**
     * 功能：底部菜单图片宽度
     *
     * @param imageWidth dp值
     * @return
     */
    public NavigationMenuBar setImageWidth(int imageWidth) {
        // Stored in pixels from a dp argument; e.g. 25dp at density 2 gives 50. Items pick it up
        // at the next builder, tab switch or refreshRedDot.
        this.imageWidth = ScreenUtils.dpToPx(getResources(), imageWidth);
        return this;
    }

    /**
     * 功能：设置底部菜单背景色
     *
     * @param bottomMenuBackgroundColor
     * @return
     */
    public NavigationMenuBar setBottomMenuBackgroundColor(int bottomMenuBackgroundColor) {
        // Unlike the other setters, this one also applies the colour at once.
        this.bgColor = bottomMenuBackgroundColor;
        this.setBackgroundColor(bgColor);
        return this;
    }

    /**
     * 功能：调底部图片和文字默认显示模式
     *
     * @param location 位置(0左1上2右3下)
     * @param padding  dp值
     * @return
     */
    public NavigationMenuBar setFontPadding(int location, int padding) {
        // Only stored; builder reads both when it sets each item's padding, so call this before
        // builder.
        this.location = location;
        this.paddingSize = padding;
        return this;
    }

    /**
     * 功能：设置底部菜单背景
     *
     * @param bottomMenuItemBackgroundDrawable
     * @return
     */
    public NavigationMenuBar setBottomMenuItemBackgroundDrawable(int bottomMenuItemBackgroundDrawable) {
        this.itemBackground = bottomMenuItemBackgroundDrawable;
        return this;
    }

    /**
     * 功能：底部导航文字
     *
     * @param name
     * @return
     */
    public NavigationMenuBar setBottomNameResource(CharSequence[] name) {
        // name must not be null, since its length is read below.
        mLabels = name;
        // This changes bottomCount but adds or removes no item views, so names past the items are
        // left out. builder reads mBottomNavigationItems.get(i) for each i below this count.
        bottomCount = Math.min(name.length, mBottomNavigationItems.size());
        return this;
    }

    /**
     * 功能：设置底部导航图片资源
     *
     * @param normal  常态
     * @param pressed 选中态
     * @return
     */
    public NavigationMenuBar setImageResource(int[] normal, int[] pressed) {
        // The arrays are kept by reference, so later changes to them show at the next icon update.
        imageNormal = normal;
        imagePressed = pressed;
        return this;
    }

    /**
     * 功能：显示角标
     *
     * @param badgeBean
     * @return
     */
    public NavigationMenuBar setShowRedDot(BadgeBean badgeBean) {
        // Only stores the badge on the shared bean; items show it the next time builder, a tab
        // switch or refreshRedDot passes the bean to setIconTop.
        iConRedDotBean.setBadgeBean(badgeBean);
        return this;
    }

    /**
     * 功能：设置当前选中的位置
     *
     * @param position
     * @return
     */
    public NavigationMenuBar initToPosition(int position) {
        // Changes no icons and calls no listener; builder uses the value to mark the starting
        // item, and later taps are compared against it.
        this.currentPosition = position;
        return this;
    }

    /**
     * 功能：刷新底部导航
     *
     * @param
     * @return
     */
    public void refreshRedDot() {
        // Redraws only the selected item, in the pressed state, with whatever badge the shared
        // bean now holds; like getIConRedDotBean, this needs both image arrays set.
        if (mBottomNavigationItems != null && mBottomNavigationItems.size() > 0) {
            IconTextView tvBottomNavigation = mBottomNavigationItems.get(currentPosition);
            IConRedDotBean redDotBean = getIConRedDotBean(currentPosition, true);
            tvBottomNavigation.setIconTop(redDotBean, currentPosition, imageWidth);
        }
    }

    /**
     * 功能：获取底部导航对象
     *
     * @param position
     * @param selected
     * @return IConRedDotBean
     */
    private IConRedDotBean getIConRedDotBean(int position, boolean selected) {
        // Rewrites the shared bean and returns that same instance, so the result holds only until
        // the next call; position must index both image arrays.
        iConRedDotBean.setNormalImageResources(imageNormal[position]);
        iConRedDotBean.setPressedImageResources(imagePressed[position]);
        iConRedDotBean.setSelectState(selected);
        return iConRedDotBean;
    }

    /**
     * 功能：解除页面监听
     *
     * @param
     * @return void
     */
    public void unBindListener() {
        // After this, taps still swap icons and move currentPosition, with no callback.
        onTabSelectedListener = null;
    }

    /**
     * 事件
     */
    public interface OnTabSelectedListener {
        /**
         * newPosition is the tapped index; oldPosition is the index selected before the tap.
         */
        void onTabSelected(int newPosition, int oldPosition);
    }

    /**
     * Replaces any earlier listener; passing null has the same effect as unBindListener.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }
}

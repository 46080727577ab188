/*
 * Builds a horizontal title bar from three IconTextView children: back/left at index 0, title at 1
 * and right at 2, sized by weights 1, 2 and 1. Appearance fields come from XML attributes in init
 * or from chained setters. initLayout creates the children once, at construction, from the fields
 * as they stand at that moment. The value setters only store fields, so build() must run
 * afterwards to copy them onto the children. The click-listener and visibility setters act on the
 * children at once.
 */
package com.melbenia.apputil.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.ScreenUtils;

public class TitleBarLayout extends LinearLayout {

    /**
     * Size of the left icon in dp; build() and initLayout pass on only the width.
     */
    public int mWidth, mHeight;

    public int textTitleColor;
    public String titleName;
    public String titleRightName;
    public String titleLeftName;
    public int titleLeftColor;
    public int titleRightColor;
    public int backgroundColor;
    /**
     * Title text size in sp; sideFontSize is the shared size for the left and right texts.
     */
    public int titleBarFontSize;
    public int sideFontSize;
    public Drawable backgroundResource;
    /**
     * Each location takes one of TOP, RIGHT, BOTTOM or LEFT and chooses which side of a child gets
     * the padding size, which is given in dp.
     */
    public int leftLocation, leftPaddingSize, rightLocation, rightPaddingSize;

    public static final int TOP = 1, RIGHT = 2, BOTTOM = 3, LEFT = 0;

    /**
     * These are child indexes and match the order in which initLayout adds the views.
     */
    public static final int TITLE_BAR_TITLE = 1, TITLE_BAR_BACK = 0, TITLE_BAR_RIGHT = 2;

    public int imageSrc;

    /**
     * Skips attribute reading, so initLayout runs with Java defaults: every color is 0, which as
     * an ARGB int is fully transparent, font sizes are 0 and there are no texts.
     */
    public TitleBarLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        textTitleColor = ta.getColor(R.styleable.TitleBarView_title_color, Color.parseColor("#000000"));
        backgroundColor = ta.getColor(R.styleable.TitleBarView_titleBar_background_color, Color.parseColor("#FFFFFF"));
        titleLeftColor = ta.getColor(R.styleable.TitleBarView_titleLeft_font_color, Color.parseColor("#000000"));
        titleRightColor = ta.getColor(R.styleable.TitleBarView_titleRight_font_color, Color.parseColor("#000000"));
        // A default of 0 leaves the size at zero unless set by attribute or setter. Font sizes are
        // kept in sp and the icon size in dp, the units build() and the setters use.
        titleBarFontSize = Math.round(ta.getDimension(R.styleable.TitleBarView_titleBar_font_size, 0) / getResources().getDisplayMetrics().scaledDensity);
        // Example of the same conversion: 48 px at a scaled density of 3 gives 16 sp.
        sideFontSize = Math.round(ta.getDimension(R.styleable.TitleBarView_titleRight_font_size, 0) / getResources().getDisplayMetrics().scaledDensity);
        titleName = ta.getString(R.styleable.TitleBarView_title_name);
        titleRightName = ta.getString(R.styleable.TitleBarView_titleRight_name);
        titleLeftName = ta.getString(R.styleable.TitleBarView_titleLeft_name);
        // Converts px to dp; for example, 72 px at density 3 gives 24 dp.
        mWidth = Math.round(ta.getDimension(R.styleable.TitleBarView_titleLeft_imageWidth, 0) / getResources().getDisplayMetrics().density);
        mHeight = Math.round(ta.getDimension(R.styleable.TitleBarView_titleLeft_imageHeight, 0) / getResources().getDisplayMetrics().density);
        // A value of 0 means no icon; both layout paths check for it.
        imageSrc = ta.getResourceId(R.styleable.TitleBarView_titleLeft_drawable_src, 0);

        ta.recycle();
        initLayout(context);
    }

    /**
     * Replaces all four paddings of the view with padding on a single side; a location outside the
     * four constants leaves the padding unchanged. With both fields at their default of 0, this
     * selects LEFT with padding 0, which clears the view's padding.
     */
    private void setFontPaddingLocation(IconTextView view, int location, int paddingSize) {
        int padding = ScreenUtils.dpToPx(getResources(), paddingSize);
        switch (location) {
            case RIGHT:
                view.setPadding(0, 0, padding, 0);
                break;

            case TOP:
                view.setPadding(0, padding, 0, 0);
                break;

            case BOTTOM:
                view.setPadding(0, 0, 0, padding);
                break;

            case LEFT:
                view.setPadding(padding, 0, 0, 0);
                break;
        }

    }

    /**
     * Reapplies stored fields to existing children. Setters only store values, so call this after
     * them. Font sizes are in sp here as in initLayout.
     */
    public void build() {
        int childCount = getChildCount();
        IconTextView textView;
        for (int i = 0; i < childCount; i++) {
            textView = (IconTextView) getChildAt(i);
            switch (i) {
                case TITLE_BAR_BACK:
                    textView.setTextColor(titleLeftColor);
                    textView.setText(titleLeftName);
                    textView.setTextSize(sideFontSize);
                    // Here the icon also needs a positive width, whereas initLayout checks only
                    // the resource id.
                    if (imageSrc != 0 && mWidth > 0) {
                        textView.setIconDrawable(imageSrc, mWidth, 0);
                    }
                    setFontPaddingLocation(textView, leftLocation, leftPaddingSize);
                    break;
                case TITLE_BAR_TITLE:
                    textView.setTextColor(textTitleColor);
                    textView.setTextSize(titleBarFontSize);
                    textView.setText(convertString(titleName));
                    break;
                case TITLE_BAR_RIGHT:
                    textView.setTextColor(titleRightColor);
                    textView.setText(convertString(titleRightName));
                    textView.setTextSize(sideFontSize);
                    setFontPaddingLocation(textView, rightLocation, rightPaddingSize);
                    break;
                default:
                    break;
            }
        }
        // A drawable set through setTitleBarBackground takes precedence over the color.
        if (backgroundResource != null) {
            setBackground(backgroundResource);
        } else {
            setBackgroundColor(backgroundColor);
        }

    }

    public String convertString(String name) {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Reads the title child's displayed text rather than titleName, so a name that has been set
     * but not yet built is not returned.
     */
    public String getTitleName() {
        IconTextView textView = (IconTextView) getChildAt(TITLE_BAR_TITLE);
        return textView.getText().toString().trim();
    }

    /**
     * Adds the three children without removing any, so calling it again adds more; build() is the
     * path for refreshing them.
     */
    public void initLayout(Context context) {
        setOrientation(HORIZONTAL);
        // Applies only the color field; a drawable background is applied by build().
        setBackgroundColor(backgroundColor);
        for (int i = 0; i < 3; i++) {
            IconTextView view = new IconTextView(context);
            view.setTag(i);
            switch (i) {
                case TITLE_BAR_TITLE:
                    view.setGravity(Gravity.CENTER);
                    view.setTextColor(textTitleColor);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleBarFontSize);
                    view.setText(convertString(titleName));
                    // Weight 2 against 1 and 1 gives the title half the width and each side a
                    // quarter.
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
                    break;
                case TITLE_BAR_BACK:
                    view.setTextColor(titleLeftColor);
                    view.setText(titleLeftName);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sideFontSize);
                    view.setGravity(Gravity.CENTER);
                    if (imageSrc != 0) {
                        view.setIconDrawable(imageSrc, mWidth, 0);
                    }
                    setFontPaddingLocation(view, leftLocation, leftPaddingSize);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    break;
                case TITLE_BAR_RIGHT:
                    view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    view.setTextColor(titleRightColor);
                    view.setText(convertString(titleRightName));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sideFontSize);
                    setFontPaddingLocation(view, rightLocation, rightPaddingSize);
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    break;
                default:
                    break;
            }
            addView(view);
        }
        // The bar sets its own layout params: full width and a fixed height of 50 dp converted to
        // pixels.
        int height = ScreenUtils.dpToPx(getResources(), 50);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public TitleBarLayout setFontRightPadding(int rightLocation, int rightPaddingSize) {
        this.rightLocation = rightLocation;
        this.rightPaddingSize = rightPaddingSize;
        return this;
    }

    public TitleBarLayout setFontLeftPadding(int leftLocation, int leftPaddingSize) {
        this.leftLocation = leftLocation;
        this.leftPaddingSize = leftPaddingSize;
        return this;
    }

    /**
     * The argument is a color resource id, resolved immediately; the other color setters work the
     * same way.
     */
    public TitleBarLayout setTitleRightFontColor(int rightFontColor) {
        this.titleRightColor = getResources().getColor(rightFontColor);
        return this;
    }

    public TitleBarLayout setTitleBarTitleColor(int textTitleColor) {
        this.textTitleColor = getResources().getColor(textTitleColor);
        return this;
    }

    public TitleBarLayout setTitleBarTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public TitleBarLayout setTitleBarRightName(String rightName) {
        this.titleRightName = rightName;
        return this;
    }

    public TitleBarLayout setTitleBarBackName(String backName) {
        this.titleLeftName = backName;
        return this;
    }

    public TitleBarLayout setTitleBarBackgroundColor(int backgroundColor) {
        this.backgroundColor = getResources().getColor(backgroundColor);
        return this;
    }

    /**
     * Sets the side font size used by the left and right texts, in sp; the title size has its own
     * setter.
     */
    public TitleBarLayout setTitleBarFontSize(int fontSize) {
        this.sideFontSize = fontSize;
        return this;
    }

    public TitleBarLayout setTitleBarTitleFontSize(int fontSize) {
        this.titleBarFontSize = fontSize;
        return this;
    }

    public TitleBarLayout setTitleBarBackFontColor(int leftFontColor) {
        this.titleLeftColor = getResources().getColor(leftFontColor);
        return this;
    }

    public TitleBarLayout setTitleBarBackDrawableLeftSrc(int imageSrc) {
        this.imageSrc = imageSrc;
        return this;
    }

    /**
     * mHeight is stored here, but build() passes only the width to the icon.
     */
    public TitleBarLayout setBackDrawableLeftWidthHeight(int mWidth, int mHeight) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        return this;
    }

    /**
     * Acts on the existing child immediately, so no build() call is needed.
     */
    public TitleBarLayout setTitleBarBackOnClickListener(OnClickListener listener) {
        IconTextView backTextView = (IconTextView) getChildAt(TITLE_BAR_BACK);
        backTextView.setOnClickListener(listener);
        return this;
    }

    public TitleBarLayout setTitleBarRightOnClickListener(OnClickListener listener) {
        IconTextView rightTextView = (IconTextView) getChildAt(TITLE_BAR_RIGHT);
        rightTextView.setOnClickListener(listener);

        return this;
    }

    /**
     * Takes a View visibility constant and applies it immediately.
     */
    public TitleBarLayout setTitleBarRightVisible(int visibility) {
        IconTextView rightTextView = (IconTextView) getChildAt(TITLE_BAR_RIGHT);
        rightTextView.setVisibility(visibility);
        return this;
    }

    /**
     * Only stores the drawable; build() applies it.
     */
    public TitleBarLayout setTitleBarBackground(Drawable drawable) {
        this.backgroundResource = drawable;
        return this;
    }
}

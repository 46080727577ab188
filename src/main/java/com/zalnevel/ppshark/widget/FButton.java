/*
 * Button whose background is built in code. refreshBackground makes a StateListDrawable of three
 * rounded GradientDrawables: gray when disabled, a darker buttonColor when pressed, and
 * buttonColor otherwise, all with cornerRadius. The three-argument constructor reads fButtonColor
 * and fCornerRadius from XML over the defaults. It sets a default text color list, then builds the
 * background. A later change to buttonColor or cornerRadius shows only after refreshBackground is
 * called again.
 */
package com.zalnevel.ppshark.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalnevel.ppshark.R;

/**
 * 扁平圆角按钮：背景为 fButtonColor 的圆角矩形，按下时颜色加深，不可用时变灰。
 * 布局没有给 android:textColor 时文字为白色（不可用时深灰）。
 */
public class FButton extends Button {

    public static final int DEFAULT_BUTTON_COLOR = 0xFF1976D2;
    public static final int DISABLED_BUTTON_COLOR = 0xFFE0E0E0;

    public int buttonColor = DEFAULT_BUTTON_COLOR;
    /**
     * 圆角半径，单位 px
     */
    public float cornerRadius;

    public FButton(Context context) {
        this(context, null);
    }

    public FButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default radius is 6dp, which is 12px at density 2.0; an fCornerRadius attribute
        // replaces it.
        cornerRadius = 6 * getResources().getDisplayMetrics().density;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FButton, defStyle, 0);
        buttonColor = array.getColor(R.styleable.FButton_fButtonColor, buttonColor);
        cornerRadius = array.getDimension(R.styleable.FButton_fCornerRadius, cornerRadius);
        array.recycle();
        // Only a textColor written on the layout tag itself counts, because this reads the raw XML
        // attribute value.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            // The disabled set comes first because a ColorStateList takes the first matching
            // entry, and the empty set matches any state.
            setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{0xFF757575, Color.WHITE}));
        }
        setAllCaps(false);
        refreshBackground();
    }

    /**
     * 按状态生成背景：不可用、按下、普通
     */
    public void refreshBackground() {
        // Order matters because StateListDrawable picks the first matching entry. Disabled
        // therefore wins over pressed, and the empty catch-all must be added last.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, createShape(DISABLED_BUTTON_COLOR));
        background.addState(new int[]{android.R.attr.state_pressed}, createShape(darken(buttonColor)));
        background.addState(new int[]{}, createShape(buttonColor));
        setBackground(background);
    }

    public GradientDrawable createShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /**
     * 颜色亮度降到 80%
     */
    public static int darken(int color) {
        // Scales the HSV value by 0.8 and keeps hue, saturation and alpha. For example, 0xFF1976D2
        // has RGB (25, 118, 210); it becomes about (20, 94, 168).
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}

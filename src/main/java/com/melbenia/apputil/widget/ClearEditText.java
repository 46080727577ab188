/*
 * Edit text whose right-side compound drawable acts as a clear button. The constructor picks the
 * icon (the end drawable, then the right drawable, then a platform clear icon sized to the text)
 * and keeps it in clearDrawable. updateClearIcon shows it only while the field is focused and
 * non-empty, and it runs on every text and focus change. A touch released over the icon's
 * horizontal span empties the text, and onTextChanged then hides the icon again.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 图标取布局里的 drawableRight / drawableEnd，没有时用系统的清除图标。
 */
public class ClearEditText extends EditText {

    /**
     * 清除图标，构造结束前为 null
     */
    public Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the end slot in the relative array and the right slot in the plain one; the
        // relative array is checked first, so drawableEnd wins over drawableRight.
        Drawable drawable = getCompoundDrawablesRelative()[2];
        if (drawable == null) {
            drawable = getCompoundDrawables()[2];
        }
        if (drawable == null) {
            drawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // 图标与文字等高
            int size = (int) getTextSize();
            drawable.setBounds(0, 0, size, size);
        } else if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        clearDrawable = drawable;
        updateClearIcon();
    }

    /**
     * 只有获得焦点且有内容时显示清除图标
     */
    public void updateClearIcon() {
        // The super constructor can reach onTextChanged or onFocusChanged before clearDrawable is
        // assigned; this return covers that window.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在右侧图标上时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone runs from the icon's width inside the right padding up to that padding;
            // e.g. width 300, right padding 16 and a 48 px icon accept x from 236 to 284.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Carries the settings for a tab bar: titles, two type arrays, the selected index, text colors and
 * sizes, indicator color and height, bold and scroll flags, and a ViewPager. The nested Builder
 * starts with defaults: position 0, sizes 15 and 13, indicator height 2, and parsed hex colors.
 * Its setters each assign one field and return the builder for chaining. build() copies every
 * field into a new bean. After that, only position and title can be changed through setters.
 */
package com.melbenia.apputil.widget.config;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.melbenia.apputil.utils.StringUtil;

public class TabBarItemBean {
    /**
     * Holds the same array that was passed to the builder, so edits to that array after build show
     * through here.
     */
    public String[] title;//tab title 显示
    public String[] type;
    /**
     * Filled by the Integer[] overload of setTabBarPressedType, while type is filled by the
     * String[] overload.
     */
    public Integer[] barType;
    /**
     * This field and title are the only ones with setters, so they are the values that can be
     * updated on an already built bean.
     */
    public int position;//默认条目选中
    public int fontNormalColor;//默认颜色
    public int fontPressedColor;//选中颜色
    public int indicatorColor;
    public float selectFontSize;
    public float unSelectFontSize;
    public int indicatorHeight;
    public boolean isTitleBold;
    public boolean isScrolled;
    public ViewPager viewPager;

    public TabBarItemBean(Builder builder) {
        this.position = builder.position;
        this.barType = builder.barType;
        this.type = builder.type;
        this.title = builder.title;
        this.fontNormalColor = builder.fontNormalColor;
        this.fontPressedColor = builder.fontPressedColor;
        this.indicatorColor = builder.indicatorColor;
        this.indicatorHeight = builder.indicatorHeight;
        this.isScrolled = builder.isScrolled;
        this.viewPager = builder.viewPager;
        this.selectFontSize = builder.selectFontSize;
        this.unSelectFontSize = builder.unSelectFontSize;
        this.isTitleBold = builder.isTitleBold;
    }

    public Integer[] getBarType() {
        return barType;
    }

    public int getFontNormalColor() {
        return fontNormalColor;
    }

    public int getFontPressedColor() {
        return fontPressedColor;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getPosition() {
        return position;
    }

    public float getSelectFontSize() {
        return selectFontSize;
    }

    /**
     * Returns the String[] as a CharSequence[] through array covariance, so storing a non-String
     * CharSequence into the result throws ArrayStoreException.
     */
    public CharSequence[] getTitle() {
        return title;
    }

    public String[] getType() {
        return type;
    }

    public float getUnSelectFontSize() {
        return unSelectFontSize;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isScrolled() {
        return isScrolled;
    }

    public boolean isTitleBold() {
        return isTitleBold;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String[] title) {
        this.title = title;
    }

    public static class Builder {

        public String[] title;//tab title 显示
        public String[] type;
        public Integer[] barType;
        public int position = 0;//默认条目选中
        /**
         * Parsed when each Builder is created. A six-digit hex gives a fully opaque color, so
         * #242D34 becomes 0xFF242D34.
         */
        public int fontNormalColor = Color.parseColor("#242D34");//默认颜色
        public int fontPressedColor = Color.parseColor("#F86A6A");//选中颜色
        public int indicatorColor = Color.parseColor("#F86A6A");
        /**
         * The size values are stored as given; no unit conversion is applied here.
         */
        public float selectFontSize = 15;
        public float unSelectFontSize = 13;
        public int indicatorHeight = 2;
        public boolean isTitleBold;
        public boolean isScrolled;
        public ViewPager viewPager;

        /**
         * Copies all thirteen fields into a new bean; the arrays and the ViewPager are shared by
         * reference, not duplicated.
         */
        public TabBarItemBean build() {
            return new TabBarItemBean(this);
        }

        /**
         * 默认选中
         */
        public Builder setSelectPosition(int selectposition) {
            this.position = selectposition;
            return this;
        }

        /**
         * 设置下方指示器颜色
         * [#F86A6A]
         */
        public Builder setTabBarIndicatorColor(String indicatorColor) {
            // When StringUtil.isEmpty accepts the input, the default hex is used instead. An empty
            // argument therefore resets the color to #F86A6A rather than reaching parseColor.
            if (StringUtil.isEmpty(indicatorColor)) {
                indicatorColor = "#F86A6A";
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, for
            // example F86A6A without the leading #. In that case the field keeps its previous
            // value.
            this.indicatorColor = Color.parseColor(indicatorColor);
            return this;
        }

        /**
         * 设置指示器层高
         * [2]
         */
        public Builder setTabBarIndicatorHeight(int indicatorHeight) {
            this.indicatorHeight = indicatorHeight;
            return this;
        }


        /**
         * 设置默认文字颜色
         * [#242D34]
         */
        public Builder setTabBarNormalColor(String normalFontColor) {
            // Uses the same fallback as the indicator color, with #242D34 as the default.
            if (StringUtil.isEmpty(normalFontColor)) {
                normalFontColor = "#242D34";
            }
            this.fontNormalColor = Color.parseColor(normalFontColor);
            return this;
        }

        /**
         * 设置选中文字颜色
         * [#F86A6A]
         */
        public Builder setTabBarPressedColor(String pressedFontColor) {
            // Falls back to #F86A6A, the same default the indicator color uses.
            if (StringUtil.isEmpty(pressedFontColor)) {
                pressedFontColor = "#F86A6A";
            }
            this.fontPressedColor = Color.parseColor(pressedFontColor);
            return this;
        }

        /**
         * 设置类型
         */
        public Builder setTabBarPressedType(String[] type) {
            // Which field changes depends on the array type passed: a String[] goes to type, while
            // the Integer[] overload below goes to barType.
            this.type = type;
            return this;
        }

        /**
         * 设置TabBar 的类型
         */
        public Builder setTabBarPressedType(Integer[] type) {
            this.barType = type;
            return this;
        }

        /**
         * 设置是否可滚动
         */
        public Builder setTabBarScrolled(boolean scrolled) {
            this.isScrolled = scrolled;
            return this;
        }

        /**
         * 设置默认选中字体大小
         * 15f
         */
        public Builder setTabBarSelectFontSize(float selectSize) {
            this.selectFontSize = selectSize;
            return this;
        }

        /**
         * 设置 tabBar 标题
         */
        public Builder setTabBarTitle(String[] barTitle) {
            this.title = barTitle;
            return this;
        }

        /**
         * 设置tab条目的字体加粗
         * false [false 正常字体，true 加粗字体]
         */
        public Builder setTabBarTitleBold(boolean titleBold) {
            this.isTitleBold = titleBold;
            return this;
        }

        /**
         * 默认未被选中字体大小
         * 13f
         */
        public Builder setTabBarUnSelectFontSize(float noSelectSize) {
            this.unSelectFontSize = noSelectSize;
            return this;
        }

        /**
         * 设置TabBar 绑定的ViewPager
         * null
         */
        public Builder setTabBarViewPager(ViewPager viewPager) {
            // The reference is kept as is; null is both the default and an accepted value.
            this.viewPager = viewPager;
            return this;
        }

    }
}

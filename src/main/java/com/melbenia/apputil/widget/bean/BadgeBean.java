/*
 * Holds the settings for one badge: whether the red dot shows, its radius, color string,
 * alignment, count and position. It can be built in two ways. The no-argument constructor plus
 * setters fill the fields one at a time. Alternatively, the nested Builder collects values through
 * chained calls and build() copies them all into a new bean at once. The bean and the builder both
 * start the radius at 5, so the two paths agree on that default.
 */
package com.melbenia.apputil.widget.bean;

/**
 * @Description: 徽标显示的bean
 */
public class BadgeBean {

    public boolean isShowRedDrawable;//小红点显示隐藏
    /**
     * Starts at 5, the same default the Builder uses, so a bean from either constructor has radius
     * 5 until it is set.
     */
    public int redDotRadius = 5;//小红点半径
    public String redDotColor;//小红点颜色
    /**
     * No setter exists for this field, so after construction it changes only by writing the public
     * field directly.
     */
    public int gravity;//小红点对齐方式
    public int badgeCount;//小红点显示角标
    public int redDotPosition;//小红点显示位置

    /**
     * Leaves every field at its declared default: dot hidden, radius 5, null color, and zero for
     * gravity, count and position.
     */
    public BadgeBean() {
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getGravity() {
        return gravity;
    }

    public String getRedDotColor() {
        return redDotColor;
    }

    public int getRedDotRadius() {
        return redDotRadius;
    }

    public int getRedDotPosition() {
        return redDotPosition;
    }

    public boolean isShowRedDrawable() {
        return isShowRedDrawable;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setRedDotColor(String redDotColor) {
        this.redDotColor = redDotColor;
    }

    public void setRedDotRadius(int redDotRadius) {
        this.redDotRadius = redDotRadius;
    }

    public void setRedDotPosition(int redDotPosition) {
        this.redDotPosition = redDotPosition;
    }

    public void setShowRedDrawable(boolean showRedDrawable) {
        isShowRedDrawable = showRedDrawable;
    }

    @Override
    public String toString() {
        // The text covers visibility, radius, position and color only; badgeCount and gravity are
        // not included.
        return "isShow:" + isShowRedDrawable + "->-> redDotRadius:" + redDotRadius + "->->redDotTotPosition:" + redDotPosition + "->->redDotColor:" + redDotColor;
    }

    /**
     * Copies all six builder fields at once, so builder changes made after this call do not reach
     * the new bean.
     */
    public BadgeBean(Builder builder) {
        this.isShowRedDrawable = builder.isShowRedDrawable;
        this.redDotColor = builder.redDotColor;
        this.redDotRadius = builder.redDotRadius;
        this.redDotPosition = builder.redDotPosition;
        this.badgeCount = builder.badgeCount;
        this.gravity = builder.gravity;
    }

    /**
     * Each setter assigns one field and returns this builder for chaining. build() can be called
     * repeatedly, and each call yields a separate bean holding the values current at that moment.
     */
    public static class Builder {
        public boolean isShowRedDrawable;//小红点显示隐藏
        public int redDotRadius = 5;//小红点半径
        public String redDotColor;//小红点颜色
        public int redDotPosition;//小红点显示位置
        public int badgeCount;//小红点显示角标
        public int gravity;//小红点对齐方式

        /**
         * 初始化 bean
         */
        public BadgeBean build() {
            return new BadgeBean(this);
        }


        /**
         * 设置角标对齐方式
         */
        public Builder setBadgeGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置角标显示 数字
         */
        public Builder setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
            return this;
        }

        /**
         * 设置是否显示小红点
         * true 显示小红点
         */
        public Builder setBadgeShow(boolean isShow) {
            isShowRedDrawable = isShow;
            return this;
        }

        /**
         * 设置小红点位置
         */
        public Builder setBadgePosition(int redDotPosition) {
            this.redDotPosition = redDotPosition;
            return this;
        }

        /**
         * 设置小红点颜色
         */
        public Builder setBadgeColor(String redDotColor) {
            this.redDotColor = redDotColor;
            return this;
        }

        /**
         * 设置小红点半径
         */
        public Builder setBadgeRadius(int redDotRadius) {
            this.redDotRadius = redDotRadius;
            return this;
        }


    }

}

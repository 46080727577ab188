/*
 * Holds rounding and border settings for image loading. The nested Builder's chainable setters
 * each return the builder, and build passes it to the constructor, which copies its values field
 * by field. CornerTransform reads the radius, border width and colour, the overlay flag and the
 * four corner flags through the getters.
 */
package com.zalnevel.ppshark.widget.glide;

import android.graphics.Color;

/**
 * 图片加载参数配置类
 * 配置圆角 边框等属性
 */

public class GlideImageConfig {
    /**
     * Radius in output pixels, before CornerTransform scales it to the crop.
     */
    public int radius;
    public int mBorderColor;
    /**
     * CornerTransform uses this both as the inset of the image and as the stroke width.
     */
    public int mBorderWidth;
    public boolean mBorderOverlay;
    public boolean mBorderHeadOverlay;
    public boolean isRoundOverlay;
    /**
     * true keeps that corner rounded in non-overlay mode; false squares it.
     */
    public boolean leftTop;
    public boolean rightTop;
    public boolean leftBottom;
    public boolean rightBottom;


    /**
     * Values are copied, so later changes to the builder leave this config as it was.
     */
    public GlideImageConfig(Builder builder) {
        radius = builder.radius;
        mBorderColor = builder.mBorderColor;
        mBorderWidth = builder.mBorderWidth;
        mBorderOverlay = builder.mBorderOverlay;
        leftTop = builder.leftTop;
        rightTop = builder.rightTop;
        leftBottom = builder.leftBottom;
        rightBottom = builder.rightBottom;
        mBorderHeadOverlay = builder.mBorderHeadOverlay;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public int getRadius() {
        return radius;
    }


    public boolean isBorderOverlay() {
        return mBorderOverlay;
    }


    public boolean isLeftBottom() {
        return leftBottom;
    }

    public boolean isLeftTop() {
        return leftTop;
    }

    public boolean isRightBottom() {
        return rightBottom;
    }

    public boolean isRightTop() {
        return rightTop;
    }

    public boolean isBorderHeadOverlay() {
        return mBorderHeadOverlay;
    }


    /**
     * Defaults are radius 2, a white border 2 wide, overlay off and every corner flag false, so a
     * default config drawn by CornerTransform gets four square corners.
     */
    public static class Builder {
        public int radius = 2;

        public int mBorderColor = Color.WHITE;

        public int mBorderWidth = 2;

        public boolean mBorderOverlay = false;

        public boolean mBorderHeadOverlay = false;

        public boolean leftTop = false;

        public boolean rightTop = false;

        public boolean leftBottom = false;

        public boolean rightBottom = false;


        public Builder() {
        }

        /**
         * Sets the radius used in both overlay and non-overlay drawing.
         */
        public Builder setOverlayRadius(int radius) {
            this.radius = radius;

            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.mBorderColor = borderColor;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            this.mBorderWidth = borderWidth;
            return this;
        }

        public Builder setBorderOverlay(boolean overlay) {
            this.mBorderOverlay = overlay;
            return this;
        }

        public Builder setBorderHeadOverlay(boolean overlay) {
            this.mBorderHeadOverlay = overlay;
            return this;
        }

        public Builder setOverlayLeftTop(boolean leftTop) {
            this.leftTop = leftTop;
            return this;
        }

        public Builder setOverlayRightTop(boolean rightTop) {
            this.rightTop = rightTop;
            return this;
        }

        public Builder setOverlayLeftBottom(boolean leftBottom) {
            this.leftBottom = leftBottom;
            return this;
        }

        public Builder setOverlayRightBottom(boolean rightBottom) {
            this.rightBottom = rightBottom;
            return this;
        }

        /**
         * Each call returns a new config from the builder's current values.
         */
        public GlideImageConfig build() {
            return new GlideImageConfig(this);
        }
    }
}

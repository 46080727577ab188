package com.melbenia.apputil.widget.config;

import android.graphics.Color;

/**
 * 圆角/圆形/边框配置类
 */
public class GlideImageConfig {
    /**
     * The fields are public and this class has no setters, so any change after build must be a
     * direct field write.
     */
    public int radius;
    /**
     * The Border width.
     */
    public int mBorderWidth;
    /**
     * The Border color.
     */
    public int mBorderColor;

    /**
     * The Border overlay.
     */
    public boolean mBorderOverlay;
    /**
     * The corner flags all default to false in the Builder. Each is set only by its matching
     * setOverlay call.
     */
    public boolean leftTop;
    public boolean rightTop;
    public boolean leftBottom;
    public boolean rightBottom;

    /**
     * Copies every Builder value. All of them are primitives, so the config is a snapshot and
     * later Builder calls do not change it.
     */
    public GlideImageConfig(Builder builder) {
        this.radius = builder.radius;
        this.mBorderColor = builder.mBorderColor;
        this.mBorderWidth = builder.mBorderWidth;
        this.mBorderOverlay = builder.mBorderOverlay;
        this.leftTop = builder.leftTop;
        this.rightTop = builder.rightTop;
        this.leftBottom = builder.leftBottom;
        this.rightBottom = builder.rightBottom;
    }

    /**
     * Gets border color.
     *
     * @return the border color
     */
    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * Gets border width.
     *
     * @return the border width
     */
    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * Gets radius.
     *
     * @return the radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * Is border overlay boolean.
     *
     * @return the boolean
     */
    public boolean isBorderOverlay() {
        return mBorderOverlay;
    }

    /**
     * Is left bottom boolean.
     *
     * @return the boolean
     */
    public boolean isLeftBottom() {
        return leftBottom;
    }

    /**
     * Is left top boolean.
     *
     * @return the boolean
     */
    public boolean isLeftTop() {
        return leftTop;
    }

    /**
     * Is right bottom boolean.
     *
     * @return the boolean
     */
    public boolean isRightBottom() {
        return rightBottom;
    }

    /**
     * Is right top boolean.
     *
     * @return the boolean
     */
    public boolean isRightTop() {
        return rightTop;
    }

    /**
     * Defaults are radius 2, border width 2, white border, overlay false and no corner flagged. An
     * untouched Builder still gives border width 2 and a white border color.
     */
    public static class Builder {
        public int radius = 2;
        public int mBorderColor = Color.WHITE;
        public int mBorderWidth = 2;
        public boolean mBorderOverlay = false;
        public boolean leftTop = false;
        public boolean rightTop = false;
        public boolean leftBottom = false;
        public boolean rightBottom = false;

        /**
         * Build glide image config.
         *
         * @return the glide image config
         */
        public GlideImageConfig build() {
            return new GlideImageConfig(this);
        }

        /**
         * Sets border color.
         *
         * @param borderColor the border color
         * @return the border color
         */
        public Builder setBorderColor(int borderColor) {
            this.mBorderColor = borderColor;
            return this;
        }

        /**
         * Sets border overlay.
         *
         * @param borderOverlay the border overlay
         * @return the border overlay
         */
        public Builder setBorderOverlay(boolean borderOverlay) {
            // Only stores the flag. Nothing here ties it to the border width or color.
            this.mBorderOverlay = borderOverlay;
            return this;
        }

        /**
         * Sets border width.
         *
         * @param borderWidth the border width
         * @return the border width
         */
        public Builder setBorderWidth(int borderWidth) {
            this.mBorderWidth = borderWidth;
            return this;
        }

        /**
         * Sets overlay left bottom.
         *
         * @param overlayLeftBottom the overlay left bottom
         * @return the overlay left bottom
         */
        public Builder setOverlayLeftBottom(boolean overlayLeftBottom) {
            // The setOverlay corner setters write the plain corner fields that isLeftBottom and
            // the other corner getters read.
            this.leftBottom = overlayLeftBottom;
            return this;
        }

        /**
         * Sets overlay left top.
         *
         * @param overlayLeftTop the overlay left top
         * @return the overlay left top
         */
        public Builder setOverlayLeftTop(boolean overlayLeftTop) {
            this.leftTop = overlayLeftTop;
            return this;
        }

        /**
         * Sets overlay radius.
         *
         * @param overlayRadius the overlay radius
         * @return the overlay radius
         */
        public Builder setOverlayRadius(int overlayRadius) {
            // Writes radius, the same value getRadius returns. There is no separate overlay
            // radius.
            this.radius = overlayRadius;
            return this;
        }

        /**
         * Sets overlay right bottom.
         *
         * @param overlayRightBottom the overlay right bottom
         * @return the overlay right bottom
         */
        public Builder setOverlayRightBottom(boolean overlayRightBottom) {
            this.rightBottom = overlayRightBottom;
            return this;
        }

        /**
         * Sets overlay right top.
         *
         * @param overlayRightTop the overlay right top
         * @return the overlay right top
         */
        public Builder setOverlayRightTop(boolean overlayRightTop) {
            this.rightTop = overlayRightTop;
            return this;
        }


    }

}

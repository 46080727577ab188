/*
 * Image loading contract over any View type. Overloads load from local paths, resource ids or
 * URLs, optionally at a given size, cropped to a circle with a border, or styled by a
 * GlideImageConfig; the background variants deliver the Bitmap to a Glide SimpleTarget. The last
 * four methods pause and resume requests and release memory.
 */
package com.zalnevel.ppshark.widget.glide;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载框架接口类
 */

public interface ImageLoaderInterface<T extends View> {

    void displayByLocal(String srcPath, T imageView);
    void displayByRes(int resourceId, T imageView);
    void displayByRes(int resourceId, T imageView, int width, int height);
    /**
     * Loads by resource id and hands the decoded Bitmap to the given target.
     */
    void displayByResBackground(int resId, T imageView, SimpleTarget<Bitmap> simpleTarget);
    void displayByResBackground(String url, T imageView, SimpleTarget<Bitmap> simpleTarget);
    void displayCircleImage( String url, T imageView , int mBorderWidth, int mBorderColor);
    void displayCircleImage( int drawableId, T imageView , int mBorderWidth, int mBorderColor);
    void displayImage(String srcPath, T imageView);
    void displayImage(String url, T imageView, int width, int height);
    void displayImage(int drawableId, T imageView, GlideImageConfig imageConfig);
    void displayImage(String srcPath, T imageView, GlideImageConfig imageConfig);
    void displayImage(String url, T imageView, int width, int height, GlideImageConfig imageConfig);
    void displayImageNoTransition(String srcPath, T imageView);

    void pauseRequests();
    void resumeRequests();
    void clearMemory();
    void trimMemory(int level);

}

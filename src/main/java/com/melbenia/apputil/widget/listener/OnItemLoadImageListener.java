/*
 * Callbacks for loading an item's image from a URL with a Glide config and for handling a tap on
 * an item by position.
 */
package com.melbenia.apputil.widget.listener;

import android.view.View;
import android.widget.ImageView;

import com.melbenia.apputil.widget.config.GlideImageConfig;

public interface OnItemLoadImageListener {
    void loadImageView(ImageView imageView, String url, GlideImageConfig config);

    void onItemClick(View view, int position);
}

/*
 * Wires an ImageAdapter.ViewHolder to its layout by finding the background image by id in source
 * and storing it in the holder. unbind nulls that field and throws if it is called again.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class ImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ImageAdapter.ViewHolder target;

  public ImageAdapter$ViewHolder_ViewBinding(ImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
  }
}

/*
 * Binds a WordStudyAdapter.ViewHolder's background image, video view and bottom shape view by id
 * from the item view, and nulls all three on unbind.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.DiyVideoView;
import com.melbenia.apputil.widget.ShapeTextView;

public class WordStudyAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WordStudyAdapter.ViewHolder target;

  public WordStudyAdapter$ViewHolder_ViewBinding(WordStudyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBackgroundItem = Utils.findRequiredViewAsType(source, R.id.iv_background_item, "field 'ivBackgroundItem'", ImageView.class);
    // The view must be a DiyVideoView, because findRequiredViewAsType throws when the found view
    // has another type or the id is absent.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'videoPlayer'", DiyVideoView.class);
    target.shapeBottomView = Utils.findRequiredViewAsType(source, R.id.shape_bottom_view, "field 'shapeBottomView'", ShapeTextView.class);
  }

  @Override
  public void unbind() {
    WordStudyAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackgroundItem = null;
    target.videoPlayer = null;
    target.shapeBottomView = null;
  }
}

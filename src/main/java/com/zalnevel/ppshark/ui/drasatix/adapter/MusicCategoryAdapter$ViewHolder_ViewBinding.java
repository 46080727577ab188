/*
 * Fills the two view fields of a MusicCategoryAdapter.ViewHolder from its item view by id,
 * throwing if either is missing or of the wrong type, and clears them on unbind.
 */
package com.zalnevel.ppshark.ui.drasatix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class MusicCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MusicCategoryAdapter.ViewHolder target;

  public MusicCategoryAdapter$ViewHolder_ViewBinding(MusicCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImageIcon = Utils.findRequiredViewAsType(source, R.id.iv_image_icon, "field 'ivImageIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicCategoryAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageIcon = null;
    target.tvTitle = null;
  }
}

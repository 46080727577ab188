/*
 * Binds a GameViewHolder's two image fields to views looked up by id in the item view, and nulls
 * them again on unbind.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class PlayGameAdapter$GameViewHolder_ViewBinding implements Unbinder {
  public PlayGameAdapter.GameViewHolder target;

  public PlayGameAdapter$GameViewHolder_ViewBinding(PlayGameAdapter.GameViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is missing from the layout or the
    // view found is not an ImageView.
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayGameAdapter.GameViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItem = null;
    target.ivSelect = null;
  }
}

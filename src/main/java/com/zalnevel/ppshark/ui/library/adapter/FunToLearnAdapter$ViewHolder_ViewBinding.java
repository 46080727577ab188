/*
 * Wires a FunToLearnAdapter.ViewHolder to its layout. The constructor finds the background image,
 * the bottom image and the name text by id in source and assigns them to the holder's public
 * fields, and unbind sets them back to null.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class FunToLearnAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FunToLearnAdapter.ViewHolder target;

  public FunToLearnAdapter$ViewHolder_ViewBinding(FunToLearnAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemBackground = Utils.findRequiredViewAsType(source, R.id.iv_item_background, "field 'ivItemBackground'", ImageView.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
  }

  @Override
  public void unbind() {
    FunToLearnAdapter.ViewHolder target = this.target;
    // A second unbind throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemBackground = null;
    target.ivBottom = null;
    target.tvItemName = null;
  }
}

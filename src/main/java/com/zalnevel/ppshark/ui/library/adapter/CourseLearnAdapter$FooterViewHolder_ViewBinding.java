/*
 * Wires a CourseLearnAdapter.FooterViewHolder to its layout. The constructor finds the icon, name
 * and lock views by id in source and stores them in the holder's fields, and unbind sets those
 * fields back to null.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class CourseLearnAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  public CourseLearnAdapter.FooterViewHolder target;

  public CourseLearnAdapter$FooterViewHolder_ViewBinding(CourseLearnAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with its description string if the id is absent or the view is of another
    // type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourseLearnAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.ivLock = null;
  }
}

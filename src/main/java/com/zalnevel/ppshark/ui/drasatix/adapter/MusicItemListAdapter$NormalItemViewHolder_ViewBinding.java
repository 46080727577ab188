/*
 * Fills gifView, tvIndex and tvContent of a MusicItemListAdapter.NormalItemViewHolder from its row
 * view by id, throwing if any is absent or of another type, and clears them on unbind.
 */
package com.zalnevel.ppshark.ui.drasatix.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.widget.GifView;

public class MusicItemListAdapter$NormalItemViewHolder_ViewBinding implements Unbinder {
  public MusicItemListAdapter.NormalItemViewHolder target;

  public MusicItemListAdapter$NormalItemViewHolder_ViewBinding(
      MusicItemListAdapter.NormalItemViewHolder target, View source) {
    this.target = target;

    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", GifView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicItemListAdapter.NormalItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a later unbind throw rather than run twice.
    this.target = null;

    target.gifView = null;
    target.tvIndex = null;
    target.tvContent = null;
  }
}

/*
 * Connects TheatreEnglishActivity's views and back-button click, then disconnects them on unbind.
 * The constructor looks up three required views into the activity's fields and routes back-button
 * clicks through ButterKnife's debouncing listener to onViewClicked. unbind nulls those fields and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.zalnevel.ppshark.ui.lanmevan.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.CustomVideoView;

public class TheatreEnglishActivity_ViewBinding implements Unbinder {
  private TheatreEnglishActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View viewGoBack;

  public TheatreEnglishActivity_ViewBinding(final TheatreEnglishActivity target, View source) {
    this.target = target;

    View view;
    target.customVideoView = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'customVideoView'", CustomVideoView.class);
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recyclerView_left, "field 'recyclerViewLeft'", RecyclerView.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recyclerView_right, "field 'recyclerViewRight'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    viewGoBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TheatreEnglishActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customVideoView = null;
    target.recyclerViewLeft = null;
    target.recyclerViewRight = null;

    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
  }
}

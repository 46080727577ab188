/*
 * Connects FunToLearnActivity's preview and list fields, and its back button, to views in the
 * given root, and undoes all of it in unbind.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.RootSurfaceView;

public class FunToLearnActivity_ViewBinding implements Unbinder {
  public FunToLearnActivity target;

  public View goBackView;

  public FunToLearnActivity_ViewBinding(final FunToLearnActivity target, View source) {
    this.target = target;

    View view;
    target.ivPreView = Utils.findRequiredViewAsType(source, R.id.iv_pre_view, "field 'ivPreView'", RootSurfaceView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    goBackView = view;
    // Taps are debounced and then forwarded to the no-argument onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FunToLearnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws instead of clearing the fields twice.
    this.target = null;

    target.ivPreView = null;
    target.mRecyclerView = null;

    // Removing the listener drops the reference its anonymous class holds to the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

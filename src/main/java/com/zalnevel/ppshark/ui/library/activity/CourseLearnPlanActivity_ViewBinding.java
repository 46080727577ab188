/*
 * Binds CourseLearnPlanActivity's view fields and its back-button click to views found in the
 * given root, and clears them again in unbind. The constructor must run before the activity uses
 * those fields. unbind can succeed only once.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.RootSurfaceView;

public class CourseLearnPlanActivity_ViewBinding implements Unbinder {
  public CourseLearnPlanActivity target;

  /**
   * The back-button view is kept so that unbind can remove the listener installed here.
   */
  public View goBackView;

  public CourseLearnPlanActivity_ViewBinding(final CourseLearnPlanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing view or a mismatched type raises an error that names
    // the field.
    target.ivPreView = Utils.findRequiredViewAsType(source, R.id.iv_pre_view, "field 'ivPreView'", RootSurfaceView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.iv_buy, "field 'ivBuy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    goBackView = view;
    // The debouncing listener drops rapid repeat taps and forwards the tapped view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseLearnPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call throws.
    this.target = null;

    target.ivPreView = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.mRecyclerView = null;
    target.ivBuy = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

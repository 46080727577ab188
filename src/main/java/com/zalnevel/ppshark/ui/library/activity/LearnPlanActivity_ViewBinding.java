/*
 * Connects LearnPlanActivity's layout to its fields and click handler in the ButterKnife style.
 * The constructor looks up each required view in source, assigns the typed fields and sends clicks
 * from the buy, back and line-item-icon views to onViewClicked through DebouncingOnClickListener.
 * unbind reverses every step and may run only once.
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

public class LearnPlanActivity_ViewBinding implements Unbinder {
  public LearnPlanActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  public View viewBuy;

  public View viewGoBack;

  public View viewLineItemIcon;

  public LearnPlanActivity_ViewBinding(final LearnPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if a view is missing or of another type; the string names the
    // field for that error.
    target.ivPreView = Utils.findRequiredViewAsType(source, R.id.iv_pre_view, "field 'ivPreView'", RootSurfaceView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivLineItemBackground = Utils.findRequiredViewAsType(source, R.id.iv_line_item_background, "field 'ivLineItemBackground'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The buy icon is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'ivBuy' and method 'onViewClicked'");
    target.ivBuy = Utils.castView(view, R.id.iv_buy, "field 'ivBuy'", ImageView.class);
    viewBuy = view;
    // A debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_line_item_icon, "method 'onViewClicked'");
    viewLineItemIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LearnPlanActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreView = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.ivLineItemBackground = null;
    target.mRecyclerView = null;
    target.ivBuy = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewLineItemIcon.setOnClickListener(null);
    viewLineItemIcon = null;
  }
}

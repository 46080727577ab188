/*
 * Binds the home layout's avatar, nickname, list, image views and video view into MainActivity,
 * and routes avatar taps to the activity's onClick through a debouncing listener. The required
 * lookups throw if an id is missing or has the wrong type. unbind nulls the fields, detaches the
 * listener and may run only once.
 */
package com.zalnevel.ppshark.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.melbenia.apputil.widget.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * headView keeps the avatar view so unbind can remove the click listener that captures the
   * activity.
   */
  public View headView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // The avatar is fetched once as a plain View, so the same reference can be cast into the
    // field, kept in headView and given the listener.
    view = Utils.findRequiredView(source, R.id.headImageView, "field 'headImageView' and method 'onClick'");
    target.headImageView = Utils.castView(view, R.id.headImageView, "field 'headImageView'", CircleImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the tapped view and checks its id, so only avatar taps open the
        // personal screen.
        target.onClick(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivHomeView = Utils.findRequiredViewAsType(source, R.id.iv_home_view, "field 'ivHomeView'", ImageView.class);
    target.customVideoView = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'customVideoView'", CustomVideoView.class);
    target.ivHeadLogo = Utils.findRequiredViewAsType(source, R.id.iv_head_logo, "field 'ivHeadLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImageView = null;
    target.tvNickname = null;
    target.mRecyclerView = null;
    target.ivHomeView = null;
    target.customVideoView = null;
    target.ivHeadLogo = null;

    // Detaching the listener stops the avatar view from keeping the activity reachable after
    // unbinding.
    headView.setOnClickListener(null);
    headView = null;
  }
}

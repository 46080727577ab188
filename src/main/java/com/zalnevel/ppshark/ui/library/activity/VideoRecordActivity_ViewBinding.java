/*
 * Connects VideoRecordActivity to its layout: the constructor looks up each view by id, stores it
 * in the activity's fields, and sends clicks on the play checkbox and the back button to
 * onViewClicked through debouncing listeners. unbind undoes this by nulling the fields and
 * detaching both listeners; a second unbind throws IllegalStateException.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.CustomVideoView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  public VideoRecordActivity target;

  /**
   * cbPlayView and ivGoBackView keep the clickable views so unbind can remove their listeners; the
   * back button has no field in the activity, so this is its only reference.
   */
  public View cbPlayView;

  public View ivGoBackView;

  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", CustomVideoView.class);
    target.ivVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'ivVideoBg'", ImageView.class);
    // The checkbox is found once as a plain View, then cast into the field and given the click
    // listener, so both uses share one lookup.
    view = Utils.findRequiredView(source, R.id.cb_play, "field 'cbPlay' and method 'onViewClicked'");
    target.cbPlay = Utils.castView(view, R.id.cb_play, "field 'cbPlay'", CheckBox.class);
    cbPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linearBottom'", LinearLayout.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling a released
    // activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.ivVideoBg = null;
    target.cbPlay = null;
    target.seekbar = null;
    target.linearBottom = null;
    target.tvPlayTime = null;

    // Listeners are removed through the kept views, because the activity fields were just set to
    // null.
    cbPlayView.setOnClickListener(null);
    cbPlayView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
  }
}

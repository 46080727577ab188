/*
 * Connects WillSingActivity to its layout: the constructor finds each view by id, stores it in the
 * activity's fields, and routes clicks on the play, restart, finish, video and back buttons to
 * onViewClicked through debouncing listeners. The five clickable views are also kept here, so
 * unbind can detach their listeners after nulling every activity field. A missing id or a view of
 * the wrong type makes the constructor fail, and unbind throws IllegalStateException when it is
 * called twice.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.zalnevel.ppshark.widget.music.LrcView;
import com.melbenia.apputil.widget.ShapeTextView;

public class WillSingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses it to tell a first unbind from a
   * repeated one.
   */
  public WillSingActivity target;

  public View ivPlayView;

  public View ivRestRecordView;

  public View ivRecordFinishView;

  public View ivVideoIconView;

  /**
   * The back button has no activity field; this is its only reference, kept so unbind can detach
   * its listener.
   */
  public View ivGoBackView;

  public WillSingActivity_ViewBinding(final WillSingActivity target, View source) {
    this.target = target;

    View view;
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.shape_video_time, "field 'tvPlayTime'", ShapeTextView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'videoPlayer'", CustomVideoView.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrc_subtitle, "field 'lrcView'", LrcView.class);
    // Each clickable view that has a field is fetched once as a View, then cast into the field and
    // given a listener, so both uses share one lookup.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // A debouncing listener drops a second click that arrives right after the first, so a quick
    // double tap on play is not handled as two state changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rest_record, "field 'ivRestRecord' and method 'onViewClicked'");
    target.ivRestRecord = Utils.castView(view, R.id.iv_rest_record, "field 'ivRestRecord'", ImageView.class);
    ivRestRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_finish, "field 'ivRecordFinish' and method 'onViewClicked'");
    target.ivRecordFinish = Utils.castView(view, R.id.iv_record_finish, "field 'ivRecordFinish'", ImageView.class);
    ivRecordFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_icon, "field 'ivVideoIcon' and method 'onViewClicked'");
    target.ivVideoIcon = Utils.castView(view, R.id.iv_video_icon, "field 'ivVideoIcon'", ImageView.class);
    ivVideoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two background images are bound as fields only, with no click handling.
    target.ivVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_sing_video_background, "field 'ivVideoBg'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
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
    WillSingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field, so a second unbind hits the check above.
    this.target = null;

    target.tvPlayTime = null;
    target.videoPlayer = null;
    target.lrcView = null;
    target.ivPlay = null;
    target.ivRestRecord = null;
    target.ivRecordFinish = null;
    target.ivVideoIcon = null;
    target.ivVideoBg = null;
    target.ivBackground = null;

    // Listeners are removed through the kept views, because the activity fields were just set to
    // null.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivRestRecordView.setOnClickListener(null);
    ivRestRecordView = null;
    ivRecordFinishView.setOnClickListener(null);
    ivRecordFinishView = null;
    ivVideoIconView.setOnClickListener(null);
    ivVideoIconView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
  }
}

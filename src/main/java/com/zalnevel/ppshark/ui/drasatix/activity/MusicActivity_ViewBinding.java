/*
 * Binds the music screen's views into fields of a MusicActivity and attaches click handlers, then
 * undoes both on unbind. The constructor looks up each view in source by id and assigns it to the
 * activity's field. For the seven clickable views it also keeps the view here and sets a
 * DebouncingOnClickListener that forwards to target.onViewClicked. unbind must run at most once,
 * after the constructor, and it clears the activity's fields and the listeners.
 */
package com.zalnevel.ppshark.ui.drasatix.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.music.LrcView;

public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks bindings already cleared.
   */
  public MusicActivity target;

  /**
   * These references exist so unbind can reach each clicked view again and remove its listener.
   */
  public View cbPlayStateView;

  public View ivLastView;

  public View ivPlayView;

  public View ivNextView;

  public View cbMusicWordView;

  public View ivMusicRightView;

  public View ivGoBackView;

  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity field, remembered
    // here and given its listener.
    View view;
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivImageHead = Utils.findRequiredViewAsType(source, R.id.iv_image_head, "field 'ivImageHead'", ImageView.class);
    target.lrcView = Utils.findRequiredViewAsType(source, R.id.lrc_view, "field 'lrcView'", LrcView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.cb_play_state, "field 'cbPlayState' and method 'onViewClicked'");
    target.cbPlayState = Utils.castView(view, R.id.cb_play_state, "field 'cbPlayState'", CheckBox.class);
    cbPlayStateView = view;
    // Every handler forwards to the same onViewClicked, so the activity must tell the buttons
    // apart by v's id. The debouncing base class ignores a click that arrives before an earlier
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last, "field 'ivLast' and method 'onViewClicked'");
    target.ivLast = Utils.castView(view, R.id.iv_last, "field 'ivLast'", ImageView.class);
    ivLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    // castView throws unless the view found for iv_play is a CheckBox, so the layout must declare
    // it as one.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", CheckBox.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_music_word, "field 'cbMusicWord' and method 'onViewClicked'");
    target.cbMusicWord = Utils.castView(view, R.id.cb_music_word, "field 'cbMusicWord'", CheckBox.class);
    cbMusicWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_right, "field 'ivMusicRight' and method 'onViewClicked'");
    target.ivMusicRight = Utils.castView(view, R.id.iv_music_right, "field 'ivMusicRight'", ImageView.class);
    ivMusicRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button gets only a listener and no activity field, so its description mentions just
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // Calling unbind a second time throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these leaves the activity holding no views from the old layout.
    target.tvMusicName = null;
    target.ivBackground = null;
    target.ivImageHead = null;
    target.lrcView = null;
    target.seekbar = null;
    target.tvPlayTime = null;
    target.tvTotalTime = null;
    target.cbPlayState = null;
    target.ivLast = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.cbMusicWord = null;
    target.ivMusicRight = null;

    // Removing the listeners drops the anonymous handlers, which capture the activity, so the
    // views no longer keep it reachable.
    cbPlayStateView.setOnClickListener(null);
    cbPlayStateView = null;
    ivLastView.setOnClickListener(null);
    ivLastView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    cbMusicWordView.setOnClickListener(null);
    cbMusicWordView = null;
    ivMusicRightView.setOnClickListener(null);
    ivMusicRightView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
  }
}

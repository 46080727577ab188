/*
 * Binds WordLearnActivity's layout views to its fields and sends clicks on five views to
 * onViewClicked; unbind undoes both. The constructor looks up each view by id and casts it to the
 * field type, with the field name in the error text. Click views are found and cast separately so
 * the same instance gets the listener and is kept for unbinding.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.gallery.SpeedRecyclerView;
import com.melbenia.apputil.widget.ShapeTextView;

public class WordLearnActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  public WordLearnActivity target;

  /**
   * The views that received click listeners, kept so unbind can detach them. goBackView has no
   * matching activity field.
   */
  public View labaIconView;  public View cbImageView;  public View playIconView;  public View learnFinishView;  public View goBackView;

  public WordLearnActivity_ViewBinding(final WordLearnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.shapeTopView = Utils.findRequiredViewAsType(source, R.id.shape_top_view, "field 'shapeTopView'", ShapeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SpeedRecyclerView.class);
    target.tvEnglishWord = Utils.findRequiredViewAsType(source, R.id.tv_english_word, "field 'tvEnglishWord'", TextView.class);
    target.tvChineseWord = Utils.findRequiredViewAsType(source, R.id.tv_chinese_word, "field 'tvChineseWord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_laba_icon, "field 'ivLabaIcon' and method 'onViewClicked'");
    target.ivLabaIcon = Utils.castView(view, R.id.iv_laba_icon, "field 'ivLabaIcon'", ImageView.class);
    labaIconView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so quick double taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_image, "field 'cbImage' and method 'onViewClicked'");
    target.cbImage = Utils.castView(view, R.id.cb_image, "field 'cbImage'", CheckBox.class);
    cbImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivScore = Utils.findRequiredViewAsType(source, R.id.iv_score, "field 'ivScore'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'ivPlayIcon' and method 'onViewClicked'");
    target.ivPlayIcon = Utils.castView(view, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    view = Utils.findRequiredView(source, R.id.iv_learn_finish, "field 'ivLearnFinish' and method 'onViewClicked'");
    target.ivLearnFinish = Utils.castView(view, R.id.iv_learn_finish, "field 'ivLearnFinish'", ImageView.class);
    learnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets only a listener and no activity field.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WordLearnActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the activity no longer refers to the layout's views.
    target.shapeTopView = null;
    target.mRecyclerView = null;
    target.tvEnglishWord = null;
    target.tvChineseWord = null;
    target.ivLabaIcon = null;
    target.cbImage = null;
    target.ivScore = null;
    target.tvScore = null;
    target.ivPlayIcon = null;
    target.group = null;
    target.ivLearnFinish = null;

    // Detaching the listeners drops their references to the activity through the anonymous
    // classes.
    labaIconView.setOnClickListener(null);
    labaIconView = null;
    cbImageView.setOnClickListener(null);
    cbImageView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    learnFinishView.setOnClickListener(null);
    learnFinishView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}

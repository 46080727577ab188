/*
 * Binds GameFinishSuccessActivity's background, three star boxes, text and group fields, plus its
 * confirm button, to views in the given root, and clears all of them in unbind.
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

public class GameFinishSuccessActivity_ViewBinding implements Unbinder {
  public GameFinishSuccessActivity target;

  /**
   * The confirm button view is kept so that unbind can detach its listener.
   */
  public View sureView;

  public GameFinishSuccessActivity_ViewBinding(final GameFinishSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id or a mismatched view type raises an error that
    // names the field.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.cbStar1 = Utils.findRequiredViewAsType(source, R.id.cb_star1, "field 'cbStar1'", CheckBox.class);
    target.cbStar2 = Utils.findRequiredViewAsType(source, R.id.cb_star2, "field 'cbStar2'", CheckBox.class);
    target.cbStar3 = Utils.findRequiredViewAsType(source, R.id.cb_star3, "field 'cbStar3'", CheckBox.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    view = Utils.findRequiredView(source, R.id.shape_sure, "method 'onViewClicked'");
    sureView = view;
    // Debounced clicks call the activity's onViewClicked, which closes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GameFinishSuccessActivity target = this.target;
    // This throws when unbind has already run, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.cbStar1 = null;
    target.cbStar2 = null;
    target.cbStar3 = null;
    target.tvContent = null;
    target.group = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}

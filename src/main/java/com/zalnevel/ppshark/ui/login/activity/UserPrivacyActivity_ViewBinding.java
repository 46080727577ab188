/*
 * Binds the back button and the WebView's container from the privacy layout into
 * UserPrivacyActivity, and clears both fields on unbind. The required lookups throw if either id
 * is missing or has the wrong type.
 */
package com.zalnevel.ppshark.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class UserPrivacyActivity_ViewBinding implements Unbinder {
  public UserPrivacyActivity target;

  public UserPrivacyActivity_ViewBinding(UserPrivacyActivity target, View source) {
    this.target = target;

    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserPrivacyActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoBack = null;
    target.layout = null;
  }
}

/*
 * Binds and releases SplashActivity's customVideoView: the constructor finds the view by id under
 * the given root and assigns it to the field, and unbind clears it again.
 */
package com.zalnevel.ppshark;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.widget.CustomVideoView;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.customVideoView = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'customVideoView'", CustomVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customVideoView = null;
  }
}

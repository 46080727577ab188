/*
 * Binds the login layout's views into LoginActivity's fields and routes taps on eight of them to
 * the activity's single onClick method. The constructor runs once, with the activity and the root
 * view, and looks up each id with ButterKnife's required lookups. Those lookups throw if an id is
 * missing or a view has the wrong type, so the layout and the fields must stay in step. unbind
 * reverses the work: it nulls the fields, detaches every listener and may be called only once.
 */
package com.zalnevel.ppshark.ui.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.FButton;
import com.zalnevel.ppshark.widget.RootSurfaceView;
import com.melbenia.apputil.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  /**
   * These View fields hold the clickable views so unbind can remove their listeners later; they
   * share the same objects as the typed fields on the target.
   */
  public View codeView;

  public View userRegisterView;

  public View loginAccountView;

  public View userPasswordView;

  public View eyeCheckBoxView;

  public View autoLoginView;

  public View agreementView;

  public View guestView;

  /**
   * The fields are filled in layout-lookup order. Each clickable view is fetched once as a plain
   * View, cast into the target field, kept here, and then given a listener.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", ClearEditText.class);
    target.iconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'iconPassword'", TextView.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'editPass'", ClearEditText.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", RootSurfaceView.class);
    target.groupPassword = Utils.findRequiredViewAsType(source, R.id.radio_password, "field 'groupPassword'", Group.class);
    target.editKey = Utils.findRequiredViewAsType(source, R.id.edit_key, "field 'editKey'", ClearEditText.class);
    // A clickable view is looked up with findRequiredView and then castView, not
    // findRequiredViewAsType, because the same untyped reference is kept for unbinding and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", FButton.class);
    codeView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled, so a double tap on the code button calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, so that method has to tell the
        // source apart by the id of the view it receives.
        target.onClick(p0);
      }
    });
    target.groupCode = Utils.findRequiredViewAsType(source, R.id.radio_code, "field 'groupCode'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_user_register, "field 'tvUserRegister' and method 'onClick'");
    target.tvUserRegister = Utils.castView(view, R.id.tv_user_register, "field 'tvUserRegister'", TextView.class);
    userRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_account, "field 'tvLoginAccount' and method 'onClick'");
    target.tvLoginAccount = Utils.castView(view, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);
    loginAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_password, "field 'tvUserPassword' and method 'onClick'");
    target.tvUserPassword = Utils.castView(view, R.id.tv_user_password, "field 'tvUserPassword'", TextView.class);
    userPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLine is bound as a plain View with no type check, so any view type in the layout is
    // accepted.
    target.tvLine = Utils.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    // The layout id is checkBox, while the activity field is named eyeCheckBox.
    view = Utils.findRequiredView(source, R.id.checkBox, "field 'eyeCheckBox' and method 'onClick'");
    target.eyeCheckBox = Utils.castView(view, R.id.checkBox, "field 'eyeCheckBox'", CheckBox.class);
    eyeCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto_login, "field 'tvAutoLogin' and method 'onClick'");
    target.tvAutoLogin = Utils.castView(view, R.id.tv_auto_login, "field 'tvAutoLogin'", TextView.class);
    autoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    // iv_guest has no field on the activity; guestView is the binding's only reference to it, kept
    // so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_guest, "method 'onClick'");
    guestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Fields are nulled first and listeners are detached after, so the activity keeps no view
   * references and the views keep no listeners that capture the activity.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the teardown runs, so a repeated call is caught even if
    // a later step throws.
    this.target = null;

    target.tvLogin = null;
    target.editPhone = null;
    target.iconPassword = null;
    target.editPass = null;
    target.ivBackground = null;
    target.groupPassword = null;
    target.editKey = null;
    target.tvCode = null;
    target.groupCode = null;
    target.tvUserRegister = null;
    target.tvLoginAccount = null;
    target.tvUserPassword = null;
    target.tvLine = null;
    target.eyeCheckBox = null;
    target.tvAutoLogin = null;
    target.tvAgreement = null;
    target.ivGroup = null;

    // Removing each listener matters because the anonymous listeners capture target and would
    // otherwise keep the activity reachable from the views.
    codeView.setOnClickListener(null);
    codeView = null;
    userRegisterView.setOnClickListener(null);
    userRegisterView = null;
    loginAccountView.setOnClickListener(null);
    loginAccountView = null;
    userPasswordView.setOnClickListener(null);
    userPasswordView = null;
    eyeCheckBoxView.setOnClickListener(null);
    eyeCheckBoxView = null;
    autoLoginView.setOnClickListener(null);
    autoLoginView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    guestView.setOnClickListener(null);
    guestView = null;
  }
}

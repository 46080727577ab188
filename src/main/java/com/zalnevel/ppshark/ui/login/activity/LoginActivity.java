/*
 * Drives a login screen whose current mode (password login, code login, registration or password
 * reset) lives only in the views: the texts of tvLoginAccount, tvLogin and tvUserPassword, plus an
 * int tag on tvLoginAccount under R.id.login_id. resetToLoginMode, switchMode and the
 * forgot-password branch of onClick rewrite those texts, tags and visibilities. onClick then reads
 * them back to pick an action code (101 to 105) for presenter.handleAction, or an SMS type for
 * presenter.sendSmsCode. The ProfileView overrides hand out the trimmed field contents and take
 * results back as navigation, dialogs or the code countdown.
 */
package com.zalnevel.ppshark.ui.login.activity;

import android.Manifest;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;
import com.zalnevel.ppshark.widget.FButton;
import com.zalnevel.ppshark.widget.RootSurfaceView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.PermissionManage;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.ClearEditText;

import app.login.presenter.LoginPresenter;
import app.profile.view.ProfileView;
import app.util.CountDownButtonTimer;
import app.util.NicknameInputFilter;

public class LoginActivity extends BaseActivity<ProfileView, LoginPresenter> implements ProfileView {
    @BindView(R.id.iv_background)
    public RootSurfaceView ivBackground;
    @BindView(R.id.tv_user_register)
    public TextView tvUserRegister;
    // 忘记密码
    @BindView(R.id.tv_user_password)
    public TextView tvUserPassword;
    @BindView(R.id.tv_auto_login)
    public TextView tvAutoLogin;
    @BindView(R.id.edit_phone)
    public ClearEditText editPhone;
    @BindView(R.id.icon_password)
    public TextView iconPassword;
    @BindView(R.id.edit_pass)
    public ClearEditText editPass;
    @BindView(R.id.checkBox)
    public CheckBox eyeCheckBox;
    @BindView(R.id.radio_password)
    public Group groupPassword;
    @BindView(R.id.tv_line)
    public View tvLine;
    @BindView(R.id.edit_key)
    public ClearEditText editKey;
    @BindView(R.id.tv_code)
    public FButton tvCode;
    @BindView(R.id.radio_code)
    public Group groupCode;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.iv_group)
    public ImageView ivGroup;
    @BindView(R.id.tv_login_account)
    public TextView tvLoginAccount;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    /**
     * Created only in initData, then cancelled and set to null in releaseResources, so it is
     * non-null only between those two calls.
     */
    public CountDownButtonTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void startCodeCountdown() {
        // Starts the SMS countdown on tvCode. countDownTimer is null after releaseResources, so
        // this must not run after that unless initData runs again.
        countDownTimer.start();
    }

    @Override
    public String getPassword() {
        // Trimmed like getPhone and getCode, so surrounding spaces never reach the presenter, and
        // an empty or all-space field gives an empty string.
        return editPass.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return editKey.getText().toString().trim();
    }

    @Override
    public void initData() {
        // setFilters replaces the whole filter array, so any input filter declared for this field
        // in the layout stops applying and only NicknameInputFilter remains.
        editPass.setFilters(new InputFilter[]{new NicknameInputFilter()});
        // This is the only place the timer is created, bound to tvCode; startCodeCountdown depends
        // on this having run.
        countDownTimer = new CountDownButtonTimer(60000L, 1000L, tvCode);
        // The starting tag is 102, so tapping tv_code before any mode switch sends SMS type 3.
        tvLoginAccount.setTag(R.id.login_id, 102);
    }

    /**
     * Sets password-login mode: tag 101, button text 登录账号 and tvLogin text 密码登录, which together
     * make onClick send action 101. Phone and password are cleared, editKey keeps its contents,
     * and the code group is hidden.
     */
    public void resetToLoginMode() {
        editPhone.setText("");
        editPass.setText("");
        // 登录
        tvLogin.setText("密码登录");
        tvUserPassword.setText("忘记密码");
        tvLoginAccount.setTag(R.id.login_id, 101);
        tvLoginAccount.setText("登录账号");
        iconPassword.setText("密码");
        editPass.setHint("输入6-15位登录密码");
        tvUserPassword.setVisibility(View.VISIBLE);
        groupPassword.setVisibility(View.VISIBLE);// 密码
        tvLine.setVisibility(View.GONE);
        tvUserRegister.setVisibility(View.INVISIBLE);//注册账号
        tvAgreement.setVisibility(View.GONE);// 同意协议
        groupCode.setVisibility(View.GONE);// 验证码

        tvAutoLogin.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivGroup.getLayoutParams();
        // A width of 0 in a ConstraintLayout means match constraints. The 150dp height is the
        // password-mode size, against 164dp in switchMode, where the code group is shown.
        params.width = 0;
        params.height = ScreenUtils.dpToPx(getResources(), 150);
        ivGroup.setLayoutParams(params);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvUserRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvUserRegister.getPaint().setAntiAlias(true);//抗锯齿
        tvUserPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvUserPassword.getPaint().setAntiAlias(true);//抗锯齿
        tvAutoLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvAutoLogin.getPaint().setAntiAlias(true);//抗锯齿
        // A grey prefix followed by blue underlined agreement text, rendered through
        // Html.fromHtml; tapping it opens UserPrivacyActivity with a url extra.
        String text = "<font color='#A3A3A3'>" +
                "登录即表示您同意" +
                "</font>" +
                "<u>" +
                "<font color='#34A0FE'>" +
                "示例应用用户协议" +
                "</font>" +
                "</u>";
        tvAgreement.setText(Html.fromHtml(text));
        //检查权限
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder.detectFileUriExposure();
        }
        // Requests storage, microphone and camera permissions whenever initViews runs.
        new PermissionManage.Builder(this)
                .setPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
                .builder()
                .requestPermission();
    }

    @Override
    public void onLoginSuccess(int account) {
        // On success, go to MainActivity with the account value under the "accountState" key (the
        // one MainActivity reads) and close this screen.
        Bundle bundle = new Bundle();
        bundle.putInt("accountState", account);
        navigateToWithBundle(MainActivity.class, bundle);
        finishAndHideKeyboard();
    }


    @Override
    public void showError(String message) {
        // Shows the same dialog with the same setMillisecond value as showToast; the only
        // difference is that the message is first logged as an error.
        LogUtil.e("error:" + message);
        new MessageDialog.Builder(this)
                .setContent(message)
                .setMillisecond(1500L)
                .build().show();
    }

    @Override
    public void showToast(String toast) {
        new MessageDialog.Builder(this)
                .setContent(toast)
                .setMillisecond(1500L)
                .build().show();
    }

    @Override
    public String getPhone() {
        return editPhone.getText().toString().trim();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }


    @Override
    public void releaseResources() {
        // The null check lets releaseResources run more than once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 切换账户注册
     *
     * @param isRegister true: 代表注册  否则是登录
     */
    public void switchMode(boolean isRegister) {
        // 登录方式是否显示
        groupPassword.setVisibility(isRegister ? View.VISIBLE : View.GONE);// 密码

        // Both modes show the code group. With isRegister true: password group shown, tag 104,
        // button 注册并登录, and tvLogin holding the registration note. With false: password group
        // hidden, tag 102, button 登录账号 and tvLogin 快捷登录, which onClick turns into action 102.
        groupCode.setVisibility(View.VISIBLE);// 验证码
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivGroup.getLayoutParams();
        params.width = 0;
        // The taller 164dp leaves room for the code row, against 150dp in resetToLoginMode.
        params.height = ScreenUtils.dpToPx(getResources(), 164);
        ivGroup.setLayoutParams(params);
        // 注册账号
        tvUserRegister.setVisibility(isRegister ? View.INVISIBLE : View.VISIBLE);
        // Its text is set to 密码登录 in both modes, so when it is visible (login mode) a tap on it
        // goes back to resetToLoginMode.
        tvUserPassword.setVisibility(isRegister ? View.INVISIBLE : View.VISIBLE);//忘记密码
        // 忘记密码
        tvUserPassword.setText("密码登录");
        // 登录
        tvLogin.setText(isRegister ? "注册后可在所有平台使用该账户登录" : "快捷登录");
        // 登录账号
        tvLoginAccount.setTag(R.id.login_id, isRegister ? 104 : 102);
        tvLoginAccount.setText(isRegister ? "注册并登录" : "登录账号");

        // Decided from the button text set just above: 注册并登录 gives the 设置 hint, and 登录账号 gives the
        // 输入 hint.
        if (TextUtils.equals("注册并登录", tvLoginAccount.getText().toString()) ||
                TextUtils.equals("保存并登录", tvLoginAccount.getText().toString())) {
            editPass.setHint("设置6-15位登录密码");
        } else {
            editPass.setHint("输入6-15位登录密码");
        }
        tvLine.setVisibility(isRegister ? View.GONE : View.VISIBLE);
        tvAgreement.setVisibility(isRegister ? View.GONE : View.VISIBLE);// 同意协议

        // Visible only in register mode, where a tap reaches the tv_auto_login case, which calls
        // switchMode(false) because tvUserPassword then reads 密码登录.
        tvAutoLogin.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }


    @OnClick({R.id.checkBox, R.id.tv_user_register, R.id.tv_user_password,
            R.id.tv_auto_login, R.id.tv_code, R.id.tv_login_account, R.id.iv_guest, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://app.example/userAgreement.html");
                navigateToWithBundle(UserPrivacyActivity.class, bundle);
                break;
            // With the button showing 登录账号, the tvLogin text decides the action: 快捷登录 (set by
            // switchMode(false)) sends 102, and anything else, such as 密码登录 from resetToLoginMode,
            // sends 101.
            case R.id.tv_login_account://登录账号
                // The mode is read from the button text, not the tag, so these literals must match
                // exactly the ones set by resetToLoginMode, switchMode and the forgot-password
                // branch.
                String buttonText = tvLoginAccount.getText().toString().trim();
                if (TextUtils.equals(buttonText, "注册并登录")) {//注册并登录
                    presenter.handleAction(104);
                } else if (TextUtils.equals(buttonText, "保存并登录")) {
                    presenter.handleAction(103);
                } else if (TextUtils.equals(buttonText, "登录账号")) {// 识别到此按钮没有切换时则登录账号
                    //登录账号
                    if (TextUtils.equals("快捷登录", tvLogin.getText().toString())) {
                        //登录账号可以接受验证码登录,快捷登录
                        presenter.handleAction(102);
                    } else {
                        //登录账号(密码登录)
                        presenter.handleAction(101);
                    }
                }
                break;
            case R.id.tv_code:
                // Maps the mode tag to the SMS type: 104 to 1, 102 to 3 and 103 to 4. Any other
                // tag passes unchanged, so in password mode (tag 101) the call gets 101.
                int smsType = (int) tvLoginAccount.getTag(R.id.login_id);
                if (smsType == 104) {
                    smsType = 1;
                } else if (smsType == 102) {
                    smsType = 3;
                } else if (smsType == 103) {
                    smsType = 4;
                }
                presenter.sendSmsCode(getPhone(), smsType);
                break;
            case R.id.checkBox://可显示点击方式
                // Checked shows the password as plain text; unchecked masks it again.
                editPass.setTransformationMethod(eyeCheckBox.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_auto_login://自动登录
                // After the forgot-password branch, tvUserPassword is invisible but still reads
                // 忘记密码, so this returns to password login. From register mode its text is 密码登录, so
                // this goes to quick login.
                if (tvUserPassword.getVisibility() == View.INVISIBLE && tvUserPassword.getText().toString().trim().equals("忘记密码")) {
                    resetToLoginMode();
                } else {
                    switchMode(false);
                }
                break;
            case R.id.iv_guest://游客登录
                // Guest login reads no view state; action 105 is sent whatever mode is showing.
                presenter.handleAction(105);
                break;
            case R.id.tv_user_register://注册账号
                switchMode(true);
                break;
            case R.id.tv_user_password://忘记密码
                // The branch depends on the current text of tvUserPassword: switchMode sets it to
                // 密码登录, and resetToLoginMode sets it to 忘记密码.
                if (TextUtils.equals("密码登录", tvUserPassword.getText().toString().trim())) {
                    resetToLoginMode();
                } else if (TextUtils.equals("忘记密码", tvUserPassword.getText().toString().trim())) {
                    //有两个循环利用的按钮，忘记密码和密码登陆，转换出两个功能
                    tvLogin.setText("忘了密码");
                    // Reset mode: tag 103 and button 保存并登录 make onClick send action 103 and make
                    // tv_code send SMS type 4. Phone, password and code are all cleared, while
                    // tvUserPassword keeps the text 忘记密码, which the tv_auto_login case relies on.
                    iconPassword.setText("新密码");
                    editPass.setHint("设置6-15位登录密码");
                    groupCode.setVisibility(View.VISIBLE);// 验证码
                    tvLoginAccount.setText("保存并登录");
                    tvLoginAccount.setTag(R.id.login_id, 103);//重置密码
                    tvUserRegister.setVisibility(View.INVISIBLE);//注册账号
                    tvUserPassword.setVisibility(View.INVISIBLE);//忘记密码
                    tvAutoLogin.setVisibility(View.VISIBLE);
                    editPhone.setText("");
                    editPass.setText("");
                    editKey.setText("");
                }
                break;
            default:
                break;
        }

    }
}

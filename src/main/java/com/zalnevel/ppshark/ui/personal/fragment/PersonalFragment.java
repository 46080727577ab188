/*
 * Edits the baby profile. initData installs a nickname filter, listeners on the sex radio group, a
 * birthday date picker, focus and text watchers on the nickname field, and a touch hook on the
 * host activity. It then calls ProfilePresenter.fetchUserInfo, whose result comes back through
 * showUser. Every kind of edit ends in presenter.saveUserInfo, and getNickname, getBirthday and
 * getSex read the current values straight from the views. isInitializing stops the radio listener
 * from saving while showUser fills in the fetched sex.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.DatePickerDialog;
import ui.presenter.ProfilePresenter;
import ui.view.ProfileView;
import app.util.AppUtils;
import app.util.NicknameInputFilter;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseFragment;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.widget.StateLayout;

/**
 * 我的 个人信息
 */
public class PersonalFragment extends BaseFragment<ProfileView, ProfilePresenter>
    implements ProfileView {

  @BindView(R.id.edit_baby_nickname)
  public EditText editBabyNickname;
  @BindView(R.id.iv_right)
  public ImageView ivRight;
  @BindView(R.id.tv_babay_birthday)
  public TextView tvBabyBirthday;
  @BindView(R.id.radio_group)
  public RadioGroup radioGroup;
  @BindView(R.id.tv_bind_phone)
  public TextView tvBindPhone;
  @BindView(R.id.iv_bottom)
  public ImageView ivBottom;
  @BindView(R.id.radio_boy)
  public RadioButton radioBoy;
  @BindView(R.id.radio_girl)
  public RadioButton radioGirl;
  /**
   * Host activity captured in initData and used for the date picker and the keyboard service.
   */
  public Context context;
  /**
   * Created in initData; releaseResources dismisses it and sets it to null.
   */
  public DatePickerDialog birthdayPickerDialog;

  // 用户信息加载完成前不响应性别切换
  public boolean isInitializing = true;


  public static PersonalFragment newInstance() {
    return new PersonalFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_personal_info;
  }

  @Override
  public void initData(Bundle bundle) {
    context = getActivity();
    editBabyNickname.setFilters(new InputFilter[]{new NicknameInputFilter()});
    // The 16dp radius is converted to pixels for the screen density, and only the bottom corners
    // are rounded.
    GlideImageUtils.getInstance().displayImage(R.drawable.mine_stripe, ivBottom,
        new GlideImageConfig.Builder()
            .setBorderOverlay(false)
            .setOverlayRadius(ScreenUtils.dpToPx(getResources(), 16))
            .setOverlayLeftTop(false)
            .setOverlayLeftBottom(true)
            .setOverlayRightBottom(true)
            .setOverlayRightTop(false)
            .setBorderColor(Color.TRANSPARENT)
            .build()
    );
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      if (!isInitializing) {
        switch (checkedId) {
          case R.id.radio_boy:
            AppUtils.showToast(getContext(), "男宝宝");
            break;
          case R.id.radio_girl:
            AppUtils.showToast(getContext(), "女宝宝");
            break;
        }
        // Runs for every checked change after loading, even for ids not matched by the cases
        // above.
        presenter.saveUserInfo();
      }
    });
    birthdayPickerDialog = new DatePickerDialog(context);
    birthdayPickerDialog.setDateSelectedListener((year, month, day) -> {
      // Pads single-digit parts with a leading zero: year 2021, month 3, day 7 gives "2021-03-07",
      // and month 12, day 25 gives "2021-12-25".
      String date = new StringBuilder()
          .append(year)
          .append("-")
          .append(month >= 10 ? month : "0" + month)
          .append("-")
          .append(day >= 10 ? day : "0" + day)
          .toString();
      tvBabyBirthday.setText(date);
      presenter.saveUserInfo();
    });

    editBabyNickname.setOnFocusChangeListener((view, hasFocus) -> {
      LogUtil.e("hasFocus:" + hasFocus);
      // Saves only when focus is lost and the trimmed nickname is not empty, so clearing the name
      // entirely is never saved from here.
      if (!hasFocus && !StringUtil.isEmpty(editBabyNickname.getText().toString().trim())) {
        presenter.saveUserInfo();
      }
    });
    editBabyNickname.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Checks the untrimmed text, so a nickname of only spaces still shows the icon.
        ivRight.setVisibility(StringUtil.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
      }
    });

    ((PersonalActivity) getActivity()).setTouchListener(event -> {//清除输入框焦点
      // The current focus can be null when nothing is focused, so both it and its window token are
      // checked before hiding the keyboard.
      if (getActivity().getCurrentFocus() != null
              && (getActivity().getCurrentFocus().getWindowToken() != null)) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                  InputMethodManager.HIDE_NOT_ALWAYS);
      }
      LogUtil.e("registerTouchListener....");
          // Clearing focus fires the focus listener above, which saves a non-empty nickname
          // whenever the user touches elsewhere.
          editBabyNickname.clearFocus();
          return false;
      });

    // Runs after all listeners are in place. isInitializing is still true, so the radio checks
    // that showUser makes do not trigger a save.
    presenter.fetchUserInfo();

  }

  @Override
  public void lazyLoadData() {

  }

  @Override
  public StateLayout.Builder getStateLayoutBuilder() {
    return null;
  }

  @Override
  public ProfilePresenter createPresenter() {
    return new ProfilePresenter(getContext());
  }

  @Override
  public String getBirthday() {
    // Returns whatever the label shows, for example "2021-03-07" after a pick, or the fetched
    // text.
    return tvBabyBirthday.getText().toString().trim();
  }

  @Override
  public String getNickname() {
    return editBabyNickname.getText().toString().trim();
  }

  @Override
  public int getSex() {
    // Returns 1 for boy and 2 otherwise, so a state with neither button checked also reports 2.
    return radioBoy.isChecked() ? 1 : 2;
  }


  @OnClick({R.id.edit_baby_nickname, R.id.tv_babay_birthday, R.id.tv_bind_phone})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.edit_baby_nickname://光标移动到末端
        String nickname = editBabyNickname.getText().toString().trim();
        editBabyNickname.requestFocus();
        nickname = StringUtil.isEmpty(nickname) ? "" : nickname;
        // The position is the trimmed length, which never exceeds the raw text length.
        editBabyNickname.setSelection(nickname.length());
        break;
      case R.id.tv_babay_birthday:
        // Dropping nickname focus first lets the focus listener save the nickname before the
        // picker opens.
        editBabyNickname.clearFocus();
        // Avoids showing the same dialog again while it is already open.
        if (!birthdayPickerDialog.isShowing()) {
          birthdayPickerDialog.show();
        }
        break;
      case R.id.tv_bind_phone:
        editBabyNickname.clearFocus();
        break;
    }
  }

  @Override
  public void showMessage(String message) {
    // Displays the message for 1500 ms.
    new MessageDialog.Builder(getContext()).setContent(message).setMillisecond(1500L).build()
        .show();
  }

  @Override
  public void showUser(UserModel userModel) {
    // Sets the nickname and birthday text directly. Neither triggers a save, because only focus
    // loss and date picks save these two.
    editBabyNickname.setText(AppUtils.orEmpty(userModel.getNickname()));
    tvBabyBirthday.setText(AppUtils.orEmpty(userModel.getBirthday()));
    if (!StringUtil.isEmpty(userModel.getPhone())) {
      tvBindPhone.setText(AppUtils.maskPhoneNumber(userModel.getPhone()));
    } else {
      // With no phone on record, the row shows a prompt instead of a masked number.
      tvBindPhone.setText("绑定后可微信登录");
    }
    // Sex values other than 1 or 2 leave both radio buttons as they were.
    if (userModel.getSex() == 1) {
      radioBoy.setChecked(true);
    } else if (userModel.getSex() == 2) {
      radioGirl.setChecked(true);
    }
    // Cleared after the radio buttons are set, so later taps on them are saved.
    isInitializing = false;
  }

  @Override
  public void releaseResources() {
    // The null check lets this run again after the dialog has been released.
    if (null != birthdayPickerDialog) {
      birthdayPickerDialog.dismiss();
      birthdayPickerDialog = null;
    }
  }

}

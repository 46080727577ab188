/*
 * Connects PersonalFragment to its layout. Each required view is found under the source root and
 * cast into the fragment's public field. The nickname field, birthday label and phone row also get
 * debouncing listeners that forward to onClick. Those three views are kept here so that unbind can
 * detach their listeners. unbind nulls every field it set on the fragment and throws if called a
 * second time.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class PersonalFragment_ViewBinding implements Unbinder {
    public PersonalFragment target;

    public View nicknameView;
    public View birthdayView;
    public View bindPhoneView;

    public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
        this.target = target;

        View view;
        // The nickname EditText is a click target as well as a field, so a tap moves its cursor
        // through onClick.
        view = Utils.findRequiredView(source, R.id.edit_baby_nickname, "field 'editBabyNickname' and method 'onClick'");
        target.editBabyNickname = Utils.castView(view, R.id.edit_baby_nickname, "field 'editBabyNickname'", EditText.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are looked up and cast in one call, and no extra reference
        // is kept for them.
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_babay_birthday, "field 'tvBabyBirthday' and method 'onClick'");
        target.tvBabyBirthday = Utils.castView(view, R.id.tv_babay_birthday, "field 'tvBabyBirthday'", TextView.class);
        birthdayView = view;
        // Repeated quick taps are filtered, so the birthday picker's open path runs once per tap
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The radio group's change listener is set by the fragment in initData, not here.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'onClick'");
        target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        target.radioBoy = Utils.findRequiredViewAsType(source, R.id.radio_boy, "field 'radioBoy'", RadioButton.class);
        target.radioGirl = Utils.findRequiredViewAsType(source, R.id.radio_girl, "field 'radioGirl'", RadioButton.class);
    }

    @Override
    public void unbind() {
        PersonalFragment target = this.target;
        // A cleared binding throws instead of unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field set in the constructor, including those without listeners.
        target.editBabyNickname = null;
        target.ivRight = null;
        target.tvBabyBirthday = null;
        target.radioGroup = null;
        target.tvBindPhone = null;
        target.ivBottom = null;
        target.radioBoy = null;
        target.radioGirl = null;

        // Removes the listeners so these views no longer reference the fragment.
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
    }
}

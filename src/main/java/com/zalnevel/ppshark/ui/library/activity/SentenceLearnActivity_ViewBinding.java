/*
 * Binds SentenceLearnActivity's annotated fields to the views with matching ids under the given
 * root. Clicks on the checkbox, speed button, finish icon and go-back icon all go to
 * onViewClicked(View), which receives the clicked view and switches on its id. The four clickable
 * views are kept in fields of this class so that unbind() can detach their listeners after it
 * nulls the activity's fields. unbind() can run only once.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.widget.ShapeTextView;

public class SentenceLearnActivity_ViewBinding implements Unbinder {
    public SentenceLearnActivity target;

    /**
     * One field per clickable view, each used only to remove its listener in unbind().
     */
    public View selectView;
    public View shapeButtonView;
    public View finishView;
    public View goBackView;

    public SentenceLearnActivity_ViewBinding(final SentenceLearnActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target.
        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPager'", ViewPager2.class);
        target.shapeTopView = Utils.findRequiredViewAsType(source, R.id.shape_top_view, "field 'shapeTopView'", ShapeTextView.class);

        // A view that is both a field and a click target is looked up once, then cast, so the
        // field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.cb_select, "field 'cbSelect' and method 'onViewClicked'");
        target.cbSelect = Utils.castView(view, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
        selectView = view;
        // The debouncing listener drops a further click that arrives before the previous one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because one handler serves all four ids.
                target.onViewClicked(p0);
            }
        });

        target.rbChineseEnglish = Utils.findRequiredViewAsType(source, R.id.rb_chinese_english, "field 'rbChineseEnglish'", RadioButton.class);
        target.rbEnglish = Utils.findRequiredViewAsType(source, R.id.rb_english, "field 'rbEnglish'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.shapeCountView = Utils.findRequiredViewAsType(source, R.id.shape_count_view, "field 'shapeCountView'", ShapeTextView.class);

        view = Utils.findRequiredView(source, R.id.shape_button, "field 'shapeButton' and method 'onViewClicked'");
        target.shapeButton = Utils.castView(view, R.id.shape_button, "field 'shapeButton'", ShapeTextView.class);
        shapeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvEnglishWord = Utils.findRequiredViewAsType(source, R.id.tv_english_word, "field 'tvEnglishWord'", TextView.class);
        target.tvChineseWord = Utils.findRequiredViewAsType(source, R.id.tv_chinese_word, "field 'tvChineseWord'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
        target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The back arrow has no field on the activity; it is bound only for its click.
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
        SentenceLearnActivity target = this.target;
        // A null target means bindings were already cleared, so a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.shapeTopView = null;
        target.cbSelect = null;
        target.rbChineseEnglish = null;
        target.rbEnglish = null;
        target.radioGroup = null;
        target.shapeCountView = null;
        target.shapeButton = null;
        target.tvEnglishWord = null;
        target.tvChineseWord = null;
        target.ivFinish = null;

        // Each listener references the activity, so detaching them lets it be collected.
        selectView.setOnClickListener(null);
        selectView = null;
        shapeButtonView.setOnClickListener(null);
        shapeButtonView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}

/*
 * Connects AboutFragment to its layout. The constructor finds each required view under the source
 * root, casts it, and stores it in the fragment's public field. The four clickable rows also get a
 * debouncing listener that forwards to onViewClicked. Those rows are kept in this object's own
 * fields so that unbind can detach the listeners later. unbind clears everything it set and may
 * run once only.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which also marks the binding as already cleared.
     */
    public AboutFragment target;

    /**
     * Held so unbind can remove the listeners without looking the views up again.
     */
    public View helpView;
    public View aboutUsView;
    public View gradeView;
    public View versionView;

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout this fails, and the description string names the
        // field and method in the error.
        view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
        target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
        helpView = view;
        // The debouncing listener filters taps that arrive in quick succession, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onViewClicked'");
        target.tvAboutUs = Utils.castView(view, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_grade, "field 'tvGrade' and method 'onViewClicked'");
        target.tvGrade = Utils.castView(view, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        gradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onViewClicked'");
        target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two views only fill fields and have no listener, so no extra reference is kept for
        // them.
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before nulling the field, so the fragment's fields can
        // still be cleared below.
        AboutFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHelp = null;
        target.tvAboutUs = null;
        target.tvGrade = null;
        target.tvVersion = null;
        target.tvVersionName = null;
        target.ivBottom = null;

        // Detaching the listeners drops the anonymous classes' references to the fragment.
        helpView.setOnClickListener(null);
        helpView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        gradeView.setOnClickListener(null);
        gradeView = null;
        versionView.setOnClickListener(null);
        versionView = null;
    }
}

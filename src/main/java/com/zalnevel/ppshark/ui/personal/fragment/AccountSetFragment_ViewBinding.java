/*
 * Connects AccountSetFragment to its layout. The cache-size label and the bottom image are looked
 * up and cast into the fragment's fields. The clean-cache and logout rows get debouncing listeners
 * that call onViewClicked. Those two rows are held only here, so unbind can remove their
 * listeners. unbind nulls the fragment fields and listeners and throws if it is called twice.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class AccountSetFragment_ViewBinding implements Unbinder {
    public AccountSetFragment target;

    public View cleanCacheView;
    public View loginOutView;

    public AccountSetFragment_ViewBinding(final AccountSetFragment target, View source) {
        this.target = target;

        View view;
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_go_back1, "field 'tvCacheSize'", TextView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        // This row has no fragment field, so the error description names only the method.
        view = Utils.findRequiredView(source, R.id.tv_clean_cache, "method 'onViewClicked'");
        cleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSetFragment target = this.target;
        // A cleared binding throws instead of unbinding again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCacheSize = null;
        target.ivBottom = null;

        // Removes the listeners so the views no longer reference the fragment.
        cleanCacheView.setOnClickListener(null);
        cleanCacheView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
    }
}

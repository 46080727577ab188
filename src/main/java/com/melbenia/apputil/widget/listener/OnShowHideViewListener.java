/*
 * Callbacks told when a header or footer view is shown or hidden, with a state value.
 */
package com.melbenia.apputil.widget.listener;

import android.view.View;

public interface OnShowHideViewListener {
    void onShowView(View headerOrFooterView, int state);

    void onHideView(View headerOrFooterView, int state);
}

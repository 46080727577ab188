package com.melbenia.apputil.base;

import android.view.View;

/**
 * Item click of a BaseRecyclerAdapter row.
 */
public interface BaseAdapterOnClickListener {
    void onClickItemListener(View v, int position);
}

/*
 * Provides a generic RecyclerView adapter over a list of items of type T and leaves layouts,
 * holders and binding to subclasses. onCreateViewHolder inflates the layout that
 * getAdapterLayoutId returns for a view type and passes the view to getCreateHolder.
 * onBindViewHolder delegates straight to onBindBaseViewHolder. addAll and bindDataList change the
 * shared dataList and send the matching change notification. The click listener is only stored
 * here for subclasses to use.
 */
package com.melbenia.apputil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbenia.apputil.base.BaseAdapterOnClickListener;
import com.melbenia.apputil.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Subclasses map each view type to a layout and a holder. The base counts only dataList items, so
 * HEADER_ITEM, FOOTER_ITEM and EMPTY_ITEM rows add nothing to getItemCount.
 */
public abstract class BaseRecyclerAdapter<T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> dataList = new ArrayList<>();
    public LayoutInflater mLayoutInflater;
    public Context mContext;
    public static final int HEADER_ITEM = 1;
    public static final int FOOTER_ITEM = 2;
    public static final int EMPTY_ITEM = 3;

    public BaseAdapterOnClickListener onClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        // The inflater is built from the application context, so inflated views do not pick up the
        // theme of the passed context.
        mLayoutInflater = LayoutInflater.from(context.getApplicationContext());
    }
    
    public void addAll(Collection<T> allDataList) {
        // The old size is recorded before appending. With 4 items and 3 added, the insert is
        // reported at positions 4 to 6, which matches only because new items go to the end.
        int lastSize = dataList.size();
        dataList.addAll(allDataList);
        notifyItemRangeInserted(lastSize, allDataList.size());
    }

    public void bindDataList(Collection<T> dataList) {
        // The list is cleared in place, so the list object that getDataList returns stays the
        // same.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public abstract int getAdapterLayoutId(int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        onBindBaseViewHolder(holder, position);
    }

    public abstract void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        View view = mLayoutInflater.inflate(getAdapterLayoutId(viewType), parent, false);
        return getCreateHolder(view, viewType);
    }

    public abstract RecyclerView.ViewHolder getCreateHolder(View view, int viewType);

    public void removeDataListResource() {
        // Unlike bindDataList, this sends no change notification.
        if (!Utils.isCollectionEmpty(dataList)) dataList.clear();
    }

    public LayoutInflater getLayoutInflater() {
        return this.mLayoutInflater;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Context getContext() {
        return mContext;
    }

    public void setMargins(View v, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed; others are left as they are.
        // Setting the params again requests a new layout.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.setLayoutParams(p);
        }
    }

    /**
     * 外部设置 item点击监听
     */
    public void setOnClickItemListener(BaseAdapterOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}

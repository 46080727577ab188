/*
 * Shows a list of AlbumModel items, each as a round icon with a title. getAdapterLayoutId returns
 * layout_right_title for every view type. getCreateHolder wraps the row in a ViewHolder whose
 * fields ButterKnife fills, and onBindBaseViewHolder copies the item at that position into those
 * views.
 */
package com.zalnevel.ppshark.ui.drasatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;
import app.util.AppUtils;

public class MusicCategoryAdapter extends BaseRecyclerAdapter<AlbumModel> {


    public MusicCategoryAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AlbumModel bean = getDataList().get(position);
        GlideImageUtils.getInstance().displayCircleImage(bean.getIcoUrl(), viewHolder.ivImageIcon, 2, Color.parseColor("#FFC3E3FF"));
        viewHolder.tvTitle.setText(AppUtils.orEmpty(bean.getName()));
    }


    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.layout_right_title;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image_icon)
        public ImageView ivImageIcon;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click reports getAdapterPosition unchecked, so the listener can receive
            // RecyclerView.NO_POSITION (-1) while the row is being removed or before a pending
            // data change is laid out. Nothing is reported while onClickListener is null.
            itemView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClickItemListener(v, getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Shows the big icon of each SentenceLearnModel as a full-size, center-cropped image, loaded
 * through GlideImageUtils at the width and height given to the constructor. The adapter has one
 * view type and one layout.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.library.model.SentenceLearnModel;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;

public class ImageAdapter extends BaseRecyclerAdapter<SentenceLearnModel> {
    /**
     * Target size for every image load, in whatever unit the caller passes; the adapter does not
     * convert it.
     */
    public int height;
    public int width;
    public ImageAdapter(Context context, int width, int height) {
        super(context);
        this.height = height;
        this.width = width;
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Layout params and scale type are reset on every bind, so a recycled view always fills
        // its parent whatever it held before.
        holder.ivBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The size comes from the constructor, not from the view's measured size.
        GlideImageUtils.getInstance().displayImage(getDataList().get(position).getBigIcoUrl(),holder.ivBackground,width,height);
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.learn_sentence_image_item;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_background)
        public ImageView ivBackground;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists StoryModel entries as cards. Each bind sets the item's margins by position, draws a fixed
 * bottom image, sets the name in a font loaded from assets and loads the entry's big cover into
 * the background with Glide. Taps go to the base class's onClickListener with the adapter
 * position, and sizes are converted from dp once in the constructor.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.library.model.StoryModel;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.ScreenUtils;

import app.util.AppUtils;
import com.melbenia.apputil.adapter.BaseRecyclerAdapter;

public class FunToLearnAdapter extends BaseRecyclerAdapter<StoryModel> {
    public int cornerRadius;
    public int firstItemLeftMargin;
    public int itemRightMargin;

    public FunToLearnAdapter(Context context) {
        super(context);
        // cornerRadius is kept in pixels, which is what RoundedCorners expects.
        cornerRadius = ScreenUtils.dpToPx(getContext().getResources(),15);
        firstItemLeftMargin = ScreenUtils.dpToPx(getContext().getResources(),50);
        itemRightMargin = ScreenUtils.dpToPx(getContext().getResources(),39);
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        StoryModel storyModel = getDataList().get(position);

        // Only position 0 gets the leading margin. The else branch still sets margins because a
        // recycled view may have been bound at position 0 before.
        if (position == 0){
            setMargins(holder.itemView,firstItemLeftMargin,0,itemRightMargin,0);
        }else{
            setMargins(holder.itemView,0,0,itemRightMargin,0);
        }
        // The bottom image gets a fresh config on every bind, with a 30 dp overlay radius on the
        // two bottom corners only and no border overlay.
        GlideImageUtils
                .getInstance()
                .displayImage(R.drawable.story_bottom, holder.ivBottom,new GlideImageConfig.Builder()
                        .setBorderOverlay(false)
                        .setOverlayRadius(ScreenUtils.dpToPx(getContext().getResources(),30))
                        .setOverlayLeftBottom(true)
                        .setOverlayRightBottom(true)
                        .setOverlayLeftTop(false)
                        .setOverlayRightTop(false)
                        .build());
        holder.tvItemName.setText(AppUtils.orEmpty(storyModel.getName()));

        // The request keeps the memory cache on, cross-fades over 500 ms and rounds the cover by
        // cornerRadius. With DiskCacheStrategy.ALL it stores both the source and the transformed
        // result, and the transformed result is encoded as WEBP at quality 90.
        Glide.with(holder.ivItemBackground.getContext())
                .load(storyModel.getBigCoverUrl())
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(90)
                .transform(new RoundedCorners(cornerRadius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivItemBackground);
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.learn_item;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_background)
        public ImageView ivItemBackground;
        @BindView(R.id.iv_bottom)
        public ImageView ivBottom;
        @BindView(R.id.tv_item_name)
        public TextView tvItemName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The font is loaded once for each new holder, not on every bind.
            Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/pudding.ttf");
            tvItemName.setTypeface(tf);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is passed without a check, so the listener can receive
                    // NO_POSITION (-1) while the item is being removed.
                    if (onClickListener != null){
                        onClickListener.onClickItemListener(view,getAdapterPosition());
                    }
                }
            });
        }

    }
}

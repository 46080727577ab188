/*
 * Shows a list of roles as GIF cells in a RecyclerView, building on BaseRecyclerAdapter for the
 * data list and the click listener. A full bind loads the role's default gif.
 * notifyItemPayloadChanged triggers a partial bind instead. For roles with voice entries, that
 * partial bind fades the select overlay out over 1.5 s while the gif switches to its correct or
 * wrong variant, and the default gif returns when the fade ends.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.library.model.GameModel;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.Utils;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;

import java.util.List;

public class PlayGameAdapter extends BaseRecyclerAdapter<GameModel.ScenesBean.RolesBean> {
    public PlayGameAdapter(Context context) {
        super(context);
    }

    /**
     * The payload makes RecyclerView call the three-argument onBindViewHolder with a non-empty
     * list, so the partial path runs instead of a full rebind.
     */
    public void  notifyItemPayloadChanged(int index){
        notifyItemChanged(index,"payloads");
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new GameViewHolder(view);
    }


    @Override
    public int getAdapterLayoutId(int viewType) {
        return  R.layout.game_gif_item;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameViewHolder gameViewHolder=(GameViewHolder)holder;
        GameModel.ScenesBean.RolesBean rolesBean=getDataList().get(position);
        GlideImageUtils.getInstance().displayImageNoTransition( rolesBean.getGifUrl(),gameViewHolder.ivItem);
        LogUtil.e("gif url:"+rolesBean.getGifUrl());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list means a full bind, as for a plain notifyItemChanged or for newly shown
        // items.
        if (payloads.isEmpty()){
            onBindBaseViewHolder(holder,position);
        }else {
            LogUtil.e("payloads。。。。");
            // 执行局部刷新
             GameModel.ScenesBean.RolesBean rolesBean=getDataList().get(position);

             GameViewHolder gameViewHolder=(GameViewHolder)holder;
            // Roles whose voice list isCollectionEmpty reports as empty get nothing on a partial
            // refresh, and the cell stays as it was.
            if(!Utils.isCollectionEmpty(rolesBean.getVoice())){
                fadeOutAndShowGif(gameViewHolder.ivSelect,gameViewHolder.ivItem,rolesBean);
            }

        }
    }

    public class  GameViewHolder extends RecyclerView.ViewHolder{
         @BindView(R.id.iv_select)
        public ImageView ivSelect;
         @BindView(R.id.iv_item)
         public ImageView ivItem;

        public GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener((v)->{
                    // The position is read at click time, not at bind time, so it follows item
                    // moves.
                    if (onClickListener != null)   onClickListener.onClickItemListener(v,getAdapterPosition());
            });

        }
    }

    public void fadeOutAndShowGif(ImageView image,ImageView gifImage,GameModel.ScenesBean.RolesBean roles) {
       // Alpha goes from 1 to 0 and nothing resets it afterwards, so the overlay stays hidden once
       // the fade ends.
       ValueAnimator animator = ObjectAnimator.ofFloat(image, "alpha", 1f, 0f);
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // isWrong picks wrongGifUrl, otherwise correctGifUrl, and the swap happens as the
                // fade begins.
                GlideImageUtils.getInstance()
                    .displayImageNoTransition(roles.isWrong()? roles.getWrongGifUrl() : roles.getCorrectGifUrl(), gifImage);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后，恢复默认gif
                GlideImageUtils.getInstance()
                        .displayImageNoTransition(roles.getGifUrl(), gifImage);

            }


        });
        animator.start();
    }
}

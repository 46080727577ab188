/*
 * Lists the video items of a learn plan, each with a cover, Chinese and English names and a
 * numbered lesson label. Free, shadow and lock markers are chosen from each item's VIP and ready
 * flags. The constructor builds one shared image config, converts sizes from dp and adds a scroll
 * listener to the given RecyclerView that pauses image loads while the list moves. Taps go to the
 * base class's onClickListener with the adapter position.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.library.model.LearnVideoModel;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.ScreenUtils;

import app.util.AppUtils;
import com.melbenia.apputil.adapter.BaseRecyclerAdapter;

public class LearnPlanAdapter extends BaseRecyclerAdapter<LearnVideoModel.VideoItemModel> {
    public int coverSize;
    public int firstItemLeftMargin;
    public int itemRightMargin;
    public int itemTopMargin;
    /**
     * Only the value 1 is tested: in mode 1 VIP items hide the shadow, and in any other mode they
     * show it.
     */
    public int displayMode;

    public LearnPlanAdapter(RecyclerView recyclerView,int displayMode) {
        super(recyclerView.getContext());
        this.displayMode = displayMode;

        // Built once and reused by every bind, with a 5 dp overlay radius on all four corners and
        // no border overlay.
        imageConfig = new GlideImageConfig.Builder()
        .setBorderOverlay(false)
        .setOverlayRadius(ScreenUtils.dpToPx(getContext().getResources(),5))
                .setOverlayLeftTop(true)
                .setOverlayLeftBottom(true)
                .setOverlayRightTop(true)
                .setOverlayRightBottom(true)
        .build();

        coverSize = ScreenUtils.dpToPx(getContext().getResources(),90);
        firstItemLeftMargin = ScreenUtils.dpToPx(getContext().getResources(),40);
        itemRightMargin = ScreenUtils.dpToPx(getContext().getResources(),20);
        itemTopMargin = ScreenUtils.dpToPx(getContext().getResources(),20);

        // Pause image loading while the list is moving
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling pause loads and only SCROLL_STATE_IDLE resumes them. Each
                // adapter built on the same RecyclerView adds one more listener.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
                    GlideImageUtils.getInstance().pauseRequests();
                }else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    GlideImageUtils.getInstance().resumeRequests();
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        LearnVideoModel.VideoItemModel m = getDataList().get(position);

        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvChineseName.setText(
                AppUtils.orEmpty(
                        m.getChinaName()
                )
        );

        holder.tvEnglishName.setText(
                AppUtils.orEmpty(
                        m.getEnglishName()
                )
        );

        StringBuffer sb = new StringBuffer();
        // Lesson numbers start at 1, so position 0 gives 第1课 and position 4 gives 第5课, each
        // followed by two spaces and 点击学习.
        sb.append("第").append(position + 1).append("课").append("  ").append("点击学习");
        holder.tvLearnTime.setText(sb.toString());

        // The cover is requested at coverSize by coverSize pixels.
        GlideImageUtils.getInstance().displayImage(m.getBigCoverUrl(), holder.ivVideoImage,coverSize,coverSize,imageConfig);

        // VIP items hide the free badge but keep its space (INVISIBLE). Non-VIP items show the
        // badge and never show the shadow.
        if (m.getIsVip() == 1){
            holder.ivFree.setVisibility(View.INVISIBLE);
            if (displayMode == 1){
                holder.ivVideoShadow.setVisibility(View.GONE);
            }else {
                holder.ivVideoShadow.setVisibility(View.VISIBLE);
            }

        }else{
            holder.ivFree.setVisibility(View.VISIBLE);
            holder.ivVideoShadow.setVisibility(View.GONE);
        }

        // An isReady of 0 shows the lock; any other value hides it while keeping its space.
        holder.ivLock.setVisibility(m.getIsReady() ==0?View.VISIBLE:View.INVISIBLE);

        // Positions 0 and 1 both get the leading margin, and every item gets the top and right
        // margins. Both branches set margins so that a recycled view drops a leading margin left
        // from its earlier position.
        if (position ==0 || position ==1){
            setMargins(holder.itemView,firstItemLeftMargin,itemTopMargin,itemRightMargin,0);
        }else{
            setMargins(holder.itemView,0,itemTopMargin,itemRightMargin,0);
        }
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.learn_video_item;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video_image)
        public ImageView ivVideoImage;

        @BindView(R.id.iv_free)
        public ImageView ivFree;

        @BindView(R.id.tv_english_name)
        public TextView tvEnglishName;
        @BindView(R.id.tv_chinese_name)
        public TextView tvChineseName;
        @BindView(R.id.tv_learn_time)
        public TextView tvLearnTime;
        @BindView(R.id.iv_lock)
        public ImageView ivLock;
        @BindView(R.id.iv_video_shadow)
        public ImageView ivVideoShadow;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time and passed without a NO_POSITION check,
                    // so the listener may get -1 for an item being removed.
                    int itemPosition = getAdapterPosition();
                    if (onClickListener != null){
                        onClickListener.onClickItemListener(view,itemPosition);
                    }
                }
            });
        }
    }


    /**
     * Set in the constructor and public, so replacing it changes the look of later binds.
     */
    public GlideImageConfig imageConfig;
}

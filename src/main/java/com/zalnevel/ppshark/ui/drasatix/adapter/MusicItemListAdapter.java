/*
 * Lists MusicItemModel tracks and marks the one playing. Clicking a row calls setPlayPosition,
 * which clears the first row flagged as playing, flags the clicked row, refreshes both with a
 * payload and scrolls the clicked row to the top. Only after that is the position passed to the
 * inherited click listener. Binding, with or without a payload, ends in updateItem, which shows
 * either the row number or an animated GIF depending on isPlay.
 */
package com.zalnevel.ppshark.ui.drasatix.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.drasatix.model.MusicItemModel;
import com.melbenia.apputil.utils.Utils;
import com.melbenia.apputil.widget.GifView;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;
import app.util.AppUtils;

import java.util.List;

public class MusicItemListAdapter extends BaseRecyclerAdapter<MusicItemModel> {
    public RecyclerView recyclerView;

    public MusicItemListAdapter(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new NormalItemViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalItemViewHolder viewHolder = (NormalItemViewHolder) holder;
        MusicItemModel bean = getDataList().get(position);
        updateItem(bean, viewHolder, position);
    }

    public void updateItem(MusicItemModel bean, NormalItemViewHolder viewHolder, int position) {
        // Rows are numbered from one, so position 2 shows "3.".
        viewHolder.tvIndex.setText(new StringBuffer().append(position + 1).append(".").toString());
        // A playing row hides its number, shows the GIF unpaused and tints the text. Other rows
        // pause the GIF and hide it.
        if (bean.isPlay()) {
            viewHolder.gifView.setVisibility(View.VISIBLE);
            viewHolder.tvIndex.setVisibility(View.GONE);
            viewHolder.gifView.setPaused(false);
            viewHolder.tvContent.setTextColor(Color.parseColor("#FF62C2FB"));
        } else {
            viewHolder.gifView.setVisibility(View.GONE);
            viewHolder.tvIndex.setVisibility(View.VISIBLE);
            viewHolder.gifView.setPaused(true);
            viewHolder.tvContent.setTextColor(Color.parseColor("#FF5C5C5C"));
        }
        viewHolder.tvContent.setText(AppUtils.orEmpty(bean.getEnglishName()));
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.layout_content_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. The "itemChanged" payload from
        // setPlayPosition takes the second branch, which lets RecyclerView's default animator
        // reuse the same holder instead of crossfading a copy.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            NormalItemViewHolder viewHolder = (NormalItemViewHolder) holder;
            MusicItemModel bean = getDataList().get(position);
            updateItem(bean, viewHolder, position);
        }
    }


    public class NormalItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gif_view)
        public GifView gifView;
        @BindView(R.id.tv_index)
        public TextView tvIndex;
        @BindView(R.id.tv_content)
        public TextView tvContent;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // The flags are switched before the listener runs, so the data already shows the
                // new playing row when it is called.
                int adapterPosition = getAdapterPosition();
                setPlayPosition(adapterPosition);
                if (onClickListener != null) {
                    onClickListener.onClickItemListener(v, getAdapterPosition());
                }
            });
        }
    }


    public void setPlayPosition(int position) {
        // Returns without change on an empty list, on a position at or past the end, or on
        // NO_POSITION (-1). The value -1 passes the size check, which is why it has its own test.
        if (Utils.isCollectionEmpty(getDataList())) {
            return;
        }
        if (position >= getDataList().size()) {
            return;
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only the first playing row is cleared. If no row is playing, lastPlayingIndex stays 0, so
        // row 0 is set to not playing and refreshed anyway.
        int lastPlayingIndex = 0;
        //修改上一个播放效果
        for (int i = 0; i < getDataList().size(); i++) {
            MusicItemModel value = getDataList().get(i);
            if (value.isPlay()) {
                lastPlayingIndex = i;
                break;
            }
        }
        // Clearing before setting matters when the clicked row is already playing, because it ends
        // up flagged rather than cleared. With five rows, row 2 playing and row 4 clicked, row 2
        // is turned off, row 4 on, and both are refreshed.
        getDataList().get(lastPlayingIndex).setPlay(false);
        notifyItemChanged(lastPlayingIndex,"itemChanged");
        //刷新新的状态
        getDataList().get(position).setPlay(true);
        notifyItemChanged(position, "itemChanged");

        // The cast requires a LinearLayoutManager already set on recyclerView, and offset 0 aligns
        // the row with the list's top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }


}

/*
 * Shows MovieItemModel entries as rounded cover cards with a title, a selection border and a lock
 * badge, and keeps one entry marked as selected. selectItem moves the isSelect flag from the old
 * entry to the new one and notifies both with a payload, so the partial bind path repaints only
 * the border and title color. It then scrolls the new entry to the start edge. The user's VIP
 * state is read once and compared with each item's isVip to decide the lock badge.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.Utils;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;
import com.melbenia.apputil.utils.StringUtil;
import com.zalnevel.ppshark.manager.UserManager;

import java.util.List;

public class TheatreVideoItemAdapter extends BaseRecyclerAdapter<MovieItemModel> {
    /**
     * Starts at 0 and is changed only by selectItem, which also reads it to clear the previous
     * entry.
     */
    public int              selectedPosition = 0;
    public GlideImageConfig imageConfig;
    public RecyclerView     recyclerView;
    /**
     * Read once here, so a later change to the user's VIP status does not reach the lock badges of
     * this adapter.
     */
    public UserModel userModel;

    public TheatreVideoItemAdapter(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        userModel = UserManager.getInstance(getContext()).getUser();
        // Built once and shared by every cover load: a 9 dp radius, converted to pixels, on all
        // four corners.
        imageConfig = new GlideImageConfig.Builder().setBorderOverlay(false)
                .setOverlayRadius(ScreenUtils.dpToPx(getContext().getResources(), 9))
                .setOverlayLeftTop(true)
                .setOverlayLeftBottom(true)
                .setOverlayRightTop(true)
                .setOverlayRightBottom(true)
                .build();
    }

    /**
     * Returns 0 both when the first entry matches and when nothing matches, so a caller cannot
     * tell a miss from a hit at position 0.
     */
    public int indexOfId(String id) {
        List<MovieItemModel> dataList = getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            MovieItemModel movieItemModel = dataList.get(i);
            if (TextUtils.equals(movieItemModel.getId(), id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Falls back to the first entry's id even when that entry is VIP, and to an empty string for
     * an empty list. Example: isVip values [1, 0, 1] with startIndex 2 find nothing from index 2
     * and return the id at index 0.
     */
    public String findFirstFreeId(int startIndex) {
        List<MovieItemModel> dataList = getDataList();
        int dataListSize = dataList.size();
        for (int i = startIndex; i < dataListSize; i++) {
            MovieItemModel model = dataList.get(i);
            if (model.getIsVip() == 0) {
                return model.getId();
            }
        }
        if (!Utils.isCollectionEmpty(dataList)) {
            return dataList.get(0).getId();
        }
        return "";
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.video_scroll_item;
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MovieItemModel movieItemModel = getDataList().get(position);
        GlideImageUtils.getInstance().displayImage(movieItemModel.getCoverUrl(), viewHolder.ivImage, imageConfig);
        viewHolder.borderView.setVisibility(movieItemModel.isSelect() ? View.VISIBLE : View.GONE);
        viewHolder.tvTitle.setTextColor(getContext().getResources().getColor(movieItemModel.isSelect() ? R.color.video_select_item : R.color.white));
        // Items with an isVip other than 1 never show the lock. Alpha 102 of 255 dims the badge to
        // 40 percent, and mutate keeps that alpha from spreading to other views that share the
        // drawable.
        if (movieItemModel.getIsVip() == 1) {
            if (userModel.getIsVip() == 1) {
                viewHolder.ivVipLock.getBackground().mutate().setAlpha(0);
                viewHolder.ivVipLock.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ivVipLock.getBackground().mutate().setAlpha(102);
                viewHolder.ivVipLock.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ivVipLock.getBackground().mutate().setAlpha(0);
            viewHolder.ivVipLock.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvTitle.setText(StringUtil.orEmpty(movieItemModel.getChinaName()));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, cover image included. Any payload, such as
        // the "itemChanged" from selectItem, refreshes only the border and title color.
        if (payloads.isEmpty()) {
            onBindBaseViewHolder(holder, position);
        } else {
            LogUtil.e("on item change。。。。");
            //刷新ITEM选中
            ViewHolder viewHolder = (ViewHolder) holder;
            MovieItemModel movieItemModel = getDataList().get(position);
            viewHolder.borderView.setVisibility(movieItemModel.isSelect() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.tvTitle.setTextColor(getContext().getResources().getColor(movieItemModel.isSelect() ? R.color.video_select_item : R.color.white));
        }
    }

    public void selectItem(int position) {
        List<MovieItemModel> dataList = getDataList();
        // Empty lists and positions past the end are ignored. NO_POSITION, which a click can
        // report for a detached holder, also returns early.
        if (Utils.isCollectionEmpty(dataList) || position >= dataList.size()) {
            return;
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Because the old entry is cleared before the new one is set, reselecting the current
        // position leaves it selected and notifies it twice.
        MovieItemModel oldItem = dataList.get(selectedPosition);
        oldItem.setSelect(false);
        notifyItemChanged(selectedPosition, "itemChanged");


        selectedPosition = position;
        MovieItemModel movieItemModel = dataList.get(position);
        movieItemModel.setSelect(true);
        notifyItemChanged(selectedPosition, "itemChanged");
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, 0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.border_view)
        public View      borderView;
        @BindView(R.id.iv_image)
        public ImageView ivImage;
        @BindView(R.id.iv_vip_lock)
        public ImageView ivVipLock;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Passes the holder's current adapter position to the base adapter's listener.
            view.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClickItemListener(v, getAdapterPosition());
                }
            });
        }
    }
}

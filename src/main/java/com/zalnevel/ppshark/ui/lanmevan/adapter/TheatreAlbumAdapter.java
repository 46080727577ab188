/*
 * Shows albums as a RecyclerView list with one selected row. selectedPosition and each
 * AlbumModel's select flag record the selection. selectItem moves both, asks for a partial rebind
 * of the old and new rows with a payload, and scrolls the new row to the start of the list. The
 * payload path in onBindViewHolder then only toggles the two selection views, leaving the title
 * and logo as they are. Taps on a row go through selectItem before they reach the click listener.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.Utils;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;

import java.util.List;

import static app.util.AppUtils.orEmpty;

public class TheatreAlbumAdapter extends BaseRecyclerAdapter<AlbumModel> {

    /**
     * Starts at 0. selectItem clears the flag of whichever model is at this index before it sets
     * the new one.
     */
    public int selectedPosition = 0;
    public RecyclerView recyclerView;

    public TheatreAlbumAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public void selectItem(int position) {
        List<AlbumModel> dataList = getDataList();
        if (Utils.isCollectionEmpty(dataList)) {
            return;
        }
        // Out-of-range positions leave the selection unchanged, including NO_POSITION (-1) from a
        // tap during a layout update. Example: with 4 albums, position 4 returns here.
        if (position >= dataList.size() || position == RecyclerView.NO_POSITION) {
            return;
        }
        this.getDataList().get(selectedPosition).setSelect(false);
        // The payload makes RecyclerView call the three-argument onBindViewHolder with a non-empty
        // list, so only visibility is updated and the logo image is not reloaded.
        notifyItemChanged(selectedPosition, "itemChanged");

        selectedPosition = position;
        this.getDataList().get(selectedPosition).setSelect(true);
        notifyItemChanged(selectedPosition, "itemChanged");

        // The cast needs the list to use a LinearLayoutManager; offset 0 aligns the selected row
        // with the start edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(selectedPosition, 0);
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.item_theatre_indicator;
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final AlbumModel albumModel = this.getDataList().get(position);
        // INVISIBLE rather than GONE keeps selected and unselected rows the same size.
        holder.ivIndicator.setVisibility(albumModel.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.tvTitle.setText(orEmpty(albumModel.getName()));
        GlideImageUtils.getInstance().displayImage(albumModel.getIcoUrl(), holder.ivLogo);
        holder.ivLogoBackground.setVisibility(albumModel.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind, which the two-argument overload handles.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            final AlbumModel albumModel = this.getDataList().get(position);
            viewHolder.ivIndicator.setVisibility(albumModel.isSelect() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.ivLogoBackground.setVisibility(albumModel.isSelect() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_right_back)
        public ImageView ivIndicator;
        @BindView(R.id.iv_logo)
        public ImageView ivLogo;
        @BindView(R.id.iv_logo_background)
        public ImageView ivLogoBackground;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The font is loaded from assets for every holder created.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/pudding.ttf");
            tvTitle.setTypeface(typeface);

            itemView.setOnClickListener((View v) -> {
                int adapterPosition = getAdapterPosition();
                // Selection is updated before the listener runs, so the listener sees the new
                // selectedPosition.
                selectItem(adapterPosition);
                if (onClickListener != null) {
                    onClickListener.onClickItemListener(v, getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Recycler adapter for the home menu: each entry shows a title, a bottom icon and a looping frame
 * animation built from its image resources. Animations are built once per position, cached in
 * animationCaches and reused on later binds. The shared animationsRunning flag decides whether a
 * bind starts the animation; switchAnimations flips it and starts or stops every cached one, and
 * clearCaches stops and drops them all. Clicks go to the base adapter's onClickListener with the
 * holder's adapter position.
 */
package com.zalnevel.ppshark.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.main.model.ListItem;

import java.util.List;

/**
 * Home menu entries. Each entry's picture is a frame animation over its imageResIds; the
 * animations run from the first bind and switchAnimations stops or restarts them all.
 */
public class MainHomeAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Time each frame of an entry's picture stays on screen, in ms.
     */
    public static final int FRAME_DURATION = 150;

    /**
     * The frame animation of each bound entry, by position.
     */
    public SparseArray<AnimationDrawable> animationCaches = new SparseArray<>();
    /**
     * Starts true, so animations play from the first bind until switchAnimations is called.
     */
    public boolean animationsRunning = true;

    public MainHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.main_home_item;
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ListItem item = getDataList().get(position);
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.ivBottomIcon.setImageResource(item.getBottomIconRes());
        // The cache is keyed by position, so a recycled holder shown again at a position seen
        // before reuses the same AnimationDrawable instead of rebuilding its frames.
        AnimationDrawable animation = animationCaches.get(position);
        if (animation == null) {
            animation = buildAnimation(item.getImageResIds());
            animationCaches.put(position, animation);
        }
        viewHolder.ivItemImage.setImageDrawable(animation);
        // When paused, the drawable is still set but stays on the frame it last showed.
        if (animationsRunning) {
            animation.start();
        }
    }

    public AnimationDrawable buildAnimation(List<Integer> imageResIds) {
        AnimationDrawable animation = new AnimationDrawable();
        // Each resource becomes one 150 ms frame; e.g. 8 images give a 1.2 s loop, and an empty
        // list gives an animation with no frames.
        for (Integer resId : imageResIds) {
            animation.addFrame(ContextCompat.getDrawable(getContext(), resId), FRAME_DURATION);
        }
        // Loops instead of stopping on the last frame.
        animation.setOneShot(false);
        return animation;
    }

    /**
     * Stops the running animations, or restarts the stopped ones.
     */
    public void switchAnimations() {
        // The flag flips before the loop so the loop applies the new state; positions bound later
        // read the flag in onBindBaseViewHolder.
        animationsRunning = !animationsRunning;
        for (int i = 0; i < animationCaches.size(); i++) {
            AnimationDrawable animation = animationCaches.valueAt(i);
            if (animationsRunning) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }

    /**
     * Stops every animation and lets go of its frames.
     */
    public void clearCaches() {
        for (int i = 0; i < animationCaches.size(); i++) {
            AnimationDrawable animation = animationCaches.valueAt(i);
            animation.stop();
            // With the callback cleared, the drawable no longer invalidates the ImageView it was
            // set on.
            animation.setCallback(null);
        }
        animationCaches.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivItemImage;
        public ImageView ivBottomIcon;
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItemImage = itemView.findViewById(R.id.iv_item_image);
            ivBottomIcon = itemView.findViewById(R.id.iv_bottom_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    // The position is read at click time, so it follows later moves; it is
                    // NO_POSITION (-1) while the holder is not bound to a position.
                    onClickListener.onClickItemListener(v, getAdapterPosition());
                }
            });
        }
    }
}

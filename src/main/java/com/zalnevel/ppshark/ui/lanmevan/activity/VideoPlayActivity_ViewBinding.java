/*
 * Binds the player screen's views by id, assigning its eight view fields and wiring six clickable
 * views, iv_play, iv_collect, iv_go_back, iv_last, iv_next and iv_tv, to onViewClicked. The
 * constructor does all lookups at once against the given root view; unbind reverses them. The six
 * clickable views are kept in this object so their listeners can be removed later, since four of
 * them have no field in the activity.
 */
package com.zalnevel.ppshark.ui.lanmevan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.DiyVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    public VideoPlayActivity target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    public View viewPlay;
    public View viewCollect;
    public View viewGoBack;
    public View viewLast;
    public View viewNext;
    public View viewTv;

    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception if the layout lacks the id or the view has another type; the
        // quoted text names the field in that message.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DiyVideoView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        viewPlay = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        viewCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linearTop = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'linearTop'", LinearLayout.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'linearBottom'", LinearLayout.class);
        // Go-back, previous, next and cast views get only click wiring, no activity field.
        view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
        viewGoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_last, "method 'onViewClicked'");
        viewLast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tv, "method 'onViewClicked'");
        viewTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoPlayer = null;
        target.ivPlay = null;
        target.ivCollect = null;
        target.linearTop = null;
        target.seekbar = null;
        target.tvPlayTime = null;
        target.recyclerView = null;
        target.linearBottom = null;

        // Listeners are detached so the views no longer reference the activity through the
        // anonymous listeners.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewCollect.setOnClickListener(null);
        viewCollect = null;
        viewGoBack.setOnClickListener(null);
        viewGoBack = null;
        viewLast.setOnClickListener(null);
        viewLast = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewTv.setOnClickListener(null);
        viewTv = null;
    }
}

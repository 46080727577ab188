/*
 * Binds VideoPlayStudyActivity's video player and back-arrow fields to the views under the given
 * root, and sends back-arrow clicks to onViewClicked(View). The back arrow is looked up once and
 * used both for the field and for the listener. unbind() nulls both fields, removes the listener
 * and drops the target, and it throws if called a second time.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.DiyVideoView;

public class VideoPlayStudyActivity_ViewBinding implements Unbinder {
    public VideoPlayStudyActivity target;

    public View goBackView;

    public VideoPlayStudyActivity_ViewBinding(final VideoPlayStudyActivity target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DiyVideoView.class);

        View view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
        target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
        goBackView = view;
        // The debouncing listener drops a further click that arrives before the previous one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayStudyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.ivGoBack = null;

        // Removing the listener drops its reference to the activity.
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}

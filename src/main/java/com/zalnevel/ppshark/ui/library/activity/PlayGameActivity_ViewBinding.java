/*
 * Binds PlayGameActivity's view fields to the views with matching ids under the given root, and
 * sends clicks on the go-back view to the activity's no-argument onViewClicked(). The constructor
 * looks up each view with ButterKnife's required-view helpers, which fail if an id is missing or
 * the view has the wrong type. unbind() undoes this: it nulls the fields, detaches the click
 * listener and drops the target, so it can run only once.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.widget.MoveImageView;

public class PlayGameActivity_ViewBinding implements Unbinder {
    public PlayGameActivity target;
    /**
     * Only the go-back view is kept here, so that unbind() can remove its click listener; it has
     * no field on the activity.
     */
    public View goBackView;

    public PlayGameActivity_ViewBinding(final PlayGameActivity target, View source) {
        this.target = target;

        target.tvPlayGame = Utils.findRequiredViewAsType(source, R.id.tv_play_game, "field 'tvPlayGame'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
        target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", ImageView.class);
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'imageView1'", MoveImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'imageView2'", MoveImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'imageView3'", MoveImageView.class);

        View view = Utils.findRequiredView(source, R.id.iv_go_back, "method 'onViewClicked'");
        goBackView = view;
        // The debouncing listener drops a further click that arrives before the previous one has
        // been handled, so the activity is not asked to go back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlayGameActivity target = this.target;
        // A null target means unbind() already ran; a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPlayGame = null;
        target.ivBackground = null;
        target.ivGif = null;
        target.recyclerView = null;
        target.group = null;
        target.ivItem = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;

        // The listener holds a reference to the activity, so detaching it lets the activity be
        // collected after unbinding.
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}

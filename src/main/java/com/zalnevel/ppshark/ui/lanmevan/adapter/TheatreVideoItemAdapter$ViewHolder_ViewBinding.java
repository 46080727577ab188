/*
 * Wires a TheatreVideoItemAdapter.ViewHolder to its item layout. The constructor looks up four
 * child views of source by id and assigns them to the holder's fields, and unbind clears those
 * fields again. Each lookup throws if the id is missing or the view has the wrong type, so the
 * layout must contain all four views.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class TheatreVideoItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    public TheatreVideoItemAdapter.ViewHolder target;

    public TheatreVideoItemAdapter$ViewHolder_ViewBinding(TheatreVideoItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.ivVipLock = Utils.findRequiredViewAsType(source, R.id.iv_vip_lock, "field 'ivVipLock'", ImageView.class);
        target.borderView = Utils.findRequiredView(source, R.id.border_view, "field 'borderView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TheatreVideoItemAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.ivVipLock = null;
        target.borderView = null;
        target.tvTitle = null;
    }
}

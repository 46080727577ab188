/*
 * Connects a DlnaDeviceAdapter.ViewHolder to its row views. The constructor looks up the name and
 * state TextViews by id and stores them in the holder, and unbind releases them. Each instance can
 * unbind once; a second unbind throws IllegalStateException.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class DlnaDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
    public DlnaDeviceAdapter.ViewHolder holder;

    public DlnaDeviceAdapter$ViewHolder_ViewBinding(DlnaDeviceAdapter.ViewHolder target, View source) {
        this.holder = target;
        // findRequiredViewAsType fails with an error naming the field if the row layout lacks the
        // id or the view has another type.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
    }

    @Override
    public void unbind() {
        DlnaDeviceAdapter.ViewHolder target = this.holder;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.tvDeviceName = null;
            target.tvDeviceState = null;
        }
    }
}

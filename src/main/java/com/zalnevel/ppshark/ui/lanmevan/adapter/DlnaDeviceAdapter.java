/*
 * Lists discovered cast devices (LelinkServiceInfo) in a RecyclerView and marks the chosen one.
 * The base adapter supplies the data list and the item click listener. This class supplies the row
 * layout, creates holders and binds each row. It compares each row's device with selectedDevice
 * through ServiceInfoUtils.isSameService rather than by reference.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalnevel.ppshark.R;

import com.melbenia.apputil.adapter.BaseRecyclerAdapter;
import app.util.ServiceInfoUtils;

public class DlnaDeviceAdapter extends BaseRecyclerAdapter<LelinkServiceInfo> {
    /**
     * The chosen device, null until set. setSelectedDevice only stores it, so rows change only
     * when they are next bound, such as after notifyDataSetChanged.
     */
    public LelinkServiceInfo selectedDevice;

    public void setSelectedDevice(LelinkServiceInfo serviceInfo) {
        this.selectedDevice = serviceInfo;
    }

    public DlnaDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.dlna_item;
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        LelinkServiceInfo serviceInfo = this.getDataList().get(position);
        holder.tvDeviceName.setText(serviceInfo.getName());
        // A match shows the state label and gives both texts the highlight color. Otherwise the
        // label is hidden with INVISIBLE, which keeps its space so the row height does not change,
        // and only the name color is reset.
        if (ServiceInfoUtils.isSameService(selectedDevice,serviceInfo)){
            holder.tvDeviceName.setTextColor(Color.parseColor("#ff46a1ff"));
            holder.tvDeviceState.setTextColor(Color.parseColor("#ff46a1ff"));
            holder.tvDeviceState.setVisibility(View.VISIBLE);
        }else {
            holder.tvDeviceName.setTextColor(Color.parseColor("#ff5c5c5c"));
            holder.tvDeviceState.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        public TextView tvDeviceName;
        @BindView(R.id.tv_device_state)
        public TextView tvDeviceState;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reports taps through the adapter's onClickListener, if set, with the row's current
            // adapter position.
            itemView.setOnClickListener((View v) -> {
                if (onClickListener != null) {
                    onClickListener.onClickItemListener(v, getAdapterPosition());
                }
            });
        }
    }
}

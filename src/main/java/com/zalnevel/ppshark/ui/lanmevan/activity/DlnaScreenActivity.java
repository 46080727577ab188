/*
 * Searches for cast receivers through the LelinkSourceSDK singleton, lists them, and casts the
 * video URL from the launching intent to the device tapped. initViews wires the list and its click
 * handler, initData reads the URL and starts browsing, and onDestroy stops browsing. tvState
 * reports each stage: searching, choose a device, nothing found, casting or failed.
 */
package com.zalnevel.ppshark.ui.lanmevan.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.lanmevan.adapter.DlnaDeviceAdapter;

import core.shark.app.mvp.BasePresenter;

/**
 * 投屏: searches the cast-target devices, lists them, and plays the "videoUrl" extra on the one
 * picked.
 */
public class DlnaScreenActivity extends BaseActivity {

    public ImageView ivGoBack;

    public TextView tvState;

    public RecyclerView mRecyclerView;

    public DlnaDeviceAdapter adapter;

    public String videoUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dlna_screen;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this screen calls the SDK directly.
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ivGoBack = findViewById(R.id.iv_go_back);
        tvState = findViewById(R.id.tv_state);
        mRecyclerView = findViewById(R.id.recyclerView);
        ivGoBack.setOnClickListener(view -> finishAndHideKeyboard());

        adapter = new DlnaDeviceAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener((view, position) -> {
            LelinkServiceInfo serviceInfo = adapter.getDataList().get(position);
            // The picked device is marked in the adapter and the list redrawn so the selection
            // shows.
            adapter.setSelectedDevice(serviceInfo);
            adapter.notifyDataSetChanged();
            // The && short-circuits: playback starts only after connect succeeds, and a false from
            // either call shows the failure text.
            if (LelinkSourceSDK.getInstance().connect(serviceInfo)
                    && LelinkSourceSDK.getInstance().startPlayMedia(videoUrl)) {
                tvState.setText("正在投屏：" + serviceInfo.getName());
            } else {
                tvState.setText("投屏失败，请重试");
            }
        });
    }

    @Override
    public void initData() {
        // Read here and used later by the click handler; null when the intent carries no such
        // extra.
        videoUrl = getIntent().getStringExtra("videoUrl");
        tvState.setText("正在搜索设备...");
        // The browse callback is not assumed to run on the main thread, so the list and text are
        // updated through runOnUiThread.
        LelinkSourceSDK.getInstance().startBrowse((resultCode, list) -> runOnUiThread(() -> {
            // A null or empty list is reported the same way as a failed browse.
            if (resultCode == IBrowseListener.BROWSE_SUCCESS && list != null && !list.isEmpty()) {
                adapter.bindDataList(list);
                tvState.setText("请选择投屏设备");
            } else {
                tvState.setText("未发现可投屏的设备");
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Browsing is stopped before teardown so the SDK no longer searches on behalf of this
        // screen.
        LelinkSourceSDK.getInstance().stopBrowse();
        super.onDestroy();
    }
}

/*
 * Runs the account settings screen. initData draws the rounded bottom stripe and shows the
 * combined size of the image cache folder and the media folder. Tapping logout or clean cache
 * opens a two-button confirmation dialog; only the right button acts, and the left does nothing.
 * Confirming logout clears the user through UserManager, posts MessageEvent 1000013 on the default
 * EventBus, and finishes the host activity. Confirming clean cache wipes Glide's caches and the
 * media folder, then resets the size label to zero without measuring again.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalnevel.ppshark.manager.UserManager;
import app.client.core.config.AppPaths;
import app.client.core.event.MessageEvent;
import core.shark.app.mvp.BasePresenter;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.GlideCacheCleaner;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseFragment;
import com.zalnevel.ppshark.widget.glide.CornerTransform;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.widget.StateLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 我的-my-账号设置
 */
public class AccountSetFragment extends BaseFragment {

    /**
     * Bound to the R.id.tv_go_back1 view, which shows the cache size.
     */
    @BindView(R.id.tv_go_back1)
    public TextView tvCacheSize;
    @BindView(R.id.iv_bottom)
    public ImageView ivBottom;
    /**
     * Shown whenever measuring the cache fails. It keeps the last successful result, or "0.00 KB"
     * until a measurement succeeds.
     */
    public String cacheSizeText = "0.00 KB";
    public Context context;

    public AccountSetFragment() {
        // Required empty public constructor
    }

    public static AccountSetFragment newInstance() {
        return new AccountSetFragment();
    }

    @Override
    public void onDestroyView() {
        // Only adds a log line to the normal view teardown.
        super.onDestroyView();
        LogUtil.e("on destroy view","accountFragment");
    }

    @OnClick({R.id.tv_login_out, R.id.tv_clean_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login_out:
                BaseDialog logoutDialog = new BaseDialog(context);
                logoutDialog.setTipMessage("确定要退出登录吗？");
                logoutDialog.setLeftText("取消");
                logoutDialog.setRightText("确认");
                logoutDialog.show();
                logoutDialog.setClickListener(new BaseDialog.ButtonClick() {
                    @Override
                    public void rightClick() {
                        // The steps run in order: clear the user, broadcast the event, then close
                        // the screen. getActivity() here requires the fragment to still be
                        // attached when the button is pressed.
                        UserManager.getInstance(context).logout();
                        EventBus.getDefault().post(new MessageEvent(1000013));
                        getActivity().finish();
                    }

                    @Override
                    public void leftClick() {

                    }
                });
                break;
            case R.id.tv_clean_cache:
                BaseDialog cleanCacheDialog = new BaseDialog(context);

                cleanCacheDialog.setTipMessage("该操作会删除已缓存的多媒体文件，是否确认？");
                cleanCacheDialog.setLeftText("取消");
                cleanCacheDialog.setRightText("确认");
                cleanCacheDialog.show();
                cleanCacheDialog.setClickListener(new BaseDialog.ButtonClick() {
                    @Override
                    public void rightClick() {
                        //清空Glide图片缓存
                        GlideCacheCleaner.getInstance().clearCaches(context);
                        //清空下载的图片、视频、语音缓存
                        CacheUtils.deleteFolder(AppPaths.MEDIA_PATH, false);
                        AppUtils.showToast(context, "清除成功！");
                        // Sets a literal zero in the same format as the default text, without
                        // measuring the folders again.
                        tvCacheSize.setText("0.00 KB");
                    }


                    @Override
                    public void leftClick() {

                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_account_set;
    }

    @Override
    public void initData(Bundle bundle) {
        context = getActivity();
        // Uses the same rounded-bottom stripe settings as the About screen.
        Glide.with(ivBottom.getContext())
                .load(R.drawable.mine_stripe)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CornerTransform(new GlideImageConfig.Builder()
                        .setBorderOverlay(false)
                        .setOverlayRadius(32)
                        .setOverlayLeftTop(false)
                        .setOverlayLeftBottom(true)
                        .setOverlayRightBottom(true)
                        .setOverlayRightTop(false)
                        .setBorderColor(Color.TRANSPARENT)
                        .build())).into(ivBottom);
        try {
            // Adds the size of Glide's disk cache folder under the app cache directory to the size
            // of AppPaths.MEDIA_PATH, then formats the total. For example, folders of 3 MB and 2
            // MB give the formatted string for 5 MB.
            cacheSizeText = CacheUtils.formatSize(
                    CacheUtils.getFolderSize(new File(getActivity().getCacheDir() + "/image_manager_disk_cache"))
                            + CacheUtils.getFolderSize(new File(AppPaths.MEDIA_PATH)));
        } catch (Exception e) {
            // On failure cacheSizeText is left unchanged, so the label still gets a value.
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSizeText);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public StateLayout.Builder getStateLayoutBuilder() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}

/*
 * Runs the About screen of the personal section. initData rounds the bottom stripe image and
 * writes the version label into the injected views. A single click handler routes taps on four
 * rows to one of four actions: the about page, an app store rating page, a fixed "latest version"
 * toast, or a help page bundled with the app. The fragment builds no presenter and no state
 * layout, and does nothing on lazy load.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import core.shark.app.mvp.BasePresenter;
import app.util.AppUtils;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseFragment;
import com.zalnevel.ppshark.ui.login.activity.UserPrivacyActivity;
import com.zalnevel.ppshark.ui.personal.activity.AboutUsActivity;
import com.zalnevel.ppshark.widget.glide.CornerTransform;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.melbenia.apputil.widget.StateLayout;

/**
 * 我的-my-关于我们
 */
public class AboutFragment extends BaseFragment {

    @BindView(R.id.tv_help)
    public TextView tvHelp;
    @BindView(R.id.tv_about_us)
    public TextView tvAboutUs;
    @BindView(R.id.tv_grade)
    public TextView tvGrade;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_version_name)
    public TextView tvVersionName;
    @BindView(R.id.iv_bottom)
    public ImageView ivBottom;
    /**
     * Set in initData from the host activity. The grade row's failure toast uses it.
     */
    public Context context;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the fragment needs no bundle.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_about_us;
    }

    @Override
    public void initData(Bundle bundle) {
        context = getActivity();
        // Skips the disk cache and rounds only the two bottom corners, with radius 32 and a
        // transparent border, so the stripe's top edge stays square.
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
        // A version name of "2.1.0" gives the label "版本V2.1.0".
        tvVersion.setText(new StringBuffer().append("版本V").append(AppUtils.getVersionName(context)).toString());
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public StateLayout.Builder getStateLayoutBuilder() {
        // Returns null because this screen uses no state layout.
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null because the screen has no presenter.
        return null;
    }

    /**
     * 处理点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_about_us, R.id.tv_help, R.id.tv_grade, R.id.tv_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_about_us:
                navigateTo(AboutUsActivity.class);
                break;
            case R.id.tv_grade:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Limits the intent to that one store package. If that store is not installed,
                    // startActivity throws and the catch below shows the toast instead.
                    intent.setPackage("com.tencent.android.qqdownloader");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    AppUtils.showToast(context, "检测您没有安装腾讯应用宝");
                }
                break;
            case R.id.tv_version:
                // Performs no update check. The version row only ever shows this fixed toast.
                AppUtils.showToast(getContext(),"已是最新版本！");
                break;
            case R.id.tv_help:
                // The help page ships with the app and shows in the app's web page screen.
                Intent help = new Intent(getActivity(), UserPrivacyActivity.class);
                // Passes the bundled asset path under the "url" key, which the receiving screen
                // reads.
                help.putExtra("url", "file:///android_asset/help.html");
                startActivity(help);
                break;
        }
    }
}

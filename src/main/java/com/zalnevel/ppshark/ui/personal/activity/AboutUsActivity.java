/*
 * Screen with a back arrow that closes it and a line showing the app name and version. initData
 * writes to tvVersionName, which initViews looks up, so initViews must run first.
 */
package com.zalnevel.ppshark.ui.personal.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;

import app.util.AppUtils;
import core.shark.app.mvp.BasePresenter;

/**
 * 关于我们: the app's name and version, and a way back.
 */
public class AboutUsActivity extends BaseActivity {

    public ImageView ivGoBack;

    public TextView tvVersionName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ivGoBack = findViewById(R.id.iv_go_back);
        tvVersionName = findViewById(R.id.tv_version_name);
        ivGoBack.setOnClickListener(view -> finishAndHideKeyboard());
    }

    @Override
    public void initData() {
        // If AppUtils reports version 1.2.0, the text reads "<app name> 版本V1.2.0".
        tvVersionName.setText(new StringBuffer().append(getString(R.string.app_name))
                .append(" 版本V").append(AppUtils.getVersionName(this)).toString());
    }
}

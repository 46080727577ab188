/*
 * Shows the privacy policy in a WebView that is created in code rather than in the layout.
 * initViews builds the view inside the bound LinearLayout and turns on zoom, fit-to-width and
 * JavaScript. initData, which uses the webView that initViews creates, loads either the "url"
 * extra or a bundled asset page. onDestroy takes the view apart and removes it from the layout.
 */
package com.zalnevel.ppshark.ui.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.melbenia.apputil.utils.StringUtil;

import core.shark.app.mvp.BasePresenter;

/**
 * 用户隐私政策
 */
public class UserPrivacyActivity extends BaseActivity {

    @BindView(R.id.iv_go_back)
    public ImageView ivGoBack;

    @BindView(R.id.linear_layout)
    public LinearLayout layout;

    public WebView webView;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because bundle is used without a null check.
        String path = bundle.getString("url");
        // A missing or empty url falls back to the privacy page bundled in the app's assets.
        if(!StringUtil.isEmpty(path)){
            webView.loadUrl(path);
        }else{
            webView.loadUrl("file:///android_asset/user_privacy_policy.html");
        }
    }

    @Override
    public void onDestroy() {
        // The teardown switches off JavaScript and drops the clients and history first, then
        // destroys the view, and only then removes it from its parent.
        super.onDestroy();
        // 禁用webview中全部的Javascript.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);

        // 清空历史
        webView.clearHistory();
        webView.clearView();
        // 移除webview的子视图.
        webView.removeAllViews();

        webView.destroy();
        // 从父视图中移除掉这个webview
        layout.removeView(webView);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews(Bundle savedInstanceState) {
        ivGoBack.setOnClickListener(view -> finishAndHideKeyboard());

        // The view is built with the application context and added to the layout at runtime, so
        // onDestroy has to remove it by hand.
        webView = new WebView(getApplicationContext());
        layout.addView(webView);
        // The cast works because adding the view to a LinearLayout gives it LinearLayout params;
        // these are then stretched to fill the parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The wide viewport together with overview mode scales a page down to fit the screen
        // width, and zoom stays available without the on-screen zoom buttons.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the page loads straight from initData.
        return null;
    }
}

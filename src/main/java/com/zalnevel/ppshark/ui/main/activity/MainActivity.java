/*
 * Runs the home screen. It plays a looping background video and shows a fixed horizontal row of
 * home items supplied by the presenter; tapping an item opens one of three screens depending on
 * its type. When the presenter delivers user info, the screen fills in the nickname, avatar and
 * VIP badge. It also listens on EventBus for nickname changes and logout. The awaitingUserInfo
 * flag stops onResume from restarting the video and the adapter animations until showUserInfo has
 * run once.
 */
package com.zalnevel.ppshark.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.drasatix.activity.MusicActivity;
import com.zalnevel.ppshark.ui.lanmevan.activity.TheatreEnglishActivity;
import com.zalnevel.ppshark.ui.library.activity.FunToLearnActivity;
import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.main.adapter.MainHomeAdapter;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.PermissionManage;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.widget.CircleImageView;

import app.client.core.event.MessageEvent;
import app.main.presenter.MainPresenter;
import app.main.view.MainView;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * APP - Home view
 */
public class MainActivity extends BaseActivity<MainView, MainPresenter> implements MainView {

    @BindView(R.id.headImageView)
    public CircleImageView headImageView;

    @BindView(R.id.tv_nickname)
    public TextView tvNickname;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.iv_home_view)
    public ImageView ivHomeView;

    @BindView(R.id.customVideoView)
    public CustomVideoView customVideoView;

    @BindView(R.id.iv_head_logo)
    public ImageView ivHeadLogo;

    /**
     * This stays true until showUserInfo runs; while it is true, onResume leaves the video and the
     * adapter alone.
     */
    public boolean awaitingUserInfo = true;

    public MainHomeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            builder.detectFileUriExposure();
        }
        // 申请permission
        new PermissionManage.Builder(this)
                .setPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA})
                .builder().requestPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only codes 108 and 1000013 are handled; other codes are ignored.
        switch (messageEvent.getCode()) {
            case 108: // 更新昵称
                // The new nickname arrives as the event's value.
                tvNickname.setText(messageEvent.getValue());
                break;
            case 1000013: // 退出登录
                // Logout starts LoginActivity in a fresh, cleared task, finishes this screen and
                // then asks the application to finish all other open activities except the login
                // screen.
                runOnUiThread(() -> {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finishAndHideKeyboard();
                    BaseApplication.getInstance().finishAllActivitiesExceptLogin();
                });
                break;
        }
    }

    @OnClick({R.id.headImageView})
    public void onClick(View v) {
        if (v.getId() == R.id.headImageView) {
            navigateTo(PersonalActivity.class);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e("attachedToWindow...");
        // Plays the raw video of this package. The prepared listener restarts
        // playback and turns on looping, so the clip repeats.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.video;
        customVideoView.setVideoURI(Uri.parse(path));
        customVideoView.requestFocus();
        customVideoView.start();
        customVideoView.setOnPreparedListener(mp -> {
                LogUtil.e("on prepared。。。。");
                mp.start();
                mp.setLooping(true);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("on pause。。。。");
        customVideoView.pause();
        // The adapter's animation switch runs 500 ms after the pause, posted on the list; onResume
        // calls the same method directly, but only once user info has arrived.
        mRecyclerView.postDelayed(() -> adapter.switchAnimations(), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!awaitingUserInfo) {
            customVideoView.start();
            adapter.switchAnimations();
        }
    }

    @Override
    public void onStart() {
        LogUtil.e("on start。。。。");
        // The isRegistered check is needed because onStart runs again after each stop, while
        // unregistering happens only in onDestroy; without it, the second register call would
        // fail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("onStop。。。。");
        // Glide's memory cache is cleared whenever Home stops being visible.
        GlideImageUtils.getInstance().clearMemory();
    }

    @Override
    public void onDestroy() {
        // Unregistered only when the screen goes away, so the nickname (108) and logout (1000013)
        // events still arrive while Home is stopped under another screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void showUserInfo(UserModel userModel) {
        awaitingUserInfo = false;
        tvNickname.setText(AppUtils.orEmpty(userModel.getNickname()));
        // The avatar is loaded only when the URL is non-empty; otherwise the current image stays.
        if (!StringUtil.isEmpty(userModel.getHeadimgurl())) {
            Glide.with(headImageView.getContext()).load(userModel.getHeadimgurl())
                    .fitCenter().into(headImageView);
        }
        // The VIP logo shows only when getIsVip() is 1; INVISIBLE keeps its space in the layout.
        ivHeadLogo.setVisibility(1 == userModel.getIsVip() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void releaseResources() {
        customVideoView.removeCallbacks(null);
        // 释放adapter缓存view
        if(adapter != null){
            adapter.clearCaches();
        }
    }

    @Override
    public void initData() {
        // Overriding canScrollHorizontally to false keeps the row fixed, so the user cannot swipe
        // it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        adapter = new MainHomeAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.addAll(presenter.buildHomeItems());
        adapter.setOnClickItemListener((view, position) -> {
            // Item types map to screens: 1 opens theatre English, 2 opens music and 3 opens
            // fun-to-learn; any other type does nothing.
            int type = adapter.getDataList().get(position).getType();
            switch (type){
                case 1:
                    navigateTo(TheatreEnglishActivity.class);
                    break;

                case 2:
                    navigateTo(MusicActivity.class);
                    break;
                case 3:
                    navigateTo(FunToLearnActivity.class);
                    break;
            }

        });
        // 游客模式
        if(getAccountState() == 2){
            tvNickname.setText("游客模式");
        }
        // 请求用户信息
        presenter.loadUserInfo();
    }

    public int getAccountState(){
        // This requires the intent to carry extras; a missing "accountState" key reads as 0.
        return getIntent().getExtras().getInt("accountState");
    }
}

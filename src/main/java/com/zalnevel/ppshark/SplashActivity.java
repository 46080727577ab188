/*
 * Plays a bundled raw video full screen and, when it ends, goes to the main screen if a saved
 * token exists or to login otherwise. onCreate sets the layout and binds customVideoView,
 * onAttachedToWindow starts playback and sets the completion listener, and navigateToNextScreen
 * runs from that listener and finishes the splash. Key presses are ignored while the video plays.
 */
package com.zalnevel.ppshark;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.ui.login.activity.LoginActivity;
import com.zalnevel.ppshark.ui.main.activity.MainActivity;
import com.zalnevel.ppshark.widget.CustomVideoView;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.StringUtil;

import com.zalnevel.ppshark.manager.UserManager;
import common.view.layout.inflate.LayoutInflaterUtils;

public class SplashActivity extends AppCompatActivity {
    @BindView(R.id.customVideoView)
    public CustomVideoView customVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 由已存在的任务带到前台时不再显示闪屏
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        /*设置全屏*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflaterUtils.setContentView(this, R.layout.activity_splash);
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e("attachedToWindow...");
        // The android.resource URI names the raw resource by its integer id, so the video is read
        // from the app package rather than from a file or the network.
        String uriPath =  "android.resource://" + getPackageName() + "/" + R.raw.video;
        Uri uri = Uri.parse(uriPath);
        customVideoView.setVideoURI(uri);
        customVideoView.requestFocus();
        customVideoView.start();
        customVideoView.setOnPreparedListener(mp -> {
            // Looping is turned off so the player reaches its end and fires the completion
            // listener below.
            mp.start();
            mp.setLooping(false);
        });
        customVideoView.setOnCompletionListener(mp -> navigateToNextScreen());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the default key handling, including back, does
        // not run on this screen.
        return false;
    }

    @Override
    public void onDestroy() {
        if (customVideoView != null) {
            customVideoView.removeCallbacks(null);
        }
        super.onDestroy();
    }

    public void navigateToNextScreen() {
        // A non-empty token from UserManager chooses MainActivity and passes the user type as the
        // int extra accountState; both branches finish the splash so back does not return to it.
        if (!StringUtil.isEmpty(UserManager.getInstance(this).getToken())) {
            LogUtil.e("go to activity for MainActivity");
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("accountState", UserManager.getInstance(this).getUserType());
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
            finish();
        } else {
            LogUtil.e("go to activity for LoginActivity");
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
            finish();
        }
    }
}

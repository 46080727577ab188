/*
 * Runs a word-practice screen: a horizontal gallery of words where selecting an item updates the
 * counter, shows the word, plays its audio and hides the last score. Ticking the checkbox asks the
 * presenter to record and time the attempt, and the presenter answers through showScore or
 * stopRecording. The MediaPlayer callbacks and the adapter's video callbacks both lock swiping and
 * the record checkbox while audio plays, and unlock them when it ends. initViews sets context,
 * which initData passes to the adapter, so initViews must run first. The system stream is muted in
 * initViews and unmuted again in releaseResources.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.library.adapter.WordStudyAdapter;
import com.zalnevel.ppshark.ui.library.model.WordModel;
import com.zalnevel.ppshark.widget.gallery.ScrollLinearLayoutManager;
import com.zalnevel.ppshark.widget.gallery.SpeedRecyclerView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.PermissionManage;
import com.melbenia.apputil.utils.Utils;
import com.melbenia.apputil.widget.ShapeTextView;

import app.presenter.ScorePresenter;
import app.learn.view.WordView;
import app.util.AppUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.List;

/**
 * 单词录音练习页面
 */
public class WordLearnActivity extends BaseActivity<WordView, ScorePresenter> implements WordView {

    @BindView(R.id.shape_top_view)
    public ShapeTextView shapeTopView;
    @BindView(R.id.recyclerView)
    public SpeedRecyclerView mRecyclerView;
    @BindView(R.id.tv_english_word)
    public TextView tvEnglishWord;
    @BindView(R.id.tv_chinese_word)
    public TextView tvChineseWord;
    @BindView(R.id.iv_laba_icon)
    public ImageView ivLabaIcon;
    @BindView(R.id.cb_image)
    public CheckBox cbImage;
    @BindView(R.id.iv_score)
    public ImageView ivScore;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.iv_play_icon)
    public ImageView ivPlayIcon;
    @BindView(R.id.group)
    public Group group;
    @BindView(R.id.iv_learn_finish)
    public ImageView ivLearnFinish;

    /**
     * This activity itself, assigned in initViews; it is null before that.
     */
    public Context context;
    public WordStudyAdapter adapter;
    public MediaPlayer mediaPlayer;
    public ScrollLinearLayoutManager layoutManager;
    /**
     * Index into the adapter's data list of the selected word. The selection listener updates it;
     * replay, getCurrentWordId and showWords read it.
     */
    public int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_word;
    }

    @Override
    public void initData() {
        adapter = new WordStudyAdapter(context);
        mRecyclerView.setAdapter(adapter);
        // Matches the MediaPlayer listeners: swiping and recording are disabled while the
        // adapter's video plays and enabled again when it completes.
        adapter.setListener(new WordStudyAdapter.VideoStateListener() {
            @Override
            public void onVideoCompleted() {
                layoutManager.setCanHorizontalScroll(true);
                cbImage.setEnabled(true);
            }

            @Override
            public void onVideoPrepared() {
                layoutManager.setCanHorizontalScroll(false);
                cbImage.setEnabled(false);
            }
        });
        // The loaded list comes back through showWords.
        presenter.loadWords();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.context = this;
        // Runs after context is set, because the wake mode needs it. Its listeners use
        // layoutManager, which is assigned below but only read once playback callbacks fire.
        initMediaPlayer();
        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The system stream stays muted while this screen is open; releaseResources unmutes it.
        audioMgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        layoutManager = new ScrollLinearLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager.attach(mRecyclerView);

        //为item 添加选中状态，可以使用该方法做字体放大，加颜色等等
        layoutManager.setItemTransformer(new ItemScaleTransformer());
        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> {
            LogUtil.e("position:" + position);
            currentPosition = position;
            // The counter is 1-based, so position 0 of 12 words shows "1/12".
            shapeTopView.setText(new StringBuffer(Integer.toString(position + 1)).append("/").append(adapter.getDataList().size()).toString());
            playWord(adapter.getDataList().get(position));
            // The finish button appears only on the last item.
            ivLearnFinish.setVisibility(position == adapter.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            // The badge moves from the old item to the new one before the index is stored.
            // setShapeVisibility does nothing for an item whose view is not laid out.
            if (position != adapter.getSelectedIndex()) {
                setShapeVisibility(position, View.VISIBLE);
                setShapeVisibility(adapter.getSelectedIndex(), View.INVISIBLE);
                adapter.setSelectedIndex(position);
            }
            // Hides the score views so a score from the previous word does not show on the new
            // one.
            group.setVisibility(View.INVISIBLE);
        });
    }

    public final void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setLooping(false);
        // This is where the prepareAsync call in playWord ends. Playback starts here, and swiping
        // and recording stay locked until the completion listener runs.
        mediaPlayer.setOnPreparedListener(mp -> {
            mediaPlayer.start();
            layoutManager.setCanHorizontalScroll(false);
            cbImage.setEnabled(false);
        });
        //设置播放结束时监听
        mediaPlayer.setOnCompletionListener(mp -> {
            layoutManager.setCanHorizontalScroll(true);
            cbImage.setEnabled(true);
        });
    }

    /**
     * 停止播放
     */
    @Override
    public void releaseResources(){
        // The player is null after release. The adapter release and the unmute still run even when
        // it is already null.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        adapter.releaseData();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
    }

    @Override
    public void showWords(List<WordModel> words) {
        // With a non-empty list, the word at currentPosition (0 on first load) is marked selected
        // and its text is shown.
        if (!Utils.isCollectionEmpty(words)) {
            WordModel word = words.get(currentPosition);
            word.setSelect(true);
            tvEnglishWord.setText(AppUtils.orEmpty(word.getName()));
            tvChineseWord.setText(AppUtils.orEmpty(word.getTranslate()));
        }
        adapter.setData(words, currentPosition);
        // The counter always starts at "1/" here, whatever currentPosition is.
        shapeTopView.setText(new StringBuffer("1/").append(words.size()).toString());
    }

    @Override
    public String getVideoId() {
        // Reads the id from the extras of the launching intent.
        return getIntent().getExtras().getString("videoId");
    }

    @Override
    public String getCurrentWordId() {
        // Id of the word at currentPosition, the one the user is practising.
        return adapter.getDataList().get(currentPosition).getId();
    }

    @Override
    public void showScore(int score) {
        // The group holds the score views; the next selection hides them again.
        group.setVisibility(View.VISIBLE);
        tvScore.setText(String.valueOf(score));
    }

    @OnClick({R.id.cb_image, R.id.iv_go_back, R.id.iv_laba_icon, R.id.iv_play_icon, R.id.iv_learn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
            case R.id.iv_learn_finish:
                finishAndHideKeyboard();
                break;
            case R.id.iv_laba_icon:
            case R.id.iv_play_icon:
                playWord(adapter.getDataList().get(currentPosition));
                break;
            case R.id.cb_image:
                // Only RECORD_AUDIO is checked. If it is missing, all three permissions are
                // requested, the box is unticked and the click ends without touching recording.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(context,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                    //  请求存储与录音的动态权限
                    ActivityCompat.requestPermissions(this, permissions, PermissionManage.REQUEST_CODE);
                    cbImage.setChecked(false);
                    return;
                }
                // A CheckBox toggles itself before its click handler runs, so checked means the
                // user just ticked it: start recording and the timer. Unticked cancels the timer
                // and finishes recording.
                if (cbImage.isChecked()) {
                    LogUtil.e("执行3秒结束录音功能");
                    presenter.startRecording();
                    presenter.startTimer();
                } else {
                    LogUtil.e("停止录音上传录音文件");
                    presenter.cancelTimer();
                    presenter.finishRecording();
                }
                break;
        }
    }

    /**
     * 重置状态
     */
    @Override
    public void stopRecording() {
        // setChecked does not fire the click listener, so unticking here does not re-enter
        // onViewClicked or call finishRecording twice.
        cbImage.setChecked(false);
        presenter.finishRecording();
    }

    public void playWord(WordModel word) {
        tvEnglishWord.setText(AppUtils.orEmpty(word.getName()));
        tvChineseWord.setText(AppUtils.orEmpty(word.getTranslate()));
        try {
            // A player that is still playing is destroyed and rebuilt. Otherwise it is reused, and
            // reset returns it to the idle state so setDataSource is allowed.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset();
            // The voice URL goes through the presenter's proxy cache; playback starts later in the
            // OnPreparedListener.
            String proxyPath = presenter.getProxyCache().getProxyUrl(word.getVoiceUrl());
            mediaPlayer.setDataSource(proxyPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("play error:" + e.getLocalizedMessage());
        }
    }

    public class ItemScaleTransformer implements GalleryLayoutManager.ItemTransformer {

        @Override
        public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
            // The pivot is the centre, so items shrink toward their middle.
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // fraction 0 gives scale 1.0, fraction ±0.5 gives 0.85, and fraction ±1 gives 0.7.
            float scale = 1 - Math.abs(fraction) * 0.3f;
            item.setScaleX(scale);
            item.setScaleY(scale);

        }
    }

    @Override
    public void showMessage(String message) {
        // A message dialog that stays for 1500 ms.
        new MessageDialog.Builder(this)
                .setContent(message)
                .setMillisecond(1500L)
                .build().show();
    }

    /**
     * 设置对应position的shapeTextView Visibility
     */
    public void setShapeVisibility(int position, int visibility) {
        ConstraintLayout layout = (ConstraintLayout) layoutManager.findViewByPosition(position);
        // The item root is cast to ConstraintLayout, and only a ShapeTextView at child index 2 is
        // changed; otherwise nothing happens.
        if (layout != null && layout.getChildAt(2) instanceof ShapeTextView) {
            ShapeTextView shapeTextView = (ShapeTextView) layout.getChildAt(2);
            shapeTextView.setVisibility(visibility);
        }
    }

    @Override
    public ScorePresenter createPresenter() {
        // The presenter receives this activity as its view.
        return new ScorePresenter(this);
    }
}

/*
 * Shows a list of sentences as swipeable ViewPager2 pages built by ImageAdapter, plays each
 * sentence's audio, and shows its English and Chinese text. initData() sets the adapter and asks
 * the presenter to load sentences, which arrive in showSentences(). Each page selection stores
 * currentPosition and runs onSentenceChanged(), which updates the counter, shows cached text or
 * has the presenter fetch it into showSentenceText(), and plays the audio. When a clip finishes
 * with the auto-page checkbox ticked, the pager moves to the next page, and that selection repeats
 * the cycle. The sentences list, currentPosition and the single MediaPlayer are shared by all of
 * these callbacks.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.library.adapter.ImageAdapter;
import com.zalnevel.ppshark.ui.library.model.SentenceLearnModel;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.youth.banner.transformer.DepthPageTransformer;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.widget.ShapeTextView;

import app.presenter.SentencePresenter;
import app.learn.view.SentenceLearnView;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 句子学习界面
 **/
public class SentenceLearnActivity extends BaseActivity<SentenceLearnView, SentencePresenter> implements SentenceLearnView {

    @BindView(R.id.viewPage)
    public ViewPager2 viewPager;
    @BindView(R.id.shape_top_view)
    public ShapeTextView shapeTopView;
    @BindView(R.id.cb_select)
    public CheckBox cbSelect;
    @BindView(R.id.rb_chinese_english)
    public RadioButton rbChineseEnglish;
    @BindView(R.id.rb_english)
    public RadioButton rbEnglish;
    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.shape_count_view)
    public ShapeTextView shapeCountView;
    @BindView(R.id.shape_button)
    public ShapeTextView shapeButton;
    @BindView(R.id.tv_english_word)
    public TextView tvEnglishWord;
    @BindView(R.id.tv_chinese_word)
    public TextView tvChineseWord;
    @BindView(R.id.iv_finish)
    public ImageView ivFinish;
    /**
     * Refilled in place by showSentences() each time the presenter delivers data; indexed by
     * currentPosition.
     */
    public List<SentenceLearnModel> sentences = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public ImageAdapter adapter;
    /**
     * Set to true only by the speed button and never reset in this class, so every later reload
     * also plays the current clip.
     */
    public boolean autoPlay;
    /**
     * Index of the page on screen. The page callback updates it, and playSentenceAudio() and
     * showSentenceText() read it.
     */
    public int currentPosition = 0;
    public Context context;

    @Override
    public SentencePresenter createPresenter() {
        return new SentencePresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        // Auto paging starts switched on.
        cbSelect.setChecked(true);
        mediaPlayer = new MediaPlayer();
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Mutes the device-wide system sound stream through AudioManager, not just this screen;
        // releaseResources unmutes it.
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        viewPager.setPageTransformer(new DepthPageTransformer());
        // ViewPager2 also reports selections made by setCurrentItem(), so both swipes and
        // automatic advances reach onSentenceChanged().
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtil.e("position:" + position);
                currentPosition = position;
                onSentenceChanged(position);
            }
        });
        // English-only hides the Chinese line with GONE, which also frees its space.
        // Chinese-English shows it again.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_english:
                    tvChineseWord.setVisibility(View.GONE);
                    break;
                case R.id.rb_chinese_english:
                    tvChineseWord.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_sentence;
    }

    @Override
    public void initData() {
        // Pages get the full screen width and the screen height less 100dp. At 3x density, 100dp
        // is 300 px, so a 1920 px screen gives 1620 px pages.
        int height = BaseApplication.getInstance().getScreenHeight() - ScreenUtils.dpToPx(context.getResources(), 100);
        int width = BaseApplication.getInstance().getScreenWidth();
        adapter = new ImageAdapter(context, width, height);
        viewPager.setAdapter(adapter);
        presenter.loadSentences();
        // Briefly shows the paging-mode label when the screen opens.
        animateTopView();
    }

    @Override
    public void releaseResources() {
        // The player is stopped only while it is playing, then it is released in either case.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        adapter.removeDataListResource();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
    }

    /**
     * Advances only while the auto-page box is ticked, and stops at the last page: with 5
     * sentences at position 4, next is 5, which is not below 5, so nothing happens.
     */
    public void playNextIfAutoPlay() {
        if (cbSelect.isChecked()) {
            int next = currentPosition + 1;
            if (next >= sentences.size()) return;
            // The page change re-enters onSentenceChanged(), which plays the next clip and keeps
            // the chain going.
            viewPager.setCurrentItem(next);
        }
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog.Builder(this).setContent(message).setMillisecond(1500).build().show();
    }

    @OnClick({R.id.iv_go_back, R.id.iv_finish, R.id.cb_select, R.id.shape_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
            // The finish icon and the back arrow both close the screen.
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;
            case R.id.cb_select:
                if (cbSelect.isChecked()) {
                    shapeTopView.setText("自动翻页");
                    // Ticking auto paging on the last page restarts from the first: with 5
                    // sentences at position 4, it jumps back to page 0.
                    if (currentPosition == sentences.size() - 1) {
                        currentPosition = 0;
                        viewPager.setCurrentItem(currentPosition);
                    }
                } else {
                    shapeTopView.setText("手动翻页");
                }
                animateTopView();
                break;
            case R.id.shape_button:
                // The button label holds the speed state that isNormalSpeed() reads. Setting autoPlay
                // makes showSentences() play the current clip once the reload arrives.
                autoPlay = true;
                if (TextUtils.equals(shapeButton.getText().toString(), "普通")) {
                    shapeButton.setText("慢速");
                } else {
                    shapeButton.setText("普通");
                }
                // The list is reloaded so it is rebuilt for the newly chosen speed.
                presenter.loadSentences();
                break;
        }
    }

    /**
     * Plays the clip for currentPosition. An empty list or out-of-range index throws here, and the
     * catch below logs and swallows it, like any setup failure.
     */
    public void playSentenceAudio() {
        try {
            SentenceLearnModel sentenceLearnModel = sentences.get(currentPosition);
            // A player that is still playing is replaced by a new one instead of being reused.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            // A partial wake lock keeps the CPU running while audio plays with the screen off.
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(mp -> {
                // Swiping is blocked while a clip plays, so the page cannot change under the
                // running audio.
                mediaPlayer.start();
                viewPager.setUserInputEnabled(false);
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                // Swiping is allowed again first, then the pager may advance automatically.
                viewPager.setUserInputEnabled(true);
                playNextIfAutoPlay();
            });
            // MediaPlayer accepts setDataSource() only in its idle state, so the player is reset
            // before every new clip.
            mediaPlayer.reset();
            String url = presenter.getProxyServer().getProxyUrl(sentenceLearnModel.getVoiceUrl());
            mediaPlayer.setDataSource(url);
            // Preparation runs asynchronously, and playback begins only in the prepared listener
            // above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateTopView() {
        // Fades the label from fully opaque to transparent over 1500 ms.
        ValueAnimator animator = ObjectAnimator.ofFloat(shapeTopView, "alpha", 1f, 0f);
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE at the end keeps the invisible label from taking space or touches; it is
                // made visible again at the start of each run.
                shapeTopView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                shapeTopView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    @Override
    public String getVideoId() {
        return getIntent().getExtras().getString("videoId");
    }

    @Override
    public void showSentences(List<SentenceLearnModel> datas) {
        sentences.clear();
        sentences.addAll(datas);
        adapter.bindDataList(sentences);
        viewPager.setCurrentItem(currentPosition);
        if (autoPlay) playSentenceAudio();
    }

    public void onSentenceChanged(int position) {
        SentenceLearnModel model = sentences.get(position);
        // The finish icon appears only on the last page. INVISIBLE keeps its layout space on other
        // pages.
        ivFinish.setVisibility(position == sentences.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The counter is one-based: position 2 of 10 sentences reads 3/10.
        shapeCountView.setText(new StringBuffer(Integer.toString(position + 1)).append("/").append(sentences.size()).toString());
        // If the text is missing, the presenter fetches it and delivers it through showSentenceText().
        // Otherwise the cached text is shown directly. A fetch still running for the page left
        // behind is dropped, so its text does not land on this page.
        presenter.getDisposables().clear();
        if(StringUtil.isEmpty(model.getEnglishName())) {
            presenter.loadRemoteSentence(model.getSentenceUrl());
        } else {
            showSentenceText(model.getEnglishName(), model.getChineseName());
        }
        // Audio is started on every page change, whether or not its text is already cached.
        playSentenceAudio();
    }

    @Override
    public boolean isNormalSpeed() {
        // True while the speed button reads 普通; each click of the button alternates the label.
        return TextUtils.equals(shapeButton.getText().toString(),"普通");
    }

    @Override
    public void showSentenceText(String english, String chinese) {
        // Writes fetched text into the model for the current page, so revisiting the page shows it
        // without another fetch.
        SentenceLearnModel model =  adapter.getDataList().get(currentPosition);
        // Only empty fields are filled, so text already in the model is never overwritten.
        if(StringUtil.isEmpty(model.getEnglishName())) {
            model.setEnglishName(english);
        }
        if(StringUtil.isEmpty(model.getChineseName())) {
            model.setChineseName(chinese);
        }
        tvEnglishWord.setText(AppUtils.orEmpty(english));
        tvChineseWord.setText(AppUtils.orEmpty(chinese));
    }
}

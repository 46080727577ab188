/*
 * Runs a multi-scene quiz game. The presenter loads the game into showGame, which stores it and
 * shows the first scene. Each scene's type comes from the part of its name after the first
 * underscore: "1" means tapping a role in a grid, "2" means dragging one of up to three cards onto
 * the target image ivItem. Answers go to presenter.recordResult with the current scene index, and
 * showNextScene advances until the last scene, then passes the star count to
 * GameFinishSuccessActivity. selectedViewId, set in onTouch, is shared with onTouchEvent, actionUp
 * and isAnswerWrong. The system sound stream is muted in initViews and unmuted in
 * releaseResources.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.library.adapter.PlayGameAdapter;
import com.zalnevel.ppshark.ui.library.model.GameModel;
import com.zalnevel.ppshark.ui.library.model.TouchGameModel;
import com.zalnevel.ppshark.widget.MoveImageView;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.Utils;

import app.ui.dialog.LoadingPopup;
import app.presenter.SharkGamePresenter;
import app.learn.view.GameView;
import app.util.AppUtils;
import app.util.CacheUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayGameActivity extends BaseActivity<GameView, SharkGamePresenter> implements GameView, MoveImageView.DragMoveImageListener, View.OnTouchListener {

    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.iv_item)
    public ImageView ivItem;
    @BindView(R.id.group)
    public Group group;
    @BindView(R.id.iv_image1)
    public MoveImageView imageView1;
    @BindView(R.id.iv_image2)
    public MoveImageView imageView2;
    @BindView(R.id.iv_image3)
    public MoveImageView imageView3;
    @BindView(R.id.iv_gif)
    public ImageView ivGif;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_play_game)
    public TextView tvPlayGame;

    public Context context;
    public LoadingPopup startPopup;
    public GameModel gameModel;
    public PlayGameAdapter adapter;
    /**
     * Zero-based; shown as sceneIndex + 1, e.g. index 0 of 5 scenes reads "1/5", and it picks the
     * sound "question_1".
     */
    public int sceneIndex = 0;
    public int selectedRoleIndex = 0;
    public MoveImageView[] imageViewArray;
    /**
     * Resource id of the card touched last; it stays 0 until a touch, which onTouchEvent guards
     * with indexOfKey.
     */
    public int selectedViewId;
    /**
     * Keyed by view id, so selectedViewId resolves straight to the card.
     */
    public SparseArray<MoveImageView> imageViewMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_game;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        imageViewMap = new SparseArray<>();
        imageViewMap.put(imageView1.getId(), imageView1);
        imageViewMap.put(imageView2.getId(), imageView2);
        imageViewMap.put(imageView3.getId(), imageView3);
        imageViewArray = new MoveImageView[]{
                imageView1, imageView2, imageView3
        };
        /**
         * 关闭音效
         */
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Muted so system sounds do not mix with game audio; releaseResources unmutes it.
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        for (int i = 0; i < imageViewArray.length; i++) {
            MoveImageView imageView = imageViewArray[i];
            // The touch listener records which card was pressed; the drag listener receives
            // actionDown and actionUp from the card.
            imageView.setOnTouchListener(this);
            imageView.setDragMoveListener(this);
        }
    }

    @Override
    public void actionDown() {
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // A 100 ms buzz marks the start of a drag.
        vibrator.vibrate(100);
    }

    @Override
    public void actionUp(float upX, float upY) {
        Rect targetRect = new Rect();
        // A drop counts as an answer when the dragged card's on-screen rectangle overlaps the
        // target's at all; without overlap nothing is recorded.
        ivItem.getGlobalVisibleRect(targetRect);
        Rect dragRect = new Rect();
        MoveImageView dragView = imageViewMap.get(selectedViewId);
        dragView.getGlobalVisibleRect(dragRect);
        TouchGameModel gameItem = (TouchGameModel) dragView.getTag(R.id.game_model);
        if (Rect.intersects(targetRect, dragRect)) {
            // State 2 is set while an answer is handled; playQuestion sets 1, and showAside maps 1
            // to "aside_question" and 2 to "aside_think".
            presenter.setState(2);
            presenter.recordResult(sceneIndex, gameItem.isCorrect());
            presenter.playSound(gameItem.getVoiceUrl());
            if (gameItem.isCorrect()) {
                GlideImageUtils.getInstance().displayImageNoTransition(gameItem.getRoleCorrectUrl(), ivItem);
                playEffectGif("aside_correct");
            } else {
                GlideImageUtils.getInstance().displayImageNoTransition(gameItem.getRoleCorrectWrong(), ivItem);
                playEffectGif("aside_wrong");
            }
            //Restore the normal image of the target after the answer has been shown.
            presenter.getDisposables().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong -> {
                        TouchGameModel item = (TouchGameModel) ivItem.getTag(R.id.game_model);
                        GlideImageUtils.getInstance().displayImageNoTransition(item.getFileNormalUrl(), ivItem);
                    })));
        }
    }

    @Override
    public void initData() {
        startPopup = new LoadingPopup(this);
        adapter = new PlayGameAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener(((view, position) -> {
            // Kept for isAnswerWrong, which reads the last tapped role.
            selectedRoleIndex = position;
            GameModel.ScenesBean.RolesBean rolesBean = adapter.getDataList().get(position);
            presenter.setState(2);
            // A role counts as correct when it is not marked wrong.
            presenter.recordResult(sceneIndex, !rolesBean.isWrong());
            // The sound plays only if the role has voices, and only the first one; a payload
            // change refreshes just that item.
            if (!Utils.isCollectionEmpty(rolesBean.getVoice())) {
                presenter.playSound(rolesBean.getVoice().get(0).getVoiceUrl());
                adapter.notifyItemPayloadChanged(position);
            }
            if (rolesBean.isWrong())
                playEffectGif("aside_wrong");
            else
                playEffectGif("aside_correct");
        }));
        // The loaded game comes back through showGame.
        presenter.loadGame();
    }

    public final void playEffectGif(String name) {
        // A name with no matching entry shows nothing.
        GameModel.SharksBean model = presenter.getShark(name);
        if (null != model) {
            GlideImageUtils.getInstance().displayImage(model.getFileUrl(), ivGif);
        }
    }

    public final void showScene() {
        tvPlayGame.setText(new StringBuffer(Integer.toString(sceneIndex + 1)).append("/").append(gameModel.getScenes().size()).toString());
        GameModel.ScenesBean scene = gameModel.getScenes().get(sceneIndex);
        // The background is loaded as a bitmap sized to the screen, compressed, and set as the
        // view's background rather than its image, with both sizes logged.
        GlideImageUtils.getInstance().displayByResBackground(scene.getBackImg(), ivBackground, new SimpleTarget<Bitmap>(BaseApplication.getInstance().getScreenWidth(), BaseApplication.getInstance().getScreenHeight()) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                LogUtil.e("原图大小：" + CacheUtils.formatSize(resource.getByteCount()));
                Bitmap bitmap = AppUtils.compressBitmap(resource);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                LogUtil.e("现图大小：" + CacheUtils.formatSize(bitmap.getByteCount()));
                ivBackground.setBackground(drawable);
            }
        });
        // Precondition: the name holds at least one "_", or types[1] throws; e.g. "scene_2"
        // selects the drag layout, and any value other than "1" or "2" leaves the views as they
        // were.
        String[] types = scene.getName().split("_");
        if (TextUtils.equals(types[1], "1")) {
            group.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.bindDataList(scene.getRoles());
        } else if (TextUtils.equals(types[1], "2")) {
            group.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            presenter.showScene(scene);
        }
        // The question plays for every scene, whatever its type.
        playQuestion();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e("onAttachedToWindow.....");
        // Shown here, once the window is attached, since showing a popup at a location needs the
        // anchor view's window.
        startPopup.showAtLocation((View) findViewById(R.id.constraint_layout), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.e("boolean onTouch:。。。。");
        switch (v.getId()) {
            case R.id.iv_image1:
                selectedViewId = R.id.iv_image1;
                break;
            case R.id.iv_image2:
                selectedViewId = R.id.iv_image2;
                break;
            case R.id.iv_image3:
                selectedViewId = R.id.iv_image3;
                break;
        }

        // Returning false leaves the event unconsumed, so the card still handles it itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.e("onTouch event:。。。。");
        // The activity gets only events that no view consumed; they are sent to the selected
        // card's onDragTouch, and indexOfKey returns -1 while no card has been touched.
        int dragIndex = imageViewMap.indexOfKey(selectedViewId);
        if (dragIndex != -1) {
            MoveImageView dragView = imageViewMap.get(selectedViewId);
            dragView.onDragTouch(event);
        }
        return false;
    }

    @Override
    public boolean isAnswerWrong() {
        // showScene hides the grid for drag scenes, so its visibility tells the two scene types
        // apart.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            // Drag scene: the answer is the card that was dropped last.
            return !((TouchGameModel) imageViewMap.get(selectedViewId).getTag(R.id.game_model)).isCorrect();
        }
        GameModel.ScenesBean.RolesBean rolesBean = adapter.getDataList().get(selectedRoleIndex);
        return rolesBean.isWrong();
    }

    @Override
    public String getGameId() {
        // The game id arrives under the "videoId" extra.
        return getIntent().getExtras().getString("videoId");
    }

    @Override
    public SharkGamePresenter createPresenter() {
        return new SharkGamePresenter(this);
    }

    @Override
    public void showGame(GameModel model) {
        this.gameModel = model;
        showScene();
    }

    @Override
    public void showNextScene() {
        sceneIndex += 1;
        // With 3 scenes, leaving index 2 makes sceneIndex 3, which is not below 3, so the game
        // ends.
        if (sceneIndex < gameModel.getScenes().size()) {
            showScene();
        } else {
            // Reuses the incoming extras, adds the star count and finishes this screen after
            // starting the result screen.
            Bundle bundle = getIntent().getExtras();
            bundle.putInt("starCount", presenter.getOverallResult());
            navigateToWithBundle(GameFinishSuccessActivity.class, bundle);
            finishAndHideKeyboard();
        }
    }

    @Override
    public void playQuestion() {
        // Built from the 1-based scene number, e.g. index 1 asks for "question_2"; state 1 is set
        // even when no sound is found.
        GameModel.SharksBean bean = presenter.getShark("question_" + (sceneIndex + 1));
        presenter.setState(1);
        if (null != bean) {
            presenter.playSound(bean.getFileUrl());
        }
    }

    @Override
    public void showAside(int state) {
        switch (state) {
            case 1:
                playEffectGif("aside_question");
                break;
            case 2:
                playEffectGif("aside_think");
                break;
        }
    }

    @Override
    public void showTouchGames(List<TouchGameModel> models, TouchGameModel correctModel) {
        int dataCount = models.size();
        // With more than three models no card is filled, but the target below is still set.
        if (dataCount <= imageViewArray.length) {
            for (int i = 0; i < dataCount; i++) {
                TouchGameModel itemModel = models.get(i);
                MoveImageView moveImageView = imageViewArray[i];
                moveImageView.setTag(R.id.game_model, itemModel);
                GlideImageUtils.getInstance().displayImageNoTransition(itemModel.getFileNormalUrl(), moveImageView);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView1.getLayoutParams();
            // The first card is set to 115 dp square.
            layoutParams.width = ScreenUtils.dpToPx(getResources(), 115);
            layoutParams.height = ScreenUtils.dpToPx(getResources(), 115);
            if (dataCount == 2) {
                imageView3.setVisibility(View.GONE);
                // With two cards the top margin is taken from ivItem's top, known only after
                // layout, so it is applied in a posted runnable after the immediate
                // setLayoutParams below.
                ivItem.post(() -> {
                    runOnUiThread(() -> {
                        layoutParams.setMargins(0, ivItem.getTop(), 0, 0);
                        imageView1.setLayoutParams(layoutParams);
                    });
                });
            } else {
                imageView3.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, ScreenUtils.dpToPx(getResources(), 18), 0, 0);
            }
            imageView1.setLayoutParams(layoutParams);
        }
        // The tag is what actionUp's delayed restore reads back.
        ivItem.setTag(R.id.game_model, correctModel);
        GlideImageUtils.getInstance().displayImageNoTransition(correctModel.getFileNormalUrl(), ivItem);
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog.Builder(this)
                .setContent(message)
                .setMillisecond(1500)
                .build()
                .show();
    }

    @Override
    public void releaseResources() {
        if (null != ivBackground) {
            Drawable drawable = ivBackground.getDrawable();
            if (null != drawable) {
                // Clearing the callback detaches the old drawable from the view; the background is
                // cleared too because showScene sets the image there.
                drawable.setCallback(null);
            }
            ivBackground.setImageDrawable(null);
            ivBackground.setBackground(null);
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
        // Frees the adapter's list after the sound stream has been unmuted.
        adapter.removeDataListResource();
    }

    @OnClick(R.id.iv_go_back)
    public void onViewClicked() {
        finishAndHideKeyboard();
    }
}

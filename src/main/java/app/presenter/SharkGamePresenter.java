/*
 * Drives a listening game for a GameView. It loads the game definition, builds each scene's touch
 * items, plays question and effect sounds through one MediaPlayer and records per-question
 * results. loadGame parses the game off the main thread, indexes the sound assets by file key and
 * precomputes each role's wrong flag and GIF urls before calling showGame. The int state, set
 * through setState and read in the player callbacks, decides what a finished sound triggers: 1
 * replays the question, 2 judges an answer, and 4 moves on to the next scene.
 */
package app.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zalnevel.ppshark.okhttp.bean.HttpBeanResponse;
import com.zalnevel.ppshark.ui.library.model.GameModel;
import com.zalnevel.ppshark.ui.library.model.TouchGameModel;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.utils.Utils;

import app.learn.view.GameView;

import core.shark.app.mvp.BasePresenter;
import app.client.core.config.AppPaths;
import app.client.core.http.ApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;

public class SharkGamePresenter extends BasePresenter<GameView> {
    /**
     * Maps a file key to its asset; loadGame fills it and getShark reads it, for example with
     * effect_sound_wrong.
     */
    public HashMap<String, GameModel.SharksBean> sharks = new HashMap<>();
    /*获取答题结果*/
    public SparseBooleanArray results = new SparseBooleanArray();
    //设置抢答的状态
    public int state = 1;

    /**
     * playSound replaces this for every clip and releasePlayer sets it to null. Every new instance
     * goes through initPlayer, so it gets the same listeners as the first.
     */
    public MediaPlayer mediaPlayer;

    public HttpProxyCacheServer proxyServer;

    public SharkGamePresenter(Context context) {
        super(context);

        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context.getApplicationContext());
        builder.cacheDirectory(new File(AppPaths.VIDEO_CACHE_DIR))
                .maxCacheSize(1024 * 1024 * 1024)
                .maxCacheFilesCount(200);

        proxyServer = builder.build();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        initPlayer();
    }

    /**
     * Keeps only the first result for each order, so a later answer to the same question is
     * ignored. For example, recordResult(2, false) then recordResult(2, true) leaves key 2 false.
     */
    public void recordResult(int order, boolean success) {
        int index = results.indexOfKey(order);
        if (index < 0) {
            results.put(order, success);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs only while a view is attached. Afterwards sharks and results are null, so
        // this instance must not be used again: getShark, recordResult or loadGame would throw
        // NullPointerException.
        if (isViewAttached()) {
            releasePlayer();
            proxyServer.shutdown();
            sharks.clear();
            sharks = null;
            results.clear();
            results = null;
            getView().releaseResources();
        }
    }

    /**
     * Loads the game by the view's game id; a successful response has errorCode "0" and the game
     * JSON in value.
     */
    public void loadGame() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("id", getView().getGameId());

        getDisposables().add(ApiService.getInstance().getGameInfo(arrayMap)
                .map(responseBody -> JSON.parseObject(responseBody.string(), HttpBeanResponse.class))
                .flatMap((Function<HttpBeanResponse, ObservableSource<GameModel>>) httpBeanResponse -> {
                    // errorCode is compared with the string "0". Any other code becomes an error
                    // carrying errorMsg, or a generic message when errorMsg is empty, and goes to
                    // the throwable handler below.
                    if (TextUtils.equals(httpBeanResponse.getErrorCode(), String.valueOf(0))) {
                        GameModel model = JSON.parseObject(httpBeanResponse.getValue(), GameModel.class);
                        // Scene names are compared with String.compareTo, which is lexicographic,
                        // so a name "10" sorts before "2".
                        Collections.sort(model.getScenes(), (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));
                        return Observable.just(model);
                    } else {
                        if (!StringUtil.isEmpty(httpBeanResponse.getErrorMsg())) {
                            return Observable.error(new Throwable(httpBeanResponse.getErrorMsg()));
                        } else {
                            return Observable.error(new Throwable("未知错误！"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gameModel -> {
                    if (isViewAttached()) {
                        // The map is rebuilt on every load, and for a repeated file key the first
                        // shark in the list is kept.
                        sharks.clear();
                        for (GameModel.SharksBean shark : gameModel.getSharks()) {
                            if (!sharks.containsKey(shark.getFileKey())) {
                                sharks.put(shark.getFileKey(), shark);
                            }
                        }
                        //预处理role的正确错误状态以及GIF路径
                        for (GameModel.ScenesBean bean : gameModel.getScenes()) {
                            for (GameModel.ScenesBean.RolesBean role : bean.getRoles()) {
                                List<GameModel.ScenesBean.RolesBean.VoiceBean> voices = role.getVoice();
                                if (!Utils.isCollectionEmpty(voices)) {
                                    // A role is marked wrong when its first voice has the key
                                    // role_answer_wrong. A role with no voices keeps the wrong
                                    // flag it was parsed with.
                                    role.setWrong(voices.get(0).getVoiceKey().equals("role_answer_wrong"));
                                }

                                List<GameModel.ScenesBean.RolesBean.ImgsBean> imgs = role.getImgs();
                                // Only the role_normal, role_wrong and role_correct images are
                                // mapped here; other keys such as role_unfilled are read later by
                                // showScene.
                                for (GameModel.ScenesBean.RolesBean.ImgsBean img : imgs) {
                                    if (img.getPicKey().equals("role_normal")) {
                                        role.setGifUrl(img.getImgUrl());
                                    } else if (img.getPicKey().equals("role_wrong")) {
                                        role.setWrongGifUrl(img.getImgUrl());
                                    } else if (img.getPicKey().equals("role_correct")) {
                                        role.setCorrectGifUrl(img.getImgUrl());
                                    }
                                }
                            }
                        }

                        getView().showGame(gameModel);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        // Server errors built above, along with network and parse exceptions, all
                        // end here and are shown by their localized message.
                        getView().showMessage(throwable.getLocalizedMessage());
                    }
                }));
    }

    /**
     * Returns 3 when correctCount equals count, 1 when wrongCount equals count, and 2 otherwise.
     * With no results, both counts are 0 and equal count, so the check order makes the result 3.
     */
    public int getOverallResult() {
        int count = results.size();
        int correctCount = 0;
        int wrongCount = 0;
        for (int i = 0; i < count; i++) {
            if (results.get(i)) {
                correctCount++;
            } else {
                ++wrongCount;
            }
        }
        //3：全部答对，1：全部答错，2：部分答对
        if (correctCount == count) {
            return 3;
        }
        if (wrongCount == count) {
            return 1;
        }
        return 2;
    }

    /**
     * State 1 plays the question, shows aside 2 on completion and schedules a replay. State 2
     * plays the wrong effect when the view reports a wrong answer, else the correct effect. State 4
     * shows the next scene 1 s after the effect.
     */
    public final void initPlayer() {
        // Listeners belong to one MediaPlayer instance, so this must run on every new player;
        // playSound calls it after it recreates the player.
        mediaPlayer.setLooping(false);
        // Playback starts as soon as preparation ends; in state 1 the view is told to show aside
        // 1 as well.
        mediaPlayer.setOnPreparedListener(player -> {
            mediaPlayer.start();
            if (isViewAttached() && state == 1) {
                getView().showAside(1);
            }
        });

        mediaPlayer.setOnCompletionListener(player -> {
            if (isViewAttached()) {
                if (state == 1) {
                    getView().showAside(2);
                    // In state 1 the question has just finished, so aside 2 is shown and a replay
                    // is queued for 3 s later.
                    scheduleQuestionReplay();
                } else if (state == 2) {
                    // In state 2 an answer has just finished, and the view decides whether it was
                    // wrong. The effect sound that plays next then finishes in state 1 (replay) or
                    // state 4 (next scene).
                    if (getView().isAnswerWrong()) {
                        playSound(getShark("effect_sound_wrong").getFileUrl());
                        // State must be 1 when the 3 s timer fires, or the question is not replayed.
                        setState(1);
                        scheduleQuestionReplay();
                    } else {
                        playSound(getShark("effect_sound_correct").getFileUrl());
                        setState(4);
                    }

                } else if (state == 4) {
                    //播放下一个游戏
                    getDisposables().add(Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> getView().showNextScene()));
                }
            }
        });
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                // stop throws on a player not yet prepared; release still frees it.
                e.printStackTrace();
            }

            // A released player cannot be used again, so the field is set to null; playSound sees
            // the null and builds a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * After 3 s the question is replayed only if state is still 1; a state change in between skips it.
     */
    public final void scheduleQuestionReplay() {
        getDisposables().add(Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (state == 1) {
                getView().playQuestion();
            }
        }));
    }


    public void setState(int state) {
        this.state = state;
    }


    public GameModel.SharksBean getShark(String key) {
        return sharks.get(key);
    }

    /**
     * Each role whose first voice is role_answer_correct yields a correct answer item and also
     * fills the shared question card. Every other role with a voice yields a wrong item, and roles
     * without voices are skipped.
     */
    public void showScene(GameModel.ScenesBean scene) {
        //获取当前游戏及其选单Model对象
        List<GameModel.ScenesBean.RolesBean> roles = scene.getRoles();
        List<TouchGameModel> models = new ArrayList<>();

        // There is one question card per scene. If several roles carry role_answer_correct, the
        // last one's voice and role_unfilled image win; if none does, the card keeps its defaults.
        TouchGameModel questionModel = new TouchGameModel();
        for (GameModel.ScenesBean.RolesBean role : roles) {
            List<GameModel.ScenesBean.RolesBean.VoiceBean> voices = role.getVoice();
            List<GameModel.ScenesBean.RolesBean.ImgsBean> imgs = role.getImgs();

            if (Utils.isCollectionEmpty(voices)) {
                continue;
            }

            GameModel.ScenesBean.RolesBean.VoiceBean voice = voices.get(0);

            //role_answer_correct表示题目
            if (voice.getVoiceKey().equals("role_answer_correct")) {
                questionModel.setVoiceUrl(voice.getVoiceUrl());
                questionModel.setCorrect(true);

                TouchGameModel answerModel = new TouchGameModel();
                answerModel.setItemType(2);
                answerModel.setCorrect(true);
                answerModel.setVoiceUrl(voice.getVoiceUrl());
                models.add(answerModel);

                //角色
                for (GameModel.ScenesBean.RolesBean.ImgsBean img : imgs) {
                    if (img.getPicKey().equals("role_unfilled")) {
                        //模板的题目卡片的图片资源
                        questionModel.setFileNormalUrl(img.getImgUrl());
                    } else if (img.getPicKey().equals("role_correct")) {
                        answerModel.setRoleCorrectUrl(img.getImgUrl());
                    } else if (img.getPicKey().equals("role_wrong")) {
                        answerModel.setRoleCorrectWrong(img.getImgUrl());
                    } else if (img.getPicKey().equals("role_normal")) {
                        answerModel.setFileNormalUrl(img.getImgUrl());
                    }
                }

            } else {
                TouchGameModel touchModel = new TouchGameModel();
                touchModel.setItemType(2);
                touchModel.setCorrect(false);
                touchModel.setVoiceUrl(voice.getVoiceUrl());

                //角色
                for (GameModel.ScenesBean.RolesBean.ImgsBean img : imgs) {
                    if (img.getPicKey().equals("role_correct")) {
                        touchModel.setRoleCorrectUrl(img.getImgUrl());
                    } else if (img.getPicKey().equals("role_wrong")) {
                        touchModel.setRoleCorrectWrong(img.getImgUrl());
                    } else if (img.getPicKey().equals("role_normal")) {
                        touchModel.setFileNormalUrl(img.getImgUrl());
                    }
                }
                models.add(touchModel);
            }
        }
        getView().showTouchGames(models, questionModel);
    }

    /**
     * Every clip gets a new player: the old one is released, and a new one is created with the
     * same wake mode and listeners. It is then given the proxy url and prepared asynchronously,
     * and the prepared listener starts playback.
     */
    public void playSound(String soundUrl) {
        try {
            //释放播放器
            releasePlayer();
            //重新设置动画声音
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
                initPlayer();
            }
            mediaPlayer.reset();
            // getProxyUrl maps the remote url to a local proxy address, so a clip heard before can
            // be served from the disk cache.
            String proxyUrl = proxyServer.getProxyUrl(soundUrl);
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any exception is only logged. No preparation starts, so neither listener fires for
            // this clip.
            e.printStackTrace();
        }

    }
}

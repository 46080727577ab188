/*
 * Loads and edits the user profile for a ProfileView. fetchUserInfo fetches the user, caches the
 * raw JSON in UserManager and shows it. saveUserInfo checks nickname and birthday from the view,
 * sends the update, and on success patches the cached UserModel with the view's values, stores it
 * again and posts two EventBus events with code 108. Callbacks act only while a view is attached.
 */
package ui.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.melbenia.apputil.utils.StringUtil;

import core.shark.app.mvp.BasePresenter;
import app.client.core.event.MessageEvent;
import com.zalnevel.ppshark.event.ProfileChangeEvent;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import ui.view.ProfileView;
import com.zalnevel.ppshark.manager.UserManager;
import org.greenrobot.eventbus.EventBus;

public class ProfilePresenter extends BasePresenter<ProfileView> {
    public ProfilePresenter(Context context) {
        super(context);
    }

    /**
     * Same flow as the user fetch in PayPresenter: an empty parameter map goes out, and the raw
     * body is cached before the parsed model is shown.
     */
    public void fetchUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String error, int code) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (isViewAttached()
                        && !StringUtil.isEmpty(data)) {
                    UserModel userModel = JSON.parseObject(data, UserModel.class);
                    UserManager.getInstance(getContext()).saveUser(data);
                    getView().showUser(userModel);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }
        }, ApiService.getInstance().getUserInfo(new ArrayMap<>()));
    }

    @Override
    public void onDestroy() {
        // Lets the view release its resources only while a view is still attached.
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    /**
     * The nickname is checked before the birthday, so when both are empty only the nickname
     * message appears and no request is sent.
     */
    public void saveUserInfo() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        String nickname = getView().getNickname();
        if (StringUtil.isEmpty(nickname)) {
            getView().showMessage("宝宝昵称不能为空！");
            return;
        }
        String birthday = getView().getBirthday();
        if (StringUtil.isEmpty(birthday)) {
            getView().showMessage("宝宝生日不能为空！");
            return;
        }
        // Sex is not checked; the view's int value is always sent with the two required strings.
        params.put("nickname", nickname);
        params.put("sex", getView().getSex());
        params.put("birthday", getView().getBirthday());
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String error, int code) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }

            @Override
            public void onSuccess(String data) {
                // The response body is ignored; nickname, birthday and sex are read again from the
                // view when the response arrives, not taken from the sent params.
                if (isViewAttached()) {
                    UserModel userModel = UserManager.getInstance(getContext()).getUser();
                    String nickname = getView().getNickname();
                    userModel.setNickname(nickname);
                    userModel.setBirthday(getView().getBirthday());
                    userModel.setSex(getView().getSex());
                    // The whole cached model is re-serialized, so fields not set here keep their
                    // earlier cached values.
                    UserManager.getInstance(getContext()).saveUser(JSON.toJSONString(userModel));
                    // notify subscribers that the profile has changed
                    EventBus.getDefault().post(new MessageEvent(108, nickname));
                    // Posted after the MessageEvent, with the same code and nickname plus the
                    // birthday, so subscribers to either event type learn of the change.
                    EventBus.getDefault().post(new ProfileChangeEvent(108, nickname, getView().getBirthday()));
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }
        }, ApiService.getInstance().updateUserInfo(params));
    }
}

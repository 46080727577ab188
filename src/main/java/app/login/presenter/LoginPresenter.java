/*
 * Drives phone-based sign-up, login and SMS-code requests for a ProfileView. handleAction checks
 * the view's phone, password and code fields, reports the first empty one through showError, and
 * otherwise calls one request method. Each request method builds an ArrayMap from the view's
 * getters and hands it to HttpClient with a callback. Every callback checks isViewAttached before
 * touching the view, so a reply that arrives after detach is dropped. Both sign-up paths end in
 * loginByPassword on a non-empty reply, and each login path stores the token with UserManager
 * before calling onLoginSuccess.
 */
package app.login.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.ui.login.model.TokenModel;
import com.melbenia.apputil.utils.StringUtil;

import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import app.profile.view.ProfileView;
import com.zalnevel.ppshark.manager.UserManager;

/**
 * Bound to ProfileView, which supplies the form fields and receives errors, toasts, the code
 * countdown and login results.
 */
public class LoginPresenter extends BasePresenter<ProfileView> {

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * Lets the attached view release its resources; with no view attached nothing happens.
     */
    @Override
    public void onDestroy() {
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    // 101: password login, 102: code login, 103/104: sign up, 105: auto login
    public void handleAction(int actionCode) {
        // Each branch checks fields in its own order and stops at the first empty one, so only one
        // message shows. For example, action 104 with an empty password and an empty code reports
        // only the password message, while action 103 with the same input reports the code message
        // first.
        if (actionCode == 104) {
            if (StringUtil.isEmpty(getView().getPhone())) {
                getView().showError("手机号不能为空！");
            } else if (StringUtil.isEmpty(getView().getPassword())) {
                getView().showError("密码不能为空！");
            } else if (StringUtil.isEmpty(getView().getCode())) {
                getView().showError("验证码不能为空！");
            } else {
                signUp();
            }
        } else if (actionCode == 102) {
            if (StringUtil.isEmpty(getView().getPhone())) {
                getView().showError("手机号不能为空！");
            } else if (StringUtil.isEmpty(getView().getCode())) {
                getView().showError("验证码不能为空！");
            } else {
                loginByCode();
            }
        } else if (actionCode == 101) {
            if (StringUtil.isEmpty(getView().getPhone())) {
                getView().showError("手机号不能为空！");
            } else if (StringUtil.isEmpty(getView().getPassword())) {
                getView().showError("密码不能为空！");
            } else {
                loginByPassword();
            }
        } else if (actionCode == 103) {
            if (StringUtil.isEmpty(getView().getPhone())) {
                getView().showError("手机号不能为空！");
            } else if (StringUtil.isEmpty(getView().getCode())) {
                getView().showError("验证码不能为空！");
            } else if (StringUtil.isEmpty(getView().getPassword())) {
                getView().showError("密码不能为空！");
            } else {
                signUpByCode();
            }
        } else if (actionCode == 105) {
            // Auto login makes no field checks, and any action code other than 101 to 105 does
            // nothing.
            autoLogin();
        }
    }

    /**
     * Sends getPhone() as phone, getPassword() as pass and getCode() as code. Every request in
     * this class uses this same mapping.
     */
    public void signUpByCode() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", getView().getPhone());
        params.put("pass", getView().getPassword());
        params.put("code", getView().getCode());
        // The sign-up request runs without a loading dialog, unlike the login requests.
        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                // A non-empty reply chains straight into loginByPassword, which reads phone and
                // password from the view again, so login uses whatever the view holds at that
                // moment; an empty reply ends the flow silently.
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    loginByPassword();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }
        }, ApiService.getInstance().signUpByCode(params));
    }

    /**
     * Sends no parameters of its own and makes no field checks, yet the saved user still takes
     * phone and password from the view.
     */
    public void autoLogin() {
        // Passes an empty loading message, where the other logins pass a text.
        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    getView().showToast(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    // Parsing happens only after the non-empty check, so an empty reply never
                    // reaches JSON.parseObject.
                    TokenModel tokenModel = JSON.parseObject(result, TokenModel.class);
                    // login type 2 marks the auto login
                    UserManager.getInstance(getContext()).saveUser(getView().getPhone(), getView().getPassword(), tokenModel.getAccessToken(), 2);
                    // onLoginSuccess receives the same login type that was just saved: 2 here, 1 for
                    // code and password login.
                    getView().onLoginSuccess(2);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }
        }, ApiService.getInstance().autoLogin());
    }

    /**
     * Sends the same fields as signUpByCode plus fromType, to the signUp endpoint; handleAction
     * calls it for action 104.
     */
    public void signUp() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", getView().getPhone());
        params.put("pass", getView().getPassword());
        params.put("code", getView().getCode());
        // fromType is the string Android here, while sendSmsCode sends its int argument under the
        // same key.
        params.put("fromType", "Android");
        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    loginByPassword();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }
        }, ApiService.getInstance().signUp(params));
    }

    /**
     * Sends phone and code but not the password; handleAction calls it for action 102 once both
     * are non-empty.
     */
    public void loginByCode() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", getView().getPhone());
        params.put("code", getView().getCode());
        // Login requests carry platform, while sign-up sends fromType instead.
        params.put("platform", "Android");
        HttpClient.getInstance().requestWithLoading(getContext(), "登录中...", new HttpCallback() {

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    // onError messages go to a toast here, while onFailure messages go through
                    // showError.
                    getView().showToast(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    TokenModel tokenModel = JSON.parseObject(result, TokenModel.class);
                    // Stores getPassword() as read from the view even though this request did not
                    // send it, with login type 1.
                    UserManager.getInstance(getContext()).saveUser(getView().getPhone(), getView().getPassword(), tokenModel.getAccessToken(), 1);
                    getView().onLoginSuccess(1);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }
        }, ApiService.getInstance().loginByCode(params));
    }

    /**
     * Called for action 101 and also after either sign-up succeeds; sends phone and password with
     * the platform tag.
     */
    public void loginByPassword() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", getView().getPhone());
        params.put("pass", getView().getPassword());
        params.put("platform", "Android");
        HttpClient.getInstance().requestWithLoading(getContext(), "登录中...", new HttpCallback() {

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    getView().showToast(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    // The reply's access token, with the view's phone and password, is stored
                    // before the view hears of success, so the user is already saved when
                    // onLoginSuccess runs.
                    TokenModel tokenModel = JSON.parseObject(result, TokenModel.class);
                    UserManager.getInstance(getContext()).saveUser(getView().getPhone(), getView().getPassword(), tokenModel.getAccessToken(), 1);
                    getView().onLoginSuccess(1);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }
        }, ApiService.getInstance().loginByPassword(params));
    }

    /**
     * Validates its phone argument rather than the view's field and passes fromType through
     * unchanged; on an empty phone it returns before any request is made.
     */
    public void sendSmsCode(String phone, int fromType) {
        if (StringUtil.isEmpty(phone)) {
            getView().showError("手机号不能为空！");
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("fromType", fromType);
        HttpClient.getInstance().requestWithLoading(getContext(), "发送中", new HttpCallback() {

            @Override
            public void onError(String message, int code) {
                if (isViewAttached()) {
                    // Both onError and onFailure go through showError here, unlike the login calls
                    // that send onError messages to a toast.
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Only a non-empty reply reaches startCodeCountdown. An empty one is ignored.
                if (isViewAttached() && !StringUtil.isEmpty(result)) {
                    getView().startCodeCountdown();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }
        }, ApiService.getInstance().sendSmsCode(params));
    }
}

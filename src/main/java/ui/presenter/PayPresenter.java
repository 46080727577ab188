/*
 * Drives a WeChat-based VIP purchase screen for an attached VipView. It builds and registers a
 * WeChat API handle at construction, exchanges a login code with the server, creates a pay order
 * whose signed fields are handed to the WeChat app, and loads user and VIP details. Every request
 * goes through HttpClient with an anonymous HttpCallback: onError and onFailure show the message
 * text, and the success paths act only while a view is attached. A successful code submission
 * chains straight into fetchVipInfo, so finishing login ends with the VIP display refreshed.
 */
package ui.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.model.VipModel;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.utils.Utils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import core.shark.app.mvp.BasePresenter;
import app.client.core.http.ApiService;
import app.client.core.http.HttpClient;
import app.client.core.http.callback.HttpCallback;
import ui.view.VipView;
import com.zalnevel.ppshark.manager.UserManager;

import java.util.List;

public class PayPresenter extends BasePresenter<VipView> {
    /**
     * Built and registered in the constructor, so payWithWx can check for the app and send PayReq
     * objects through it without further setup.
     */
    public IWXAPI wxApi;

    public PayPresenter(Context context) {
        super(context);
        // Registration happens once per presenter right after creation, before any sendReq call
        // can be made from payWithWx.
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Posts the code under the "code" key; the success body is never read, and the only follow-up
     * is a VIP refresh.
     */
    public void requestWxLogin(String code) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("code", code);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onError(String error, int code) {
                // The numeric error code is ignored; only the message text reaches the view, the
                // same as onFailure.
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (isViewAttached()) {
                    fetchVipInfo();
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }
        }, ApiService.getInstance().submitCode(params));
    }

    @Override
    public void onDestroy() {
        // Only forwards releaseResources to the view; requests already started still call back,
        // and their isViewAttached checks keep them from touching a detached view.
        if (isViewAttached()) {
            getView().releaseResources();
        }
    }

    public void payWithWx() {
        // Stops before any request when wxApi.isWXAppInstalled() returns false, showing an install prompt
        // instead.
        if (!wxApi.isWXAppInstalled()) {
            getView().showMessage("请安装微信再支付！");
            return;
        }
        // "APP" is the only parameter sent; the server decides the rest of the order.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("payType", "APP");
        // Unlike the other requests here, this one goes through requestWithLoading with an empty
        // string argument.
        HttpClient.getInstance().requestWithLoading(getContext(), "", new HttpCallback() {
            @Override
            public void onError(String error, int code) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }

            @Override
            public void onSuccess(String data) {
                // An empty body is dropped without any message. Otherwise the body must be a JSON
                // object whose lowercase keys map onto PayReq fields, for example "prepayid" to
                // prepayId and "package" to packageValue; a missing key leaves that field null.
                if (isViewAttached() && !StringUtil.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String appId = jsonObject.getString("appid");
                    PayReq wxPayRequest = new PayReq();
                    wxPayRequest.appId = appId;
                    wxPayRequest.partnerId = jsonObject.getString("partnerid");
                    wxPayRequest.prepayId = jsonObject.getString("prepayid");
                    wxPayRequest.packageValue = jsonObject.getString("package");
                    wxPayRequest.nonceStr = jsonObject.getString("noncestr");
                    wxPayRequest.timeStamp = jsonObject.getString("timestamp");
                    wxPayRequest.sign = jsonObject.getString("sign");
                    // False means the request could not be handed to WeChat, so a try-again-later
                    // message is shown. True only means it was handed off; this method never sees
                    // the payment outcome.
                    if (!wxApi.sendReq(wxPayRequest)) {
                        getView().showMessage("请求微信服务端失败，请稍后再试！");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }
        }, ApiService.getInstance().createPayOrder(params));
    }

    /**
     * Sends an empty parameter map and, on a non-empty body, parses a UserModel, caches it and
     * shows it.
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
                    // The raw response text is stored, not a re-serialized model, so the cache
                    // keeps every field the server sent.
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

    public void fetchVipInfo() {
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
                    // The body is parsed as a list and only its first VipModel is shown; an empty
                    // body or an empty list leaves the view unchanged with no message.
                    List<VipModel> list = JSON.parseArray(data, VipModel.class);
                    if (!Utils.isCollectionEmpty(list)) {
                        VipModel vipModel = list.get(0);
                        getView().showVip(vipModel);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().showMessage(error);
                }
            }
        }, ApiService.getInstance().getVipInfo(new ArrayMap<>()));
    }
}

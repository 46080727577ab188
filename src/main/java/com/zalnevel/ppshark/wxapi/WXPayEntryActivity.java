/*
 * Receives WeChat pay results, which the WeChat SDK delivers through the intent that starts or
 * reaches this activity. initData creates and registers the API object and passes the start intent
 * to handleIntent, which calls back onResp. onNewIntent does the same for intents that arrive
 * while the activity already exists. onResp reacts to pay responses by showing a toast, posting a
 * PayResultEvent on success and closing the screen.
 */
package com.zalnevel.ppshark.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.melbenia.apputil.utils.LogUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import core.shark.app.mvp.BasePresenter;
import app.shared.common.event.PayResultEvent;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("resp:" + JSON.toJSONString(resp));
        // type 5 is the WeChat pay response
        if (resp.getType() == 5) {
            // errCode 0 posts PayResultEvent(0) through EventBus before finishing, so subscribers
            // learn of the success. -1 and -2 only show a toast and finish. Any other code matches
            // no case and leaves the activity open.
            switch (resp.errCode) {
                case 0:
                    AppUtils.showToast(getApplicationContext(), "支付成功！");
                    EventBus.getDefault().post(new PayResultEvent(0));
                    finish();
                    break;
                case -1:
                    AppUtils.showToast(getApplicationContext(), "支付错误，请重试！");
                    finish();
                    break;
                case -2:
                    AppUtils.showToast(getApplicationContext(), "取消支付！");
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent. handleIntent relies on the
        // wxApi that initData assigned.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}

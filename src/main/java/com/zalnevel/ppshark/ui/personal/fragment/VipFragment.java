/*
 * Shows the VIP membership screen: membership status from the locally stored user, prices and an
 * introduction image fetched through PayPresenter, plus two actions. The exchange icon opens a
 * VipExchangeDialog whose entered code is passed to presenter.requestWxLogin, and the renew button
 * calls presenter.payWithWx. initData builds the dialog, draws the cached user, then asks for VIP
 * info. Results come back through the VipView methods showVip, showUser and showMessage. A
 * PayResultEvent with code 0, received through EventBus between onStart and onDestroy, triggers a
 * user refresh.
 */
package com.zalnevel.ppshark.ui.personal.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.shared.common.event.PayResultEvent;
import app.dialog.VipExchangeDialog;
import ui.presenter.PayPresenter;
import ui.view.VipView;
import com.zalnevel.ppshark.manager.UserManager;
import app.util.AppUtils;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseFragment;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.model.VipModel;
import com.zalnevel.ppshark.widget.FButton;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.TimeUtils;
import com.melbenia.apputil.widget.IconTextView;
import com.melbenia.apputil.widget.StateLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipFragment extends BaseFragment<VipView, PayPresenter> implements VipView {
    @BindView(R.id.icon_exchange)
    public IconTextView iconExchange;
    @BindView(R.id.tv_vip_end_time)
    public TextView tvVipEndTime;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.original_price)
    public TextView originalPrice;
    @BindView(R.id.shape_renew)
    public FButton shapeRenew;
    @BindView(R.id.iv_paopao_shark)
    public ImageView ivPaoPaoShark;
    @BindView(R.id.iv_introduce)
    public ImageView ivIntroduce;
    public VipExchangeDialog exchangeDialog;
    public Context activity;

    public static VipFragment newInstance() {
        return new VipFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_vip;
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activity = getActivity();
        // setFlags replaces the whole flag set with strike-through only, which clears
        // anti-aliasing, so the next line turns it back on.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.getPaint().setAntiAlias(true);

        // Rounds all four corners of the background by 16dp, converted to pixels for this screen.
        GlideImageUtils.getInstance().displayImage(R.drawable.vip_bg, ivPaoPaoShark,
                new GlideImageConfig.Builder().setBorderOverlay(false).setOverlayRadius(ScreenUtils.dpToPx(getContext().getResources(), 16))
                        .setOverlayLeftTop(true).setOverlayLeftBottom(true).setOverlayRightTop(true).setOverlayRightBottom(true).build());
        // The dialog is created once here and reused; clicks only show it if it is not already
        // visible.
        exchangeDialog = new VipExchangeDialog(activity);
        exchangeDialog.setExchangeListener(code -> presenter.requestWxLogin(code));
        // Shows the stored user at once so the status text and button label are filled before any
        // network result arrives.
        showUser(getUserModel());
        presenter.fetchVipInfo();
    }

    public UserModel getUserModel() {
        return UserManager.getInstance(getContext()).getUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifySubsriber(PayResultEvent event) {
        // Only code 0 leads to a user refresh; any other result code is ignored here.
        if (event.getCode() == 0) {
            presenter.fetchUserInfo();
        }
    }

    @OnClick({R.id.icon_exchange, R.id.shape_renew})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_exchange:
                if (!exchangeDialog.isShowing()) {
                    exchangeDialog.show();
                }
                break;
            case R.id.shape_renew:
                presenter.payWithWx();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so a pay result posted while this screen is stopped
        // (WeChat or WXPayEntryActivity on top) still arrives; the check keeps onStart from
        // registering twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so the fragment receives no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public StateLayout.Builder getStateLayoutBuilder() {
        return null;
    }

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter(getContext());
    }

    @Override
    public void showMessage(String msg) {
        // Each message builds a new MessageDialog with a 1500 ms duration setting.
        new MessageDialog.Builder(getContext())
                .setContent(msg).setMillisecond(1500L).build().show();
    }

    @Override
    public void showVip(VipModel datas) {
        // Closes the exchange dialog when VIP info arrives, so a completed exchange does not leave
        // it on screen.
        if (exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
        // Both prices are divided by 100 before formatting, for example 2990 gives 29.9, which
        // AppUtils.trimDecimal then turns into text.
        originalPrice.setText(String.format("原价%s元", AppUtils.trimDecimal(datas.getPrice()/100d)));
        tvPrice.setText(AppUtils.trimDecimal(datas.getAppPrice() / 100d));
        // The introduction image is requested at 410 by 698 dp, converted to pixels.
        GlideImageUtils.getInstance().displayImage(datas.getIntroduceUrl(), ivIntroduce,
                ScreenUtils.dpToPx(getResources(), 410), ScreenUtils.dpToPx(getResources(), 698));
    }

    @Override
    public void showUser(UserModel userModel) {
        // Only getIsVip() equal to 1 counts as a member; any other value shows the activate label
        // and the not-a-member text.
        if (userModel.getIsVip() == 1) {
            shapeRenew.setText("立即续费");
            // The expiry value from getVip_limit_time is formatted as year-month-day by
            // TimeUtils.getDate.
            tvVipEndTime.setText(String.format("到期时间：%s",
                    TimeUtils.getDate("yyyy-MM-dd", userModel.getVip_limit_time())));
        } else {
            shapeRenew.setText("立即开通");
            tvVipEndTime.setText("您还不是泡泡鲨鱼会员哦~");
        }
    }

    @Override
    public void releaseResources() {
        LogUtil.e("freeMemory....");
        // The null check makes a second call harmless, since the first call dismisses the dialog
        // and drops it.
        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
            exchangeDialog = null;
        }
    }
}

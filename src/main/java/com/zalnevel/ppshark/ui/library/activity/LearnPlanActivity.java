/*
 * Shows a learning plan for one story: a sideways two-row grid of video items, a title taken from
 * the intent, a progress count and a background image. initData builds the dialogs, reads the
 * current user and the user type, wires the item-click gating and then asks the presenter to load.
 * The presenter answers through showStory, which stores the story and fills the adapter, so
 * openCoursePlan only works after that callback. Item taps on VIP items branch on user type, VIP
 * flag and readiness. releaseResources dismisses and nulls each dialog, then frees the adapter
 * data.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.library.adapter.LearnPlanAdapter;
import com.zalnevel.ppshark.ui.library.model.LearnVideoModel;
import com.zalnevel.ppshark.ui.library.model.StoryModel;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.ui.personal.activity.PersonalActivity;
import com.zalnevel.ppshark.widget.RootSurfaceView;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.zalnevel.ppshark.widget.popupwindow.BaseDialog;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

import app.client.core.event.MessageEvent;
import app.ui.dialog.AlertDialog;
import app.ui.dialog.SidePopup;
import app.ui.learnplan.listener.LeavePlanClickListener;
import app.presenter.VideoDetailPresenter;
import app.learn.view.StoryPlayerView;
import app.lanmevan.vip.VipDialog;
import com.zalnevel.ppshark.manager.UserManager;
import app.util.AppUtils;

public class LearnPlanActivity extends BaseActivity<StoryPlayerView, VideoDetailPresenter> implements StoryPlayerView {

    @BindView(R.id.iv_pre_view)
    public RootSurfaceView ivPreView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.iv_line_item_background)
    public ImageView ivLineItemBackground;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_buy)
    public ImageView ivBuy;

    /**
     * Opened from the line item icon; its content is filled only in showStory, and only when the
     * story has a non-empty detail image.
     */
    public SidePopup detailPopup;
    public LearnPlanAdapter adapter;
    public AlertDialog tipPopup;
    public BaseDialog buyDialog;
    public StoryModel story;
    public Context context;
    public VipDialog vipDialog;
    /**
     * Read once in initData from UserManager. For VIP items the switch handles only 1 and 2 and
     * has no default, so any other value makes the tap do nothing; the buy button treats every
     * value other than 2 as a non-visitor.
     */
    public int userLevel;
    public UserModel user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_plan;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        // Two spans with horizontal orientation lay the items out in two rows that scroll
        // sideways.
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        // Assumes the intent carries extras; a missing title becomes an empty string through
        // orEmpty.
        String title = getIntent().getExtras().getString("title");
        buyDialog = new BaseDialog(context);
        buyDialog.setTipMessage("游客模式无法购买会员，请注册或者登录购买");
        buyDialog.setLeftText("取消");
        buyDialog.setRightText("去登录");
        tvTitle.setText(AppUtils.orEmpty(title));
        vipDialog = new VipDialog(context);
        detailPopup = new SidePopup(context);
        tipPopup = new AlertDialog(context);
        // The user must be fetched before the adapter is built, because the adapter takes the
        // user's VIP flag; the click handlers also dereference it.
        user = presenter.getCurrentUser();
        userLevel = UserManager.getInstance(context).getUserType();
        adapter = new LearnPlanAdapter(mRecyclerView, user.getIsVip());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener(((view, position) -> {
            // Position indexes the adapter's current list, which showStory replaces.
            LearnVideoModel.VideoItemModel model = adapter.getDataList().get(position);
            // Items whose isVip is anything but 1 open directly, whatever the user type.
            if (model.getIsVip() == 1) {
                switch (userLevel) {
                    // registered user
                    case 1: {
                        if (user.getIsVip() == 1) {
                            // isReady 0 blocks the lesson with a tip passing View.GONE; the
                            // non-member tip below passes View.VISIBLE, and tipPopup's listener
                            // leads to PersonalActivity.
                            if (model.getIsReady() == 0) {
                                // The isShowing check keeps repeated taps from showing the same
                                // tip again.
                                if (!tipPopup.isShowing()) {
                                    tipPopup.setContent("您还没有完成前面的课程哦，完成后才可以开始新的篇章。", View.GONE);
                                    tipPopup.show();
                                }
                            } else
                                openCoursePlan(model.getId());
                        } else {
                            if (!tipPopup.isShowing()) {
                                tipPopup.setContent("您还不是泡泡鲨鱼会员，开通会员畅享全部课程。", View.VISIBLE);
                                tipPopup.show();
                            }
                        }
                        break;
                    }
                    // visitor
                    case 2: {
                        // A new LeavePlanClickListener bound to this activity is set on each
                        // visitor tap.
                        buyDialog.show();
                        buyDialog.setClickListener(new LeavePlanClickListener(this));
                        break;
                    }
                }
            } else
                openCoursePlan(model.getId());
        }));
        // The renew dialog, the tip and the detail popup all route to PersonalActivity.
        vipDialog.setOnRenewListener(view -> {
            navigateTo(PersonalActivity.class);
        });
        tipPopup.setListener(() -> {
            navigateTo(PersonalActivity.class);
        });
        detailPopup.setBuyListener(() -> {
            navigateTo(PersonalActivity.class);
        });
        // Loading starts last, so the adapter and listeners already exist when showStory binds
        // data.
        presenter.loadVideoDetail();
    }

    /**
     * Precondition: showStory must already have set story, otherwise story.getId() is called on
     * null.
     */
    public final void openCoursePlan(String videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("courseId", story.getId());
        bundle.putString("detailImg", story.getDetailImg());
        // The count comes from the adapter's current list size, e.g. 12 items gives "（共12节）";
        // showStory builds the detail popup's count from videoModel.getTotal() instead.
        bundle.putString("courseTotal", new StringBuffer("（")
                .append("共").append(adapter.getDataList().size()).append("节")
                .append("）").toString());
        navigateToWithBundle(CourseLearnPlanActivity.class, bundle);
    }

    @OnClick({R.id.iv_go_back, R.id.iv_line_item_icon, R.id.iv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;
            case R.id.iv_line_item_icon: {
                if (!detailPopup.isShowing()) {
                    // Anchored on the buy icon with Gravity.RIGHT, and only if it is not already
                    // open.
                    detailPopup.showAtLocation(ivBuy, Gravity.RIGHT, 0, 0);
                }
                break;
            }
            case R.id.iv_buy: {
                // visitor
                if (userLevel == 2) {
                    // For a visitor the right button closes this screen and posts MessageEvent
                    // 1000013 on the default EventBus; the left button does nothing beyond the
                    // dialog's own handling.
                    buyDialog.show();
                    buyDialog.setClickListener(new BaseDialog.ButtonClick() {

                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void rightClick() {
                            finishAndHideKeyboard();
                            EventBus.getDefault().post(new MessageEvent(1000013));
                        }
                    });
                } else {
                    // A non-visitor without VIP gets the VIP dialog; a VIP member goes straight to
                    // PersonalActivity.
                    if (user.getIsVip() == 0) {
                        if (!vipDialog.isShowing())
                            vipDialog.show();
                    } else {
                        navigateTo(PersonalActivity.class);
                    }
                }
                break;
            }
        }
    }

    @Override
    public String getStoryId() {
        // Supplies the "id" extra; the presenter can read it through the StoryPlayerView
        // interface.
        return getIntent().getExtras().getString("id");
    }

    @Override
    public VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter(this);
    }

    @Override
    public void showStory(int readyCount, StoryModel model, LearnVideoModel videoModel) {
        // Stored first so later item taps can pass the story's id and detail image on.
        story = model;
        // The ready count is shown as passed, e.g. 3 of total 10 gives "（3/10）".
        tvCount.setText(new StringBuffer("（").append(readyCount)
                .append("/").append(videoModel.getTotal())
                .append("）").toString());
        GlideImageUtils.getInstance().displayImage(model.getBackImg(), ivLineItemBackground);
        // Replaces the adapter list, which item taps index by position.
        adapter.bindDataList(videoModel.getList());
        if (!StringUtil.isEmpty(model.getDetailImg())) {
            detailPopup.showContent(model.getDetailImg(), model.getName(),
                    new StringBuffer("（").append("共")
                            .append(videoModel.getTotal()).append("节")
                            .append("）").toString());
        }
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
        // Each dialog is dismissed before its field is cleared, so no window stays attached to the
        // finishing activity.
        if (null != vipDialog) {
            vipDialog.dismiss();
            vipDialog = null;
        }

        if (null != tipPopup) {
            tipPopup.dismiss();
            tipPopup = null;
        }

        if (null != buyDialog) {
            buyDialog.dismiss();
            buyDialog = null;
        }

        if (null != detailPopup) {
            detailPopup.dismiss();
            detailPopup.release();
            detailPopup = null;
        }
        // The adapter has no null check here, so this relies on initData having run.
        adapter.removeDataListResource();
    }
}

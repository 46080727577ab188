/*
 * Shows a course's learning plan as a horizontal list of steps and opens the screen for the step
 * the user taps. initData wires the adapter's click listener and asks LearnPlanPresenter to load
 * the plan. Results arrive in showVideoPlans, which stores the plan in planModel, fills the header
 * and binds the list. A ModifyEvent of type 107 received over EventBus triggers the same reload.
 * releaseResources undoes the EventBus registration and dismisses the dialogs.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.library.adapter.CourseLearnAdapter;
import com.zalnevel.ppshark.ui.library.model.LearnPlanModel;
import com.zalnevel.ppshark.ui.library.model.VideoPlanModel;
import com.zalnevel.ppshark.widget.RootSurfaceView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;
import com.melbenia.apputil.utils.LogUtil;

import app.client.core.event.ModifyEvent;
import app.lanmevan.vip.VipDialog;
import app.ui.dialog.AlertDialog;
import app.presenter.LearnPlanPresenter;
import app.learn.view.VideoPlanView;
import app.util.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseLearnPlanActivity extends BaseActivity<VideoPlanView,
        LearnPlanPresenter> implements VideoPlanView {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public CourseLearnAdapter adapter;
    @BindView(R.id.iv_pre_view)
    public RootSurfaceView ivPreView;
    /**
     * Set by showVideoPlans and read by openFunction for function id 3, so a plan must have been
     * delivered before a step with that id is opened.
     */
    public VideoPlanModel planModel;
    public Context context;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    public VipDialog vipDialog;
    @BindView(R.id.iv_buy)
    public ImageView ivBuy;
    public AlertDialog tipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_learn;
    }

    @Override
    public String getVideoId() {
        // The id comes from the launching intent's extras, and openFunction forwards the same
        // value as "videoId" to each screen it opens.
        return getIntent().getExtras().getString("videoId");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(ModifyEvent event) {
        // Only type 107 is handled, and every other event type is ignored.
        switch (event.getType()) {
            // plan status changed: reload
            case 107:
                presenter.loadVideoPlan();
                break;
        }
    }


    @Override
    public String getCourseId() {
        return getIntent().getExtras().getString("courseId");
    }

    @Override
    public LearnPlanPresenter createPresenter() {
        return new LearnPlanPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        // Registered here and unregistered in releaseResources, so onModifyEvent only runs between
        // those two calls.
        EventBus.getDefault().register(this);
        // The layout is horizontal and not reversed, so the plan steps scroll sideways.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        vipDialog = new VipDialog(context);
        tipDialog = new AlertDialog(context);
        adapter = new CourseLearnAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new CourseLearnAdapter.OnCourseClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LearnPlanModel model = (LearnPlanModel) adapter.getDataList().get(position);
                // A step whose isReady is 0 is locked, and tapping it only shows the tip dialog.
                // The isShowing check keeps repeated taps from showing the dialog again while it
                // is open. Any other isReady value opens the step.
                if (model.getIsReady() == 0) {
                    if (!tipDialog.isShowing()) {
                        LogUtil.e("isShowing:" + tipDialog.isShowing());
                        tipDialog.setContent("您还没有完成前面的课程哦，完成后才可以开始新的篇章。", View.GONE);
                        tipDialog.show();
                    }
                    return;
                }
                openFunction(model);

            }

            @Override
            public void onCourseSelected(String name, String courseId) {
                finishAndHideKeyboard();
            }
        });
        // This is the initial load, and its results come back through showVideoPlans.
        presenter.loadVideoPlan();

    }

    @OnClick({R.id.iv_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finishAndHideKeyboard();
                break;

        }
    }

    /**
     * Picks the target screen from the step's function id and passes along the current video and
     * course ids. Ids 100, 1, 2, 3 and 4 each map to one screen. Any other id, including null,
     * falls back to VideoPlayStudyActivity, the same screen as 100. Only id 3 adds the word and
     * sentence counts, which it takes from planModel.
     */
    public final void openFunction(LearnPlanModel model) {
        Bundle bundle = new Bundle();
        // The key is spelled "funcationId", and a receiving screen finds the id only under that
        // exact key.
        bundle.putString("funcationId", model.getFunctionId());
        bundle.putString("videoId", getVideoId());
        bundle.putString("courseId", getCourseId());
        if (TextUtils.equals("100", model.getFunctionId())) {
            navigateToWithBundle(VideoPlayStudyActivity.class, bundle);
        } else if (TextUtils.equals("1", model.getFunctionId())) {
            navigateToWithBundle(WordLearnActivity.class, bundle);
        } else if (TextUtils.equals("2", model.getFunctionId())) {
            navigateToWithBundle(SentenceLearnActivity.class, bundle);
        } else if (TextUtils.equals("3", model.getFunctionId())) {
            bundle.putInt("keyCNT", planModel.getVideoBaseInfo().getKeyCNT());
            bundle.putInt("sentenceCNT", planModel.getVideoBaseInfo().getSentenceCNT());
            navigateToWithBundle(PlayGameActivity.class, bundle);
        } else if (TextUtils.equals("4", model.getFunctionId())) {
            navigateToWithBundle(WillSingActivity.class, bundle);

        } else {
            navigateToWithBundle(VideoPlayStudyActivity.class, bundle);
        }
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog.Builder(this)
                .setContent(msg)
                .setMillisecond(1500L)
                .build()
                .show();
    }

    @Override
    public void showVideoPlans(List<Object> plans, VideoPlanModel planInfo) {
        this.planModel = planInfo;
        // The header shows ready/total in full-width parentheses, so 2 ready out of 5 gives
        // "（2/5）".
        tvCount.setText(new StringBuffer("（").append(planInfo.getFunctionInfo().getIsReadyVideoFunctionCNT())
                .append("/").append(planInfo.getFunctionInfo().getTotal()).append("）").toString());
        tvTitle.setText(AppUtils.orEmpty(planInfo.getVideoInfo().getEnglishName()));

        // The new plan steps replace whatever the adapter showed before.
        adapter.bindDataList(plans);

    }

    @Override
    public void releaseResources() {
        // After unregistering, no reload event can reach the screen while its adapter data and
        // dialogs are released. The null checks skip dialogs that were never created, and clearing
        // each field afterwards keeps a dialog from being dismissed twice.
        EventBus.getDefault().unregister(this);
        adapter.removeDataListResource();
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }

    }


}

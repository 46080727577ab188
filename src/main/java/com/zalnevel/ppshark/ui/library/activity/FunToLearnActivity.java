/*
 * Lists stories in a horizontal RecyclerView and opens LearnPlanActivity for the tapped one.
 * initData creates the adapter, installs the click handler and asks StoryPresenter to load the
 * stories. showStories binds the loaded list. showMessage shows any text passed to it in a message
 * dialog for 1500 ms.
 */
package com.zalnevel.ppshark.ui.library.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseActivity;
import com.zalnevel.ppshark.ui.library.adapter.FunToLearnAdapter;
import com.zalnevel.ppshark.ui.library.model.StoryModel;
import com.zalnevel.ppshark.widget.RootSurfaceView;
import com.zalnevel.ppshark.widget.popupwindow.MessageDialog;

import app.presenter.StoryPresenter;
import app.learn.view.StoryListView;

import java.util.List;

public class FunToLearnActivity extends BaseActivity<StoryListView, StoryPresenter> implements StoryListView {
    public FunToLearnAdapter adapter;
    public Context context;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_pre_view)
    public RootSurfaceView ivPreView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fun_learn;
    }

    @Override
    public StoryPresenter createPresenter() {
        return new StoryPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
    }


    @Override
    public void initData() {
        // The adapter uses the context that initViews sets, so initViews must run before initData.
        adapter = new FunToLearnAdapter(context);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener((view, position) -> {
                    // The tapped story's name goes out as "title" and its id as "id", and
                    // LearnPlanActivity is opened with those two keys.
                    StoryModel storyModel = adapter.getDataList().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", storyModel.getName());
                    bundle.putString("id", storyModel.getId());
                    navigateToWithBundle(LearnPlanActivity.class, bundle);
                }
        );

        presenter.loadStories();
    }

    @OnClick({R.id.iv_go_back})
    public void onViewClicked() {

        finishAndHideKeyboard();
    }

    @Override
    public void showStories(List<StoryModel> stories) {
        adapter.bindDataList(stories);
    }

    @Override
    public void showMessage(String errMsg) {
        new MessageDialog.Builder(this)
                .setContent(errMsg)
                .setMillisecond(1500L)
                .build()
                .show();
    }

    @Override
    public void releaseResources() {
        // Only the adapter's data is released, because this screen registers nothing with
        // EventBus.
        adapter.removeDataListResource();


    }


}

/*
 * Base fragment that inflates a layout, binds views, optionally adds a state layout and attaches a
 * presenter, then loads data lazily once the fragment is both visible and has its view. Three
 * flags coordinate loading: userVisible from setUserVisibleHint, viewInitiated from
 * onActivityCreated, and dataInitiated after the first load. Loading can start from onVisible when
 * the hint turns true or from onResume when the hint is already true, and dataInitiated keeps it
 * to one load unless lazyLoad is called with true.
 */
package com.zalnevel.ppshark.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.widget.StateLayout;

import core.shark.app.mvp.BasePresenter;
import core.shark.app.mvp.MvpView;
import common.view.layout.inflate.LayoutInflaterUtils;

/**
 * This class is the base fragment
 *
 */

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment implements MvpView {
    /**
     * Simple class name of the subclass, used as the log tag.
     */
    public final String logTag = this.getClass().getSimpleName();
    /**
     *       这初始化数据标记 用于界面切换 重新创建界面 不让重复加载数据使用
     */
    public boolean dataInitiated;

    /**
     * 这用户界面的标记
     */
    public boolean userVisible;

    /**
     *
     * 这视图标记 这样初始化 创建的视图不是null但 屏幕上显示这布局
     */
    public boolean viewInitiated;
    public Unbinder unbinder;
    public P presenter;
    public StateLayout stateLayout;

    /**
     * 这片段的布局文件 id
     *
     * @return xml 布局文件 id
     */
    public abstract int getLayoutId();

    /**
     * 这创建 presenter 和确定是否使用 mvp 模式(由子类实现)
     *
     * @return 演示者为mvp 模式下的对象
     */
    public abstract P createPresenter();

    /**
     * 数据初始化(设置初始值)
     *
     * @param savedInstanceState 保存实例状态值
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 这是lazy loading data
     */
    public abstract void lazyLoadData();

    /**
     * 这状态视图可见构建器覆盖它为您自己的实现
     *
     * @return overwrite return null to ignore this function
     */
    public abstract StateLayout.Builder getStateLayoutBuilder();

    /**
     * 懒加载数据
     *
     * @param isRefresh 值为true 强制加载
     */
    public void lazyLoad(boolean isRefresh) {
        // With the view ready and the fragment visible, false loads only the first time, while
        // true reloads even after data was loaded.
        if (userVisible && viewInitiated && (!dataInitiated || isRefresh)) {
            lazyLoadData();
            dataInitiated = true;
        }
    }

    public void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void attachPresenter() {
        // A new presenter is created for each view, since onDestroyView detaches the old one.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    public void onVisible() {
        LogUtil.e(logTag, "current state method is onVisible;lazy loading.....");
        lazyLoad(false);
    }

    public void onInvisible() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(logTag, "onActivityCreated。。。。。");
        // Set before initData so that a later visibility change can trigger loading.
        viewInitiated = true;
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.e(logTag, "onAttach");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e(logTag, "onCreateView。。。。。");
        View view = LayoutInflaterUtils.inflate(inflater.getContext(), getLayoutId(), container,
                false);
        unbinder = ButterKnife.bind(this, view);
        // The layout must contain a FrameLayout with id fragment_container whenever a builder is
        // returned.
        if (getStateLayoutBuilder() != null) {
            stateLayout = getStateLayoutBuilder().build();
            ((FrameLayout) view.findViewById(R.id.fragment_container)).addView(stateLayout);
        }

        attachPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dataInitiated and viewInitiated are not reset here, so a recreated view does not load
        // again unless lazyLoad(true) is called.
        unbinder.unbind();
        detachPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(logTag, "current state method is onResume " + "isDataInitiated:" + dataInitiated + " userVisible:" + getUserVisibleHint() + " isViewInitiated:" + viewInitiated);
        // Covers a hint that became true before the view existed, when onVisible found
        // viewInitiated false; a fragment whose hint is never changed keeps the default true and
        // loads on its first resume.
        if (isAdded() && getUserVisibleHint() && !dataInitiated && viewInitiated) {
            LogUtil.e(logTag, "onResume。。。。。isDataInitiated:数据加载.....");
            lazyLoadData();
            dataInitiated = true;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(logTag, "onViewCreated。。。。。");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e(logTag, "current state method is setUserVisibleHint;" + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Uses getActivity, so it must be called while the fragment is attached.
     */
    public void navigateTo(Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
        getActivity().overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
    }
}

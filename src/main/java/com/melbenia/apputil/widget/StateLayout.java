/*
 * Wraps an inflated state layout in a FrameLayout and shows one of its loading, failure, empty or
 * content views at a time. The Builder collects the layout resource, retry button id, message,
 * image and retry listener. build passes them to the constructor, which calls initView to inflate
 * and wire the layout and start it in the loading state. Each show method hides every direct child
 * of the inflated container except the chosen one. setContentView adds the content view to that
 * same container, so it is switched with the others.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.widget.listener.OnRetryListener;

/**
 * 功能：数据状态布局
 */

public class StateLayout extends FrameLayout {
    /**
     * 加载状态视图
     */
    public View loadingView;
    /**
     * 加载失败视图
     */
    public View failView;
    /**
     * 空数据视图
     */
    public View emptyView;
    /**
     * 内容展示视图
     */
    public View contentView;
    /**
     * 父布局容器
     */
    public FrameLayout container;
    /**
     * 提示文字
     */
    public String alertContent;
    /**
     * 接口
     */
    public OnRetryListener onRetryListener;

    /**
     * Message view under id tv_empty_message; initView and showAlertView both write to it.
     */
    public TextView tvContent;

    /**
     * Layout to inflate, retry button id and image resource, copied from the Builder; 0 for the
     * button or image means that step of initView is skipped.
     */
    public int resource, btnResource, imageResource;

    public StateLayout(Builder builder) {
        super(builder.context);
        resource = builder.resource;
        btnResource = builder.btnId;
        imageResource = builder.imageResource;
        alertContent = builder.alertContent;
        onRetryListener = builder.onRetryListener;
        initView();

    }


    /**
     * 功能：初始化视图对象
     *
     * @param
     * @return void
     */
    public void initView() {
        // The root of the inflated layout must be a FrameLayout for this cast and must hold the
        // ids looked up below; ids that are not found give null views.
        container = (FrameLayout) View.inflate(getContext(), resource, null);
        loadingView = container.findViewById(R.id.AVLoadingIndicatorView);
        // 加载失败视图
        failView = container.findViewById(R.id.failView);
        // 空数据视图
        emptyView = container.findViewById(R.id.emptyView);
        // 提示文字
        tvContent = (TextView) container.findViewById(R.id.tv_empty_message);
        // 失败页面的布局
        if (btnResource != 0) {
            // The listener is read at click time, so once unBindListener clears it the button does
            // nothing.
            container.findViewById(btnResource).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRetryListener != null) {
                        onRetryListener.onRetry();
                    }
                }
            });
        }
        // The layout's own message stays unless StringUtil.isEmpty judges alertContent non-empty.
        if (!StringUtil.isEmpty(alertContent)) {
            tvContent.setText(alertContent);
        }
        if (imageResource != 0) {
            ImageView imageView = (ImageView) container.findViewById(R.id.imageBackground);
            imageView.setImageResource(imageResource);
        }
        // The loading view is shown before the container is attached, so the layout first appears
        // in the loading state.
        showLoadingView();
        addView(container);
    }

    private void showView(View view) {
        // Only direct children of container are compared, so a state view nested deeper is never
        // toggled. A null view hides every child, as with showContentView before setContentView.
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (item == view) {
                item.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能：设置数据内容视图
     *
     * @param layoutId list /grid等内容视图
     * @return void
     */
    public void setContentView(int layoutId) {
        View view = View.inflate(getContext(), layoutId, null);
        setContentView(view);
    }

    /**
     * 功能：设置数据内容视图
     *
     * @param view list /grid等内容视图
     * @return void
     */
    public void setContentView(View view) {
        contentView = view;
        // Added after the state views and hidden until showContentView; a second call adds a
        // further child, and contentView then refers to the newest one.
        container.addView(contentView);
        contentView.setVisibility(GONE);
    }

    /**
     * 功能：设置自定义文本信息
     *
     * @param str 文字信息
     * @return void
     */
    public void showAlertView(String str) {
        // The empty view is shown first; an empty str keeps the previous message.
        showView(emptyView);
        if (!StringUtil.isEmpty(str)) {
            tvContent.setText(str);
        }
    }

    /**
     * 功能：显示数据内容视图
     *
     * @param
     * @return void
     */
    public void showContentView() {
        showView(contentView);
    }

    /**
     * 功能：显示空数据视图
     *
     * @param
     * @return void
     */
    public void showEmptyView() {
        showView(emptyView);
    }

    /**
     * 功能：显示失败视图
     *
     * @param
     * @return void
     */
    public void showFailView() {
        showView(failView);
    }

    /**
     * 功能：显示加载视图
     *
     * @param
     * @return void
     */
    public void showLoadingView() {
        showView(loadingView);
    }

    /**
     * 功能：消除接口的监听(防止内存泄露）
     *
     * @param
     * @return void
     */
    public void unBindListener() {
        // Only the retry callback is dropped; the button keeps its click handler, which then does
        // nothing.
        onRetryListener = null;
    }

    /**
     * Every field starts at 0 or null, and build creates the layout at once, so all values must be
     * set before build.
     */
    public static final class Builder {
        public Context context;
        public OnRetryListener onRetryListener;
        public int resource;
        public int btnId;
        public String alertContent;
        public int imageResource;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onRetryListener(OnRetryListener onRetryListener) {
            this.onRetryListener = onRetryListener;
            return this;
        }

        public Builder setStateLayout(int stateLayout) {
            this.resource = stateLayout;
            return this;
        }

        public Builder setStateLayoutViewId(int stateLayoutViewId) {
            this.btnId = stateLayoutViewId;
            return this;
        }

        public Builder setStateLayoutAlertContent(String alertContent) {
            this.alertContent = alertContent;
            return this;
        }

        public Builder setStateLayoutImageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public StateLayout build() {
            return new StateLayout(this);
        }
    }
}

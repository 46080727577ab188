/*
 * Callbacks a pull-to-refresh container can use to drive a custom header. They supply the header
 * views and react to drag start and to crossing the threshold in either direction. They also cover
 * release, which passes the drag distance and header height, and the start and success-or-failure
 * end of the refresh animation.
 */
package com.melbenia.apputil.widget.head;

import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DragHeaderImpl {

    /**
     * 获取开始的视图
     */
    View getHeadView(LayoutInflater inflater, ViewGroup parent, Animator.AnimatorListener listener);

    /**
     * 获取放开后头部的视图
     */
    View getView(LayoutInflater inflater, ViewGroup parent);

    /**
     * 准备拖拽时调用
     *
     * @param view
     */
    void onPreDrag(View view);

    /**
     * 超过临界值时调用
     */
    void onLimitDes(View view, boolean upOrdown);

    /**
     * 拖拽的头部被放开时调用
     *
     * @param view
     * @param dy
     * @param headerHeight
     */
    void onDropAnim(View view, int dy, int headerHeight);

    /**
     * 拖拽的头部被放开后动画开始
     */
    void onStartAnim();

    /**
     * 拖拽的头部被放开后动画结束
     */
    void onFinishAnim(boolean success);

}

/*
 * Pull-to-refresh header built from an arrow, a prompt, a refresh-time label and a result row,
 * driven through the drag header callbacks. getView inflates the layout and is the only place that
 * binds the view fields, so it has to run before onLimitDes, onStartAnim or onFinishAnim, which
 * all use them. onLimitDes flips the arrow and prompt as the drag crosses the threshold.
 * onStartAnim swaps the arrow for a progress bar and records the refresh time, and onFinishAnim
 * replaces the refreshing row with the result row. The last refresh time is kept through SPUtil
 * under the key refreshTime.
 */
package com.melbenia.apputil.widget.head;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.SPUtil;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.utils.TimeUtils;

public class IPhoneHeader implements DragHeaderImpl {

    /**
     * 旋转动画相关
     */
    public RotateAnimation mRotateUpAnim;


    public RotateAnimation mRotateDownAnim;

    /**
     * Length in milliseconds of both arrow rotations.
     */
    public final int ROTATE_ANIM_DURATION = 180;

    /**
     * header箭头旋转数据
     */
    public ImageView iv_refresh;
    public ProgressBar pb_refresh;
    public LinearLayout ll_refresh;

    /**
     * 加载完数据时
     */

    public LinearLayout ll_ok;
    public TextView tv_tip;
    public TextView tv_ok;
    public TextView tv_time;
    public ImageView iv_ok;
    public Context mContext;
    /**
     * Drawable resource ids: the arrow for the pull state, then the success and failure icons for
     * the result row.
     */
    public int arrowSrc;
    public int successSrc;
    public int failureSrc;

    /**
     * Uses the library's pull_up, pull_ok and pull_failure drawables.
     */
    public IPhoneHeader(Context mContext) {
        this(mContext, R.drawable.pull_up, R.drawable.pull_ok, R.drawable.pull_failure);
    }

    public IPhoneHeader(Context mContext, int arrowSrc, int successSrc, int failureSrc) {
        super();
        this.mContext = mContext;
        this.arrowSrc = arrowSrc;
        this.successSrc = successSrc;
        this.failureSrc = failureSrc;
        // 初始化动画
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        // setFillAfter keeps the end angle once the 180 ms turn is over, so the arrow stays turned
        // by -180 degrees until mRotateDownAnim brings it back from -180 to 0.
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    @Override
    public void onPreDrag(View view) {

    }

    @Override
    public void onLimitDes(View view, boolean upOrdown) {
        // false shows "release to refresh" and turns the arrow by -180 degrees; true shows "pull
        // down to refresh" and turns it back.
        if (!upOrdown) {
            ll_refresh.setVisibility(View.VISIBLE);
            ll_ok.setVisibility(View.GONE);
            tv_tip.setText("松开刷新");
            getRefreshTime();
            // Only this branch resets the image to arrowSrc; the other branch keeps whatever
            // drawable is already set.
            iv_refresh.setImageDrawable(mContext.getResources().getDrawable(arrowSrc));
            // clearAnimation drops any rotation still running, so the new one starts from its own
            // start angle instead of mid-turn.
            iv_refresh.clearAnimation();
            iv_refresh.startAnimation(mRotateUpAnim);
            pb_refresh.setVisibility(View.GONE);
            iv_refresh.setVisibility(View.VISIBLE);
        } else {
            ll_refresh.setVisibility(View.VISIBLE);
            ll_ok.setVisibility(View.GONE);
            tv_tip.setText("下拉刷新");
            getRefreshTime();
            iv_refresh.clearAnimation();
            iv_refresh.startAnimation(mRotateDownAnim);
            pb_refresh.setVisibility(View.GONE);
            iv_refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDropAnim(View view, int dy, int headerHeight) {

    }

    @Override
    public void onStartAnim() {
        ll_refresh.setVisibility(View.VISIBLE);
        ll_ok.setVisibility(View.GONE);
        tv_tip.setText("正在刷新...");
        // The label is filled before the current time is stored, so during loading it still shows
        // the previous refresh; the value saved next is what the following pull will show.
        getRefreshTime();
        SPUtil.getInstance(mContext).setRefreshTime("refreshTime", TimeUtils.getDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        iv_refresh.clearAnimation();
        iv_refresh.setVisibility(View.GONE);
        pb_refresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim(boolean success) {
        ll_refresh.setVisibility(View.GONE);
        ll_ok.setVisibility(View.VISIBLE);
        tv_ok.setText(success ? "刷新成功" : "刷新失败");
        // Success shows successSrc and failure shows failureSrc. The refreshing row is hidden in
        // both cases.
        iv_ok.setImageDrawable(mContext.getResources().getDrawable(success ? successSrc : failureSrc));
    }

    private void getRefreshTime() {
        String refreshTime = SPUtil.getInstance(mContext).getRefreshTime("refreshTime");
        // With no stored value yet, the label shows the current time as "current refresh:";
        // otherwise it shows "last refresh:" plus the stored string as saved.
        if (StringUtil.isEmpty(refreshTime)) {
            tv_time.setText("当前刷新：" + TimeUtils.getDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        } else {
            tv_time.setText("上次刷新:" + refreshTime);
        }
    }

    @Override
    public View getHeadView(LayoutInflater inflater, ViewGroup parent, Animator.AnimatorListener listener) {
        return null;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the caller adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.layout_apple_refresh_header, parent, false);
        ll_ok = view.findViewById(R.id.ll_ok);
        ll_refresh = view.findViewById(R.id.ll_refresh);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        iv_ok = view.findViewById(R.id.iv_ok);
        tv_tip = view.findViewById(R.id.tv_tip);
        tv_time = view.findViewById(R.id.tv_time);
        tv_ok = view.findViewById(R.id.tv_ok);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        // Fills the time label right away, so the header shows a time before any drag callback
        // runs.
        getRefreshTime();
        return view;
    }


}

/*
 * Implements an iPhone-style pull-to-refresh container: a vertical LinearLayout holds a header
 * view at index 0 above one content child at index 1, and a negative top margin keeps the header
 * hidden. onInterceptTouchEvent takes over a downward drag only when canScroll says the content is
 * at its top. onTouchEvent then moves the header margin through doMovement, and ACTION_UP calls
 * fling. fling either starts a refresh or slides the header back. A refresh calls
 * RefreshListener.onRefresh 500 ms later, and the caller must then call finishRefresh to show the
 * result and hide the header again.
 */
package com.melbenia.apputil.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.head.DragHeaderImpl;
import com.melbenia.apputil.widget.head.IPhoneHeader;
import com.melbenia.apputil.widget.head.Pullable;

/**
 * 参照iPhone的下拉刷新头
 */
public class AppleRefreshView extends LinearLayout {
	/**
	 * Header states: PULLDOWN while the header margin is at most 0, RELEASE once it passes 0
	 * (letting go would refresh), REFRESHING during a refresh, and SUCCESS or FAILED as set by
	 * finishRefresh.
	 */
	public static final int REFRESH_BY_PULLDOWN = 0;
	public static final int REFRESH_BY_RELEASE = 1;
	public static final int REFRESHING = 2;
	public static final int REFRESHING_SUCCESS = 3;
	public static final int REFRESHING_FAILED = 4;
	public RefreshListener refreshListener;
	/**
	 * Holds the delayed ThreadRefresh post; cleanCache removes only what is queued on this
	 * handler.
	 */
	public Handler handler = new Handler();
	public LayoutInflater mInflater;
	public int refreshState = REFRESH_BY_PULLDOWN, //当前头部状态
	        mHeaderViewHeight,//头部总view的高度
			refreshTargetTop,//需要归位的高度
			scaleTouchSlop;//手势区分
	/**
	 * Fades the header alpha from 0 to 1; animRefreshView also uses its fraction to drive the top
	 * margin, and while it runs doMovement ignores drags.
	 */
	public ObjectAnimator anim;
	public View mHeaderView;
	public Pullable pullable;
	public boolean isRefreshEnabled = true;
	/**
	 * Raw screen Y, shared by the intercept and touch handlers so that each drag delta is measured
	 * from the previous event.
	 */
	public int lastY;
	public float lastX;
	public DragHeaderImpl header;
	public Context mContext;
	public AppleRefreshView(Context context) {
		this(context, null);
	}
	public AppleRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		//滑动系统阀值
		scaleTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		init();
	}
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mInflater = LayoutInflater.from(getContext());
		//设置默认头部动画
		addHeader(new IPhoneHeader(mContext));
	}
	//定制的头部
	public void addHeader(DragHeaderImpl header) {
		this.header = header;
		// Inserted at index 0 by initLayout; children added after construction follow it, so the
		// content sits at index 1, which is where canScroll looks.
		mHeaderView = header.getView(mInflater, this);
		initLayout();
	}
	//初始化头部布局
	private void initLayout() {
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		//60是可以根据需求自己改的，
		refreshTargetTop = -ScreenUtils.dpToPx(getResources(), 60);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -refreshTargetTop);
		lp.topMargin = refreshTargetTop;
		lp.gravity = Gravity.CENTER;
		addView(mHeaderView, 0, lp);
		anim = ObjectAnimator.ofFloat(mHeaderView, "alpha", 0, 1);
	}
	//评估此view的要显示的最佳尺寸
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED mode with size 0, so the width is not constrained
		// here.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall to UNSPECIFIED, which measures the header's
		// natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	//向上拉
	public void pullUpToRefresh() {
		setRefreshState(REFRESH_BY_RELEASE);
		header.onLimitDes(this, false);
	}
	//向下拉
	public void pullDownToRefresh() {
		setRefreshState(REFRESH_BY_PULLDOWN);
		header.onLimitDes(this, true);
	}
	public void refreshing() {
		setRefreshState(REFRESHING);
		header.onStartAnim();
	}

	public void refreshOK() {
		setRefreshState(REFRESHING_SUCCESS);
		header.onFinishAnim(true);
	}

	public void refreshFailed() {
		setRefreshState(REFRESHING_FAILED);
		header.onFinishAnim(false);
	}
	//=================
	public int getRefreshState() {
		return refreshState;
	}

	public void setRefreshState(int refreshState) {
		this.refreshState = refreshState;
	}
	public void setRefreshEnabled(boolean enabled) {
		isRefreshEnabled = enabled;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	public void cleanCache() {
		handler.removeCallbacksAndMessages(null);
	}

	public void registerPullableListener(Pullable listener) {
		pullable = listener;
	}

	//========================处理滑动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, no event is stolen, so children get every event and the header never
		// moves.
		if (!isRefreshEnabled) {
			return false;
		}
		int action = ev.getAction();
		int currY = (int) ev.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = currY;
				lastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (canScroll()) {
					// The 60 here is raw pixels added to the system slop, measured from the
					// ACTION_DOWN X position.
					if(Math.abs(ev.getX() - lastX) > scaleTouchSlop + 60) {//横向滑动超过阈值时不拦截事件
						return false;
					}
					// For an upward or still move, lastY is advanced so that a later downward move
					// is measured from this point.
					if (currY <= lastY){//当向上滑动时不拦截事件
						lastY = currY;
						break;
					}
					//滑动到头部后向下拉时拦截事件,走自身的onTouchEvent
					return true;
				} else {
					lastY = currY;
					break;
				}
			default:
				break;
		}
		return false;//默认不拦截事件,直接给到儿子处理
	}
	/**
	 * 是否需要拦截儿子的事件  判断是否可以滑动  判断view是不是滑动到头部了
	 */
	private boolean canScroll(){
		// With only the header present, nothing is intercepted.
		if(getChildCount() > 1) {
			View child = getChildAt(1);
			if(child instanceof ListView) {
				ListView lv = (ListView)child;
				View topChildView = lv.getChildAt(0);
				if (topChildView == null) {//列表为空时视为在顶部
					return true;
				}
				// The list counts as at its top when position 0 is first and its top edge lies
				// within 3 px of the list padding.
				return (Math.abs(topChildView.getTop() - lv.getListPaddingTop()) < 3 &&lv.getFirstVisiblePosition() == 0);
			}else if(child instanceof ScrollView) {
				return ((ScrollView)child).getScrollY() == 0;
			}else if(child instanceof WebView) {
				return ((WebView)child).getScrollY() == 0;
			}else if(child instanceof GridView) {
				GridView gv = (GridView)child;
				View topChildView = gv.getChildAt(0);
				if (topChildView == null) {//列表为空时视为在顶部
					return true;
				}
				return (Math.abs(topChildView.getTop() - gv.getListPaddingTop()) < 3 &&gv.getFirstVisiblePosition() == 0);
			}else if(child instanceof RecyclerView) {
				RecyclerView rv = (RecyclerView)child;
				return rv.computeVerticalScrollOffset() == 0;
			}else if(pullable != null) {
				return pullable.canPullDown(child);
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true, so once the header takes the gesture it keeps every later event of
		// it.
		int currY = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = currY;
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = currY - lastY;
				doMovement(dy);
				lastY = currY;
				break;
			case MotionEvent.ACTION_UP:
				fling();
				break;
		}
		return true;
	}
	//处理滚动效果 处理重力滑动
	private void doMovement(int dy) {
		//不让头部滑动了 如果是 正在刷新在刷新中
		if(anim.isRunning() || refreshState == REFRESHING) {
			return ;
		}
		//在这里调整你的滑动速度 当是正值向下滑动，其他为向上滑动
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		// For example, a margin of -120 and dy of 50 give -120 + 20 = -100; the float result is
		// truncated toward zero.
		int h = (int) (lp.topMargin + dy * 0.4f);//0.4f为伪重力效果 可调试
		//限制向上滑动 高度
		if (h >= refreshTargetTop) {
			lp.topMargin = h;
			mHeaderView.setLayoutParams(lp);
			mHeaderView.invalidate();
			invalidate();
		}
		//滑动距离小于头部高度时通知头部动画
		if (dy < mHeaderViewHeight) {
			header.onDropAnim(this, dy, mHeaderViewHeight);
		}
		//当刷新头滑动大于0  是超过实现了 否则没有出现头部
		if (lp.topMargin > 0) {
			// The state switch fires only when crossing 0, so onLimitDes is sent once per
			// crossing.
			if (refreshState != REFRESH_BY_RELEASE) {
				//下拉刷新经典效果
				pullUpToRefresh();
			}
		} else {
			if (refreshState != REFRESH_BY_PULLDOWN) {
				pullDownToRefresh();
			}
		}
	}
	/**
	 * 处理超过头部后离开后的回弹效果
	 */
	private void fling() {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp.topMargin > 0) { // 完全显示了
			refresh();
		} else {// 没有完全显示的话就将头部隐藏了
			// A header that is not fully shown slides back to hidden over 300 ms without
			// refreshing.
			animRefreshView(lp.topMargin, refreshTargetTop, 300);
		}
	}
	/**
	 * 开始刷新
	 */
	private void refresh() {
		//慢慢显示头部
		animRefreshView(((LayoutParams) mHeaderView.getLayoutParams()).topMargin, 0, 200);
		refreshing();
		if(refreshListener != null) {
			// Without a listener no callback is posted, and the state stays REFRESHING until
			// finishRefresh is called.
			setRefreshState(REFRESHING);
			handler.postDelayed(new ThreadRefresh(), 500);
		}
	}
	/**
	 * 刷新回调到界面
	 */
	public class ThreadRefresh implements Runnable {
		private ThreadRefresh() {}

		@Override
		public void run() {
			// Runs on the handler's thread; refresh posts it only after checking that the listener
			// is non-null.
			refreshListener.onRefresh();
		}
	}

	/**
	 * 完成刷新  显示状态
	 */
	public void finishRefresh(boolean result) {
		// Captured now, so the hide animation starts from this position even if the margin changes
		// during the 300 ms delay.
		final int topMargin = ((LayoutParams) (mHeaderView.getLayoutParams())).topMargin;
		if(result) {
			refreshOK();
		} else {
			refreshFailed();
		}
		//是否还需要执行隐藏操作 正在动画效果或者正在刷新 函数响应
		if(!anim.isRunning() && refreshState != REFRESHING) {
			// Posted on a fresh Handler, so cleanCache does not remove this hide.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animRefreshView(topMargin, refreshTargetTop, 500);
				}
			}, 300);
		}
	}

	/**
	 * 隐藏刷新头  渐变行为
	 */
	public void animRefreshView(final int topMargin, final int goToTop, int duration) {
		// The animator is shared: the listener of an earlier call would move the header too, from
		// the first frame that start() runs.
		anim.removeAllUpdateListeners();
		anim.start();
		anim.setDuration(duration);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float delta = (float) animator.getAnimatedValue();
				LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
				// Interpolates linearly with the alpha fraction; from 0 toward -120 at fraction
				// 0.5 the margin is -60, and the header also fades in from transparent each time.
				lp.topMargin = topMargin + (int) (delta* (goToTop - topMargin));
				mHeaderView.setLayoutParams(lp);
				mHeaderView.invalidate();
				invalidate();
			}
		});
	}
	/**
	 * 刷新回调
	 */
	public interface RefreshListener {
		/**
		 * 刷新数据回调方法
		 */
		abstract void onRefresh();
	}
}

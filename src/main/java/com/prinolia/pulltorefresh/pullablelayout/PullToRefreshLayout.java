/*
 * Makes a layout that wraps one scrollable child and lets the user drag it down to refresh or up
 * to load more, showing a status line above or below it. Touches pass through dispatchTouchEvent,
 * which builds the offsets pullDownY and pullUpY and moves through the state constants; onLayout
 * then shifts the header, content and footer by those offsets. After release, hideRunnable eases
 * the offsets step by step toward a rest position. The caller gets onRefresh or onLoadMore and
 * must answer with refreshFinish or loadmoreFinish. Only then does the layout show the result,
 * wait DONE_DELAY and fold back to INIT.
 */
package com.prinolia.pulltorefresh.pullablelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.pulltorefresh.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载的布局。
 * 布局文件里只放一个子控件(实现了Pullable的内容,如PullableListView),
 * 头部(刷新)和底部(加载更多)在代码里创建,靠布局偏移显示在内容的上方和下方。
 */
public class PullToRefreshLayout extends RelativeLayout {

	/** 初始状态 */
	public static final int INIT = 0;
	/** 释放刷新 */
	public static final int RELEASE_TO_REFRESH = 1;
	/** 正在刷新 */
	public static final int REFRESHING = 2;
	/** 释放加载 */
	public static final int RELEASE_TO_LOAD = 3;
	/** 正在加载 */
	public static final int LOADING = 4;
	/** 操作完毕 */
	public static final int DONE = 5;

	/** 刷新、加载的结果:成功 */
	public static final int SUCCEED = 0;
	/** 刷新、加载的结果:失败 */
	public static final int FAIL = 1;

	/** 头部、底部的高度(dp) */
	private static final int HEAD_HEIGHT_DP = 60;
	/** 结果显示多久后收起(毫秒) */
	private static final int DONE_DELAY = 500;
	/** 收起动画每一帧的间隔(毫秒) */
	private static final int FRAME = 16;

	/**
	 * One of the state constants above; changeState sets it and updates the header or footer text,
	 * while finish() writes DONE directly so the result text stays visible.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	/** 下拉的距离 */
	private float pullDownY = 0;
	/** 上拉的距离(负数) */
	private float pullUpY = 0;
	/** 释放刷新的距离 */
	private float refreshDist;
	/** 释放加载的距离 */
	private float loadmoreDist;

	/**
	 * Y of the previous event, so that each move adds only the distance travelled since the last
	 * one.
	 */
	private float lastY;
	/** 多点触控时忽略这一次移动,防止跳动 */
	private boolean ignoreMove;
	/** 手指是否在屏幕上 */
	private boolean isTouch = false;
	/** 加载数据时不处理拉动 */
	private volatile boolean canTouch = true;

	private TextView headView;
	private TextView footView;
	private View pullableView;

	/** 收起头部、底部的动画 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// While a finger is down the animation stops without posting itself again; the
			// ACTION_UP branch calls hide() to start it over.
			if (isTouch) {
				return;
			}
			// 正在刷新时停在头部高度,正在加载时停在底部高度,其他收起
			float downTarget = state == REFRESHING ? refreshDist : 0;
			// Pull-up offsets are negative, so a footer held open while LOADING rests at
			// -loadmoreDist.
			float upTarget = state == LOADING ? -loadmoreDist : 0;
			// Each frame moves both offsets about 30% of the way to their targets, so the motion
			// slows as it nears them (see step).
			pullDownY = step(pullDownY, downTarget);
			pullUpY = step(pullUpY, upTarget);
			requestLayout();
			// Posting stops once both targets are reached; otherwise the next frame runs FRAME ms
			// later.
			if (pullDownY == downTarget && pullUpY == upTarget) {
				// Back to INIT only when fully collapsed and not busy, which also resets the texts
				// after a DONE result.
				if (pullDownY == 0 && pullUpY == 0 && state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
			} else {
				// Reposts itself as the next frame of the same animation.
				postDelayed(this, FRAME);
			}
		}
	};

	/** 结果显示一会儿后收起 */
	private Runnable doneRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Converts 60dp to pixels, for example 120px on a density-2 screen; this is both the
		// header/footer height and the distance that arms a refresh or load.
		refreshDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEAD_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
		loadmoreDist = refreshDist;
		headView = createStateView(context);
		footView = createStateView(context);
	}

	private TextView createStateView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Header and footer are exactly refreshDist tall, so an offset of refreshDist shows the
		// whole header.
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里唯一的子控件就是可拉动的内容
		pullableView = getChildAt(0);
		// getChildAt(0) above must be read before this insert at index 0, which shifts the content
		// to index 1.
		addView(headView, 0);
		addView(footView);
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 加载数据时不处理拉动(只设标记,可在任何线程调用)
	 */
	public void setCanTouch(boolean canTouch) {
		// The flag is volatile because this can be called off the UI thread; while it is false,
		// moves only update lastY and never change the offsets.
		this.canTouch = canTouch;
	}

	/**
	 * 自动刷新:显示正在刷新的头部并回调onRefresh
	 */
	public void autoRefresh() {
		// Cancels any pending collapse or result delay so they cannot pull the header back while
		// refreshing.
		removeCallbacks(hideRunnable);
		removeCallbacks(doneRunnable);
		pullUpY = 0;
		// Jumps straight to the header-open offset without animation; the listener is then called
		// synchronously.
		pullDownY = refreshDist;
		changeState(REFRESHING);
		requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	/**
	 * 刷新结束
	 * 
	 * @param refreshResult
	 *            0 成功,其他失败
	 */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * 加载结束
	 * 
	 * @param loadResult
	 *            0 成功,其他失败
	 */
	public void loadmoreFinish(int loadResult) {
		footView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		// Set without changeState so the text set by refreshFinish or loadmoreFinish is kept.
		state = DONE;
		removeCallbacks(hideRunnable);
		removeCallbacks(doneRunnable);
		// If the header or footer is still showing, the result stays up for DONE_DELAY before
		// collapsing; otherwise the texts reset at once.
		if (pullDownY > 0 || pullUpY < 0) {
			postDelayed(doneRunnable, DONE_DELAY);
		} else {
			changeState(INIT);
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footView.setText("释放立即加载");
			break;
		case LOADING:
			footView.setText("正在加载...");
			break;
		}
	}

	private void hide() {
		// Removing first keeps a single animation chain running, even when hide() is called
		// repeatedly.
		removeCallbacks(hideRunnable);
		post(hideRunnable);
	}

	/** 向目标移动一步,最后一步直接到目标 */
	private float step(float from, float to) {
		// Worked example easing from 5 to 0: d=-5, s=-1.5 is raised to -2 giving 3, then 3 gives
		// 1, then |d|=1 returns 0 exactly.
		float d = to - from;
		// Snapping to the target when within 2px lets hideRunnable's exact equality test succeed.
		if (Math.abs(d) <= 2) {
			return to;
		}
		float s = d * 0.3f;
		// The step is at least 2px so the animation cannot crawl forever near the target.
		if (Math.abs(s) < 2) {
			s = d > 0 ? 2 : -2;
		}
		return from + s;
	}

	private boolean pullableCanPullDown() {
		// Content that does not implement Pullable can never be pulled.
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean pullableCanPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			ignoreMove = false;
			isTouch = true;
			// A new touch freezes any running collapse or pending result collapse at its current
			// offset.
			removeCallbacks(hideRunnable);
			removeCallbacks(doneRunnable);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger coming or going changes which pointer getY reports, so the next move only
			// resets lastY instead of jumping.
			ignoreMove = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a 240px finger drag becomes 120px of offset because of the halving
			// below.
			if (!ignoreMove && canTouch) {
				// 拉动有阻力,移动距离减半
				float dy = (ev.getY() - lastY) / 2;
				// Pull down continues while a header is showing, or starts on a downward move when
				// no footer is out, nothing is loading and the content is at its top; the offset
				// is clamped to 0..layout height. Pull up is the mirror case with the range
				// -height..0, and it is tried only when pull down does not apply.
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && pullableCanPullDown())) {
					// 下拉
					pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && pullableCanPullUp())) {
					// 上拉
					pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				}
				// Arming and disarming a refresh only happens from INIT or RELEASE_TO_REFRESH, so
				// pulling during REFRESHING, LOADING or DONE never changes the state.
				if (state == INIT || state == RELEASE_TO_REFRESH) {
					if (pullDownY >= refreshDist) {
						changeState(RELEASE_TO_REFRESH);
					} else if (state == RELEASE_TO_REFRESH) {
						changeState(INIT);
					}
				}
				if (state == INIT || state == RELEASE_TO_LOAD) {
					if (-pullUpY >= loadmoreDist) {
						changeState(RELEASE_TO_LOAD);
					} else if (state == RELEASE_TO_LOAD) {
						changeState(INIT);
					}
				}
				// Layout is requested only while something is offset, so plain scrolling of the
				// content causes no extra relayouts.
				if (pullDownY > 0 || pullUpY < 0) {
					requestLayout();
				}
			}
			// Any move clears the pointer-change skip and becomes the new reference point, even
			// when the move was ignored.
			ignoreMove = false;
			lastY = ev.getY();
			// 正在拉动时不让内容滚动、点击
			if (pullDownY + Math.abs(pullUpY) > 8) {
				// Once the drag passes 8px the children receive CANCEL instead of MOVE, so the
				// content neither scrolls nor registers a click while being pulled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			// Release fires a callback only when the drag had crossed the threshold; shorter drags
			// just collapse.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			// hideRunnable then settles at refreshDist or -loadmoreDist when a callback was just
			// fired, or at 0 otherwise.
			if (pullDownY > 0 || pullUpY < 0) {
				hide();
			}
			break;
		}
		// Children still get every event (possibly rewritten to CANCEL), and returning true keeps
		// this layout receiving the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pullableView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		// Both offsets are summed into one shift of the whole stack; pullUpY is negative, so the
		// stack moves up.
		int offset = (int) (pullDownY + pullUpY);
		int width = getMeasuredWidth();
		// The header sits just above the content and the footer just below it, so they come into
		// view only by the amount of the offset.
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		int contentBottom = offset + pullableView.getMeasuredHeight();
		pullableView.layout(0, offset, width, contentBottom);
		footView.layout(0, contentBottom, width, contentBottom + footView.getMeasuredHeight());
	}

	/**
	 * 刷新、加载的回调
	 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

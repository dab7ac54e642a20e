/*
 * Lays out every adapter item side by side in a single row, scrolls the row horizontally by drag,
 * and reports a tap on a child through performItemClick. The data observer and setAdapter both set
 * dataChanged. The next onMeasure or onLayout then rebuilds all children in fillChildren, handing
 * the old children back as convertViews by index. onLayout derives maxScrollX from the summed
 * child widths and places the children from mScrollX. Drags reported by the GestureDetector move
 * the children through scrollByX without a new layout pass. dispatchTouchEvent passes every event
 * to the detector after normal dispatch, so children still receive touches.
 */
package com.prinolia.viewUI;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平排列的ListView,拖动左右滚动,点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 数据变化后要重新创建条目 */
	private boolean dataChanged = true;
	/** 当前滚动的距离 */
	private int mScrollX = 0;
	/** 最大可滚动的距离 */
	private int maxScrollX = 0;
	private GestureDetector gestureDetector;
	private Rect hitRect = new Rect();

	/**
	 * Registered on the current adapter only. onInvalidated also returns the row to its start,
	 * while onChanged keeps the offset and leaves onLayout to clamp it into the new range.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			mScrollX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets GestureDetector go on to report scrolls and taps
				// for this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 横向拖动时不让外层(如ScrollView)拦截
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the previous x minus the new x. Dragging the finger left gives a
				// positive value, which raises mScrollX and moves the content left.
				scrollByX((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// 找到点中的条目
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hitRect);
					if (hitRect.contains((int) e.getX(), (int) e.getY())) {
						// The child index doubles as the adapter position because fillChildren
						// creates one child per item, in order, starting at position 0.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so that its later changes no longer mark this view
		// for rebuilding.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(dataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(dataObserver);
		}
		// The old adapter's children are dropped here, so the next fillChildren has no
		// convertViews to offer the new adapter.
		removeAllViewsInLayout();
		mScrollX = 0;
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 按数据重新创建所有条目,旧条目作为convertView复用
	 */
	private void fillChildren() {
		// Children are collected before removal so each can be passed back to getView at the same
		// position. Old views beyond the new item count are discarded.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			View convertView = i < old.size() ? old.get(i) : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// A child without params gets wrap-content width and match-parent height.
				// onMeasure turns these into an unbounded width and a height limited by this view.
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout is used so that adding children during measure or layout does not
			// request yet another layout.
			addViewInLayout(child, -1, lp, true);
		}
		dataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The rebuild is done here as well as in onLayout because measuring needs the children to
		// exist.
		if (dataChanged) {
			fillChildren();
		}
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int innerHeight = heightSize - getPaddingTop() - getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Wrap or match width is measured unbounded, so each child takes its natural width.
			// The row can then be wider than the view, which is what makes scrolling possible.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			// Height spec by case: a fixed height is exact; under an unspecified parent the child
			// is unbounded; match-parent under an exact height fills the inner height; anything
			// else is capped at the inner height.
			if (lp.height >= 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (heightMode == MeasureSpec.EXACTLY && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// 高度包住最高的条目
			height = maxChildHeight + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		// The width always comes from the spec size, whatever the children's total width is.
		setMeasuredDimension(widthSize, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Covers data that changed after the last measure. Re-measuring with the final bounds
		// gives the new children their sizes before they are placed.
		if (dataChanged) {
			fillChildren();
			measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: three children 100px wide, padding 10 on each side and a 200px view give 320 -
		// 200 = 120px of scroll. Content narrower than the view gives 0.
		maxScrollX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - (r - l));
		// Clamped again because the range may have shrunk since the last scroll.
		mScrollX = Math.max(0, Math.min(mScrollX, maxScrollX));
		int left = getPaddingLeft() - mScrollX;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * 横向滚动dx(在边界停止)
	 */
	private void scrollByX(int dx) {
		// The target is clamped to 0..maxScrollX. Example: mScrollX 110, dx 30 and max 120 give to
		// = 120, so the children move by only 10px.
		int to = Math.max(0, Math.min(mScrollX + dx, maxScrollX));
		int delta = to - mScrollX;
		if (delta != 0) {
			mScrollX = to;
			for (int i = 0; i < getChildCount(); i++) {
				// Existing children are shifted instead of laid out again. A later onLayout puts
				// them in the same places because it starts from the updated mScrollX.
				getChildAt(i).offsetLeftAndRight(-delta);
			}
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit or means the detector sees every event, even when a child has
		// already handled it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}

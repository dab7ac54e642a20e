/*
 * A vertical wheel that draws VISIBLE_ROWS string labels, with the row at the center being the
 * selection. position is a float row index that drags in onTouchEvent move directly. On release,
 * either a Scroller fling or a settle snap animates it through scrollRunnable, which reposts
 * itself every FRAME ms. When a fling ends it snaps with settle, and when a snap ends onSettled
 * rounds position into selection and calls the listener. Labels wrap only when cycleEnable is set
 * and there are more labels than visible rows, and labels parsing to integers at or above
 * vipBoundary get a VIP tag.
 */
package com.prinolia.viewUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器:显示几行文字,选中的一行在中间,上下拖动选择,停下后回调选中的位置
 */
public class MyPickerView extends View {

	/** 显示的行数(单数,选中的在中间) */
	private static final int VISIBLE_ROWS = 5;
	/** 默认行高(dp) */
	private static final int ROW_HEIGHT_DP = 40;
	/** 滚动动画每一帧的间隔(毫秒) */
	private static final int FRAME = 16;

	private List<String> labels = new ArrayList<String>();
	/** 当前位置(以行为单位,整数时正好停在一行上) */
	private float position = 0;
	/** 最近一次回调的位置 */
	private int selection = 0;
	private boolean cycleEnable = false;

	private int dividerColor = Color.GRAY;
	private int dividerHeight = 1;
	private int solidColor = Color.TRANSPARENT;
	private int solidSelectColor = Color.TRANSPARENT;
	private int labelColor = Color.GRAY;
	private int labelSelectColor = Color.BLACK;
	/** 每离中间一行,文字透明度乘以这个值 */
	private float alphaGradual = 1f;
	/** VIP分界:数值大于等于它的选项标上VIP,-1为不限制 */
	private int vipBoundary = -1;

	private WheelItemSelectedListener listener;

	private Paint textPaint;
	private Paint vipPaint;
	private Paint fillPaint;
	private float defaultRowHeight;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private float lastY;
	/** 惯性滚动结束后还要对齐到一行 */
	private boolean flinging = false;

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			float rowHeight = getRowHeight();
			if (scroller.computeScrollOffset()) {
				// Scroller works in pixels, so its y is divided by the row height to get position
				// in rows. For example, y 120 with 40px rows is position 3.
				position = scroller.getCurrY() / rowHeight;
				invalidate();
				postDelayed(this, FRAME);
			} else if (flinging) {
				flinging = false;
				settle();
			} else {
				onSettled();
			}
		}
	};

	public MyPickerView(Context context) {
		super(context);
		init(context);
	}

	public MyPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		defaultRowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				context.getResources().getDisplayMetrics()));
		vipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		vipPaint.setTextAlign(Paint.Align.LEFT);
		vipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				context.getResources().getDisplayMetrics()));
		fillPaint = new Paint();
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	/**
	 * 选中回调(停下时、setSelection时)
	 */
	public interface WheelItemSelectedListener {
		void onItemSelected(int index, String label);
	}

	/**
	 * 设置监听,已有选项时马上回调一次当前选中的
	 */
	public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
		this.listener = listener;
		if (!labels.isEmpty()) {
			notifySelected();
		}
	}

	public void setLabels(List<String> labels) {
		this.labels = labels != null ? labels : new ArrayList<String>();
		// The old selection is kept when it still fits the new list, otherwise it falls back to 0.
		// No callback is made here.
		if (selection >= this.labels.size()) {
			selection = 0;
		}
		position = selection;
		invalidate();
	}

	/**
	 * 选中某一项并回调
	 */
	public void setSelection(int index) {
		if (labels.isEmpty()) {
			return;
		}
		// Stops any running animation so it cannot later overwrite position or fire onSettled with
		// a different value.
		scroller.forceFinished(true);
		removeCallbacks(scrollRunnable);
		// Clamped to 0..size-1, so an out-of-range index selects the first or the last label.
		selection = Math.max(0, Math.min(index, labels.size() - 1));
		position = selection;
		invalidate();
		notifySelected();
	}

	public void setCycleEnable(boolean cycleEnable) {
		this.cycleEnable = cycleEnable;
		invalidate();
	}

	/**
	 * 分割线
	 * 
	 * @param color
	 *            颜色
	 * @param height
	 *            高度(px)
	 */
	public void setDivider(int color, int height) {
		dividerColor = color;
		dividerHeight = height;
		invalidate();
	}

	/**
	 * 背景色
	 * 
	 * @param unselectColor
	 *            未选中行的背景
	 * @param selectColor
	 *            选中行的背景
	 */
	public void setSolid(int unselectColor, int selectColor) {
		solidColor = unselectColor;
		solidSelectColor = selectColor;
		invalidate();
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
		invalidate();
	}

	public void setLabelSelectColor(int labelSelectColor) {
		this.labelSelectColor = labelSelectColor;
		invalidate();
	}

	/**
	 * 文字渐变:每离中间一行,透明度乘以alphaGradual
	 */
	public void setAlphaGradual(float alphaGradual) {
		this.alphaGradual = alphaGradual;
		invalidate();
	}

	/**
	 * VIP分界:数值大于等于boundary的选项后面标上VIP(只有VIP能选),-1不限制
	 */
	public void setVIPControl(int boundary) {
		this.vipBoundary = boundary;
		invalidate();
	}

	/** 选项多于显示行数时才循环 */
	private boolean isCycle() {
		// With at most VISIBLE_ROWS labels, the wheel clamps at both ends even when cycleEnable is
		// true.
		return cycleEnable && labels.size() > VISIBLE_ROWS;
	}

	private float getRowHeight() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the height is 0, so the dp default is used instead. For example, a 200px
		// inner height gives 40px rows.
		return h > 0 ? h / (float) VISIBLE_ROWS : defaultRowHeight;
	}

	/** 第k行对应的选项位置,没有时返回-1 */
	private int labelIndex(int k) {
		int n = labels.size();
		if (n == 0) {
			return -1;
		}
		if (isCycle()) {
			// The double modulo keeps the result non-negative; for example, k = -1 with 7 labels
			// gives 6.
			return ((k % n) + n) % n;
		}
		return k >= 0 && k < n ? k : -1;
	}

	private boolean isVipLabel(String label) {
		if (vipBoundary == -1) {
			return false;
		}
		try {
			// A label that is not an integer after trimming never gets the VIP tag.
			return Integer.parseInt(label.trim()) >= vipBoundary;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is VISIBLE_ROWS default rows high and two rows wide. resolveSize then
		// fits it to the parent's spec.
		int defHeight = (int) (defaultRowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
		int defWidth = (int) (defaultRowHeight * 2) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(defWidth, widthMeasureSpec), resolveSize(defHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float rowHeight = getRowHeight();
		// centerY is the middle of the middle row; with 40px rows and no padding it is 100.
		float centerY = getPaddingTop() + rowHeight * VISIBLE_ROWS / 2f;
		float selectTop = centerY - rowHeight / 2f;
		float selectBottom = centerY + rowHeight / 2f;

		// 背景
		fillPaint.setColor(solidColor);
		canvas.drawRect(0, 0, width, getHeight(), fillPaint);
		fillPaint.setColor(solidSelectColor);
		canvas.drawRect(0, selectTop, width, selectBottom, fillPaint);
		// 分割线
		fillPaint.setColor(dividerColor);
		// The divider lines sit just outside the selected band, one above its top and one below
		// its bottom.
		canvas.drawRect(0, selectTop - dividerHeight, width, selectTop, fillPaint);
		canvas.drawRect(0, selectBottom, width, selectBottom + dividerHeight, fillPaint);

		if (labels.isEmpty()) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int center = Math.round(position);
		// One extra row on each side so that labels only partly scrolled into view are also drawn.
		// With 5 rows, k runs from center-3 to center+3.
		int half = VISIBLE_ROWS / 2 + 1;
		for (int k = center - half; k <= center + half; k++) {
			int index = labelIndex(k);
			if (index < 0) {
				continue;
			}
			float distance = Math.abs(k - position);
			// Example: position 2.5 and k = 3 put the label half a row below the center.
			float y = centerY + (k - position) * rowHeight;
			// Centers the text vertically on y, since ascent is negative and descent is positive.
			float baseline = y - (fm.ascent + fm.descent) / 2f;
			// Example: alphaGradual 0.8 at distance 2 gives 255 * 0.64, which truncates to 163.
			int alpha = (int) (255 * Math.pow(alphaGradual, distance));
			String label = labels.get(index);
			// Only the row nearest position gets the selected color. Because center comes from
			// rounding, the color switches when a label is half a row from the center.
			textPaint.setColor(k == center ? labelSelectColor : labelColor);
			textPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
			canvas.drawText(label, width / 2f, baseline, textPaint);
			if (isVipLabel(label)) {
				// 只有VIP能选的项后面标上VIP
				vipPaint.setColor(dividerColor);
				vipPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
				canvas.drawText("VIP", width / 2f + textPaint.measureText(label) / 2f + 4, baseline, vipPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (labels.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float rowHeight = getRowHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			removeCallbacks(scrollRunnable);
			flinging = false;
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down lowers position, which brings earlier labels toward the center.
			position -= (event.getY() - lastY) / rowHeight;
			if (!isCycle()) {
				// A non-cyclic wheel stops at the first and last label while it is being dragged.
				position = Math.max(0, Math.min(position, labels.size() - 1));
			}
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give the velocity in pixels per second, which is then compared with
			// the system's minimum fling velocity.
			velocityTracker.computeCurrentVelocity(1000);
			float vy = velocityTracker.getYVelocity();
			// The tracker is recycled on each up or cancel and obtained again on the next touch
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(vy) > minFlingVelocity) {
				// 惯性滚动
				int min = isCycle() ? Integer.MIN_VALUE / 2 : 0;
				int max = isCycle() ? Integer.MAX_VALUE / 2 : (int) ((labels.size() - 1) * rowHeight);
				// The velocity is negated because position grows as the finger moves up, which is
				// a negative y velocity.
				scroller.fling(0, (int) (position * rowHeight), 0, (int) -vy, 0, 0, min, max);
				flinging = true;
				post(scrollRunnable);
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	/** 滚动对齐到最近的一行 */
	private void settle() {
		float rowHeight = getRowHeight();
		int from = (int) (position * rowHeight);
		// Example: position 2.6 with 40px rows snaps from 104 to 120 over 200 ms.
		int to = (int) (Math.round(position) * rowHeight);
		scroller.startScroll(0, from, 0, to - from, 200);
		post(scrollRunnable);
	}

	/** 停下后记下选中的位置并回调 */
	private void onSettled() {
		int n = labels.size();
		if (n == 0) {
			return;
		}
		int k = Math.round(position);
		// A cyclic position may have run past either end of the list during a fling, so it is
		// wrapped back. For example, k = 9 with 7 labels becomes 2, and position is reset to that
		// same index.
		selection = isCycle() ? ((k % n) + n) % n : Math.max(0, Math.min(k, n - 1));
		position = selection;
		invalidate();
		notifySelected();
	}

	private void notifySelected() {
		// The listener is called only when one is set and selection indexes an existing label.
		if (listener != null && selection < labels.size()) {
			listener.onItemSelected(selection, labels.get(selection));
		}
	}
}

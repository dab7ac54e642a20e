/*
 * Hosts an ImageView driven by one Matrix, with an overlay that draws a centered square box on
 * top. Drag and pinch gestures edit the matrix, and after each change checkBounds shifts it so the
 * image keeps covering the box. setImageBitmap sets minScale through fit, either at once or at the
 * next layout, and clip renders the bitmap through the same matrix to read out the boxed area.
 */
package com.prinolia.viewUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪图片的布局:图片可以拖动、双指缩放,中间一个正方形的裁剪框,clip()返回框里的图片
 */
public class ClipImageLayout extends RelativeLayout {

	/** 裁剪框离边的最小距离(dp) */
	private static final int PADDING_DP = 20;
	/** 最大放大倍数(相对刚好盖住裁剪框) */
	private static final float MAX_SCALE = 4f;

	private ImageView imageView;
	private ClipBorderView borderView;
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	/** 裁剪框占可用宽度的百分比 */
	private int type = 100;
	private float padding;
	/** 刚好盖住裁剪框的缩放 */
	private float minScale = 1f;
	private boolean needFit = false;

	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private int lastPointerCount;

	public ClipImageLayout(Context context) {
		super(context);
		init(context);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClipImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
				context.getResources().getDisplayMetrics());
		imageView = new ImageView(context);
		// The MATRIX scale type makes the view draw the bitmap exactly as the matrix maps it.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		borderView = new ClipBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageView, lp);
		addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (bitmap == null) {
					return true;
				}
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// 不能小于裁剪框,也不能放得太大
				if (scale * factor < minScale) {
					factor = minScale / scale;
				} else if (scale * factor > minScale * MAX_SCALE) {
					factor = minScale * MAX_SCALE / scale;
				}
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkBounds();
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
	}

	/**
	 * 设置要裁剪的图片
	 * 
	 * @param bitmap
	 *            图片
	 * @param type
	 *            裁剪框的大小,占可用宽度的百分比(10到100)
	 */
	public void setImageBitmap(Bitmap bitmap, int type) {
		this.bitmap = bitmap;
		// Example: 150 is reduced to 100 and 5 is raised to 10.
		this.type = Math.max(10, Math.min(type, 100));
		imageView.setImageBitmap(bitmap);
		needFit = true;
		// Before the first layout the width is 0 and the box cannot be computed, so fit waits for
		// onLayout through needFit.
		if (getWidth() > 0) {
			fit();
		}
		requestLayout();
		borderView.invalidate();
	}

	/**
	 * 裁剪出框里的图片
	 */
	public Bitmap clip() {
		if (bitmap == null) {
			return null;
		}
		Rect border = getBorderRect();
		Bitmap out = Bitmap.createBitmap(border.width(), border.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// The output has the box's size in view pixels; shifting by the box corner and then
		// applying the matrix reproduces what the screen shows inside the box.
		canvas.translate(-border.left, -border.top);
		canvas.concat(matrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	/** 裁剪框的位置 */
	private Rect getBorderRect() {
		int w = getWidth();
		int h = getHeight();
		// Example with a 1080 × 1920 px view, 60 px padding and type 50: side is (1080 − 120) × 50
		// / 100 = 480, left is 300 and top is 720.
		int side = (int) ((Math.min(w, h) - 2 * padding) * type / 100);
		// With no size yet the side can come out negative; the floor of 1 keeps createBitmap in
		// clip from getting a size below 1.
		side = Math.max(side, 1);
		int left = (w - side) / 2;
		int top = (h - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (needFit && getWidth() > 0) {
			fit();
		}
	}

	/** 缩放到刚好盖住裁剪框,居中 */
	private void fit() {
		needFit = false;
		if (bitmap == null) {
			return;
		}
		Rect border = getBorderRect();
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// Taking the larger ratio makes the image cover the box in both directions; for example,
		// 2000 × 1000 into a 960 box gives max(0.48, 0.96) = 0.96, a 1920 × 960 image.
		minScale = Math.max(border.width() / (float) bw, border.height() / (float) bh);
		matrix.reset();
		matrix.setScale(minScale, minScale);
		matrix.postTranslate((getWidth() - bw * minScale) / 2f, (getHeight() - bh * minScale) / 2f);
		imageView.setImageMatrix(matrix);
	}

	private float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// This holds because the matrix only ever gets uniform scales and translations, so
		// MSCALE_X equals the scale.
		return values[Matrix.MSCALE_X];
	}

	/** 图片不能露出裁剪框 */
	private void checkBounds() {
		// Both callers return early on a null bitmap. Because the scale never drops below
		// minScale, the mapped image is at least as large as the box, so at most one edge per axis
		// can show a gap.
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);
		Rect border = getBorderRect();
		float dx = 0, dy = 0;
		if (rect.left > border.left) {
			dx = border.left - rect.left;
		} else if (rect.right < border.right) {
			dx = border.right - rect.right;
		}
		if (rect.top > border.top) {
			dy = border.top - rect.top;
		} else if (rect.bottom < border.bottom) {
			dy = border.bottom - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claims every touch, so gestures reach onTouchEvent instead of the child views.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return true;
		}
		scaleDetector.onTouchEvent(event);
		// 多个手指时取中心点
		int count = event.getPointerCount();
		float x = 0, y = 0;
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// When a finger is added or lifted the centroid jumps, so the anchor is reset to avoid a
		// sudden translation.
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(x - lastX, y - lastY);
			checkBounds();
			imageView.setImageMatrix(matrix);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting to 0 makes the next gesture's first event re-anchor.
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * 裁剪框:框外半透明遮罩,框是白色的边
	 */
	private class ClipBorderView extends View {

		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float borderWidth;

		public ClipBorderView(Context context) {
			super(context);
			borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					context.getResources().getDisplayMetrics());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// getBorderRect uses the outer layout's size, and both views fill that layout, so the
			// box matches. The four fill rectangles tile the area around the box without
			// overlapping.
			Rect border = getBorderRect();
			int w = getWidth();
			int h = getHeight();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#aa000000"));
			canvas.drawRect(0, 0, w, border.top, paint);
			canvas.drawRect(0, border.bottom, w, h, paint);
			canvas.drawRect(0, border.top, border.left, border.bottom, paint);
			canvas.drawRect(border.right, border.top, w, border.bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(Color.WHITE);
			canvas.drawRect(border, paint);
		}
	}
}

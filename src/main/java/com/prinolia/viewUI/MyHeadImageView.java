/*
 * Draws an ImageView clipped to a rounded rectangle. setBorderRadius takes the corner radius in dp
 * and stores it in pixels. With a radius of 0 it draws like a plain ImageView, and the clip path
 * and rectangle are fields reused on every draw.
 */
package com.prinolia.viewUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角头像
 */
public class MyHeadImageView extends ImageView {

	/** 圆角半径(px) */
	private float borderRadius = 0;
	private Path clipPath = new Path();
	private RectF rect = new RectF();

	public MyHeadImageView(Context context) {
		super(context);
	}

	public MyHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置圆角
	 * 
	 * @param radius
	 *            圆角半径(dp)
	 */
	public void setBorderRadius(int radius) {
		// Converts dp to px using the screen density; for example, 8dp at density 2 gives 16px.
		// invalidate runs only when the pixel value actually changes.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
				getResources().getDisplayMetrics());
		if (px != borderRadius) {
			borderRadius = px;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (borderRadius > 0) {
			// 按圆角矩形裁剪后再画图片
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.reset();
			clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
			// save and restore confine the clip to this draw, so anything drawn afterwards on the
			// same canvas is not clipped.
			canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}

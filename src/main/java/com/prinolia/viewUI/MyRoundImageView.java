/*
 * Draws an ImageView clipped to the largest circle centered in the view, whose radius is half the
 * shorter side; for example, a 100x80 view gets a 40px circle. The path is a reused field rebuilt
 * on each draw, and save and restore limit the clip to the image drawing.
 */
package com.prinolia.viewUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)
 */
public class MyRoundImageView extends ImageView {

	private Path clipPath = new Path();

	public MyRoundImageView(Context context) {
		super(context);
	}

	public MyRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 按内切圆裁剪后再画图片
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

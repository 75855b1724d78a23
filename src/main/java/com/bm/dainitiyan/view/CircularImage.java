/*
 * Clips the ImageView's drawing to the largest circle centred in the view. getRadius is protected
 * so that CircleImageView can draw its border on the same circle.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按控件内切圆裁剪
 */
public class CircularImage extends ImageView {

	private final Path clip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, getRadius(), Path.Direction.CW);
		// Restoring the saved state removes the clip, so drawing after this method is not limited
		// by it.
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}

	protected float getRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}
}

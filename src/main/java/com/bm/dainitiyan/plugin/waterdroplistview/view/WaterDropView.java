/*
 * Draws the pull indicator in the list header as two circles in one paint. Sizes, positions and
 * colour come from XML attributes, and the shape follows a progress value from 0 to 1.
 * WaterDropListView sets progress from the header height, and each update triggers a redraw.
 */
package com.bm.dainitiyan.plugin.waterdroplistview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bm.dainitiyan.R;

/**
 * 下拉头部的水滴：上圆随下拉变小，下圆从上圆处向下移到 bottomcircle 的位置
 */
public class WaterDropView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float maxRadius, minRadius, topX, topY, bottomX, bottomY;
	/* 下拉进度，0到1 */
	private float progress;

	public WaterDropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaterDropView);
		// Dimension attributes left out of the layout read as 0, so an undeclared radius or
		// position becomes 0.
		maxRadius = a.getDimension(R.styleable.WaterDropView_max_circle_radius, 0);
		minRadius = a.getDimension(R.styleable.WaterDropView_min_circle_radius, 0);
		paint.setColor(a.getColor(R.styleable.WaterDropView_waterdrop_color, Color.GRAY));
		topX = a.getDimension(R.styleable.WaterDropView_topcircle_x, 0);
		topY = a.getDimension(R.styleable.WaterDropView_topcircle_y, 0);
		bottomX = a.getDimension(R.styleable.WaterDropView_bottomcircle_x, 0);
		bottomY = a.getDimension(R.styleable.WaterDropView_bottomcircle_y, 0);
		// The TypedArray must be recycled only after every attribute has been read.
		a.recycle();
	}

	public void updateProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The top radius shrinks linearly: with max 20, min 10 and progress 0.5 it is 20 - 10 x
		// 0.5 = 15, reaching minRadius at progress 1.
		canvas.drawCircle(topX, topY, maxRadius - (maxRadius - minRadius) * progress, paint);
		// The second circle keeps minRadius and slides linearly from the top centre to the bottom
		// centre. At progress 0 it sits under the top circle, and at 0.5 it is halfway.
		canvas.drawCircle(topX + (bottomX - topX) * progress, topY + (bottomY - topY) * progress, minRadius, paint);
	}
}

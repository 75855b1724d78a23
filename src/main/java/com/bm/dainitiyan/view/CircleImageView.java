/*
 * Draws the image clipped to a circle by CircularImage, then strokes a circle on top in
 * border_color, white by default. The width and colour are read once in the constructor and cannot
 * be changed later.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bm.dainitiyan.R;

/**
 * 带边框的圆形图片，边框宽度和颜色取自 border_width / border_color
 */
public class CircleImageView extends CircularImage {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimension(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		// The TypedArray goes back to the system here and must not be read after this.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With the default width of 0 no border is drawn; with radius 50 and width 4 the stroke
		// covers 46 to 50.
		if (borderWidth > 0) {
			// The stroke is centred on its path, so it is drawn half a width inside the edge.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getRadius() - borderWidth / 2, borderPaint);
		}
	}
}

/*
 * Shapes the picture at draw time from the view's current size rather than keeping a shaped
 * bitmap. onDraw clips the canvas to the outline from buildPath, lets ImageView paint inside it,
 * and restores the canvas. When a border width is set, it then rebuilds the outline inset by half
 * that width and strokes it. clipPath and bounds are reused on every draw, so buildPath must run
 * right before each use of the path.
 */
package com.jalranex.ifood.module.takeout.dishviewer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalranex.ifood.R;

/**
 * ImageView whose four corners can each be rounded with its own radius (or drawn as an oval),
 * with an optional border, set from the sriv_* attributes. The picture is clipped to the
 * rounded shape and the border is drawn on top of it.
 */
public class SelectableRoundedImageView extends ImageView {

	private float leftTopRadius;
	private float rightTopRadius;
	private float leftBottomRadius;
	private float rightBottomRadius;
	private float borderWidth;
	private int borderColor = Color.BLACK;
	private boolean isOval;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SelectableRoundedImageView(Context context) {
		this(context, null);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyle, 0);
			leftTopRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
			rightTopRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
			leftBottomRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
			rightBottomRadius = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);
			borderWidth = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);
			borderColor = a.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, Color.BLACK);
			isOval = a.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);
			a.recycle();
		}
		// The border is drawn as an outline and never filled; its width and colour are applied at
		// draw time.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	private void buildPath(float inset) {
		clipPath.reset();
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		if (isOval) {
			clipPath.addOval(bounds, Path.Direction.CW);
		} else {
			// Path.addRoundRect takes an x and a y radius per corner, clockwise from the top-left,
			// so each value appears twice. For example, leftTop 12 with the rest 0 rounds only the
			// top-left corner.
			float[] radii = { leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius };
			clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout there is no size to shape, so the image is drawn unclipped.
		if (getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// Restoring to this count drops the clip, so the border below is drawn on the full canvas.
		int save = canvas.save();
		buildPath(0);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so insetting by half the width keeps the border
			// inside the view. With borderWidth 4 the outline sits 2 px in, and the stroke spans 0
			// to 4 px.
			buildPath(borderWidth / 2);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			canvas.drawPath(clipPath, borderPaint);
		}
	}
}

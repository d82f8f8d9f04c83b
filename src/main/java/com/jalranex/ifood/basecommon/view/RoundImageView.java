/*
 * Draws its drawable clipped to a circle centred in the padded area, scaled like center-crop, then
 * up to two rings around it whose width is border_thickness. A color left at 0 means that ring is
 * skipped and leaves its space to the image. Drawables that are not bitmaps are first drawn into
 * one.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalranex.ifood.R;

/**
 * 功能描述：圆形图片(头像)，可带内外两圈边框。<br>
 * 属性：border_thickness 每圈边框宽度，border_inside_color 内圈颜色，border_outside_color 外圈颜色；
 * 颜色不设置则不画该圈。
 */
public class RoundImageView extends ImageView {

	private int mBorderThickness = 0;
	/**
	 * 0 is both the default from getColor and the test for an unset ring, so a ring set to fully
	 * transparent black is also treated as unset.
	 */
	private int mBorderInsideColor = 0;
	private int mBorderOutsideColor = 0;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Example: 100x100 with no padding, thickness 4 and both colors set gives outerRadius 50,
		// two rings and an image radius of 42.
		float outerRadius = Math.min(width, height) / 2f;
		int rings = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		float imageRadius = outerRadius - rings * mBorderThickness;
		// Rings thicker than the available radius leave no room for the image, so nothing is
		// drawn.
		if (imageRadius <= 0) {
			return;
		}

		// 图片按中心裁剪缩放到圆的直径
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float diameter = imageRadius * 2;
		// The larger of the two ratios fills the circle: a 200x100 bitmap with diameter 84 scales
		// by 0.84 to 168x84, and the translate centres it so the circle cuts off the sides.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		mShaderMatrix.reset();
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);

		mBorderPaint.setStrokeWidth(mBorderThickness);
		// Strokes are centred on their radius, so in the example the inner ring is drawn at 44 to
		// cover 42 to 46 and the outer at 48 to cover 46 to 50.
		float ringRadius = imageRadius + mBorderThickness / 2f;
		if (mBorderInsideColor != 0 && mBorderThickness > 0) {
			mBorderPaint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, ringRadius, mBorderPaint);
			ringRadius += mBorderThickness;
		}
		if (mBorderOutsideColor != 0 && mBorderThickness > 0) {
			mBorderPaint.setColor(mBorderOutsideColor);
			canvas.drawCircle(cx, cy, ringRadius, mBorderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is used as is, without copying.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Color drawables and drawables with no size are rendered at 2x2, which the shader then
		// stretches to fill the circle.
		if (drawable instanceof ColorDrawable || w <= 0 || h <= 0) {
			w = 2;
			h = 2;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}

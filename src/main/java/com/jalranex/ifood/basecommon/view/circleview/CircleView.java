/*
 * Draws a filled circle with an outer ring, with a title centred inside it and an optional
 * subtitle below. The constructor reads texts, colours and sizes from styled attributes, each with
 * a fallback. onMeasure wants the circle's diameter when fillRadius is set and a fixed dp square
 * otherwise. onDraw fills the background, draws the disc and ring, then places both text lines as
 * one block centred on the circle. Paint colours and sizes are applied from the fields on every
 * draw, and setTitleText is the only runtime setter.
 */
package com.jalranex.ifood.basecommon.view.circleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalranex.ifood.R;

/**
 * 功能描述：圆形文字控件：底色上画一个带描边的实心圆，圆中间显示标题(如百分比)，标题下方显示副标题。<br>
 * 属性：titleText/subtitleText 文字，titleSize/subtitleSize 字号，titleColor/subtitleColor 文字颜色，
 * fillColorcv 圆的填充色，strokeColorValue 描边颜色，strokeWidthSize 描边宽度，
 * fillRadius 圆半径(不设置则按控件大小)，backgroundColorValue 控件底色。
 */
public class CircleView extends View {

	private String mTitleText = "";
	private String mSubtitleText = "";
	private int mTitleColor;
	private int mSubtitleColor;
	private int mFillColor;
	private int mStrokeColor;
	private int mBackgroundColor;
	private float mTitleSize;
	private float mSubtitleSize;
	private float mStrokeWidth;
	private float mFillRadius;

	private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSubtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyle, 0);
		// Empty strings are kept when the attribute is absent, so onDraw can call length and
		// drawText without null checks.
		if (a.getString(R.styleable.CircleView_titleText) != null) {
			mTitleText = a.getString(R.styleable.CircleView_titleText);
		}
		if (a.getString(R.styleable.CircleView_subtitleText) != null) {
			mSubtitleText = a.getString(R.styleable.CircleView_subtitleText);
		}
		mTitleColor = a.getColor(R.styleable.CircleView_titleColor, Color.WHITE);
		mSubtitleColor = a.getColor(R.styleable.CircleView_subtitleColor, Color.WHITE);
		mFillColor = a.getColor(R.styleable.CircleView_fillColorcv, Color.rgb(0xF5, 0x7C, 0x00));
		mStrokeColor = a.getColor(R.styleable.CircleView_strokeColorValue, Color.rgb(0xFF, 0xB7, 0x4D));
		mBackgroundColor = a.getColor(R.styleable.CircleView_backgroundColorValue, Color.TRANSPARENT);
		// Default text sizes are converted from sp, so they follow the user's font scale.
		mTitleSize = a.getDimension(R.styleable.CircleView_titleSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, getResources().getDisplayMetrics()));
		mSubtitleSize = a.getDimension(R.styleable.CircleView_subtitleSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		// The stroke defaults to 3dp. A fillRadius of 0 means the circle follows the view size in
		// both measure and draw.
		mStrokeWidth = a.getDimension(R.styleable.CircleView_strokeWidthSize, 3 * density);
		mFillRadius = a.getDimension(R.styleable.CircleView_fillRadius, 0);
		a.recycle();

		mTitlePaint.setTextAlign(Paint.Align.CENTER);
		mSubtitlePaint.setTextAlign(Paint.Align.CENTER);
		mFillPaint.setStyle(Paint.Style.FILL);
		mStrokePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 设置圆中间的标题文字
	 */
	public void setTitleText(String title) {
		mTitleText = title == null ? "" : title;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a radius set, the wanted side is the diameter plus the stroke on both sides; for
		// example, radius 40 with stroke 3 gives 86px. Otherwise it is 100dp, and resolveSize then
		// fits either value to the parent's spec.
		int defaultSize = (int) (mFillRadius > 0 ? (mFillRadius + mStrokeWidth) * 2
				: 100 * getResources().getDisplayMetrics().density);
		int width = resolveSize(defaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mBackgroundColor);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// The stroke width is subtracted so the ring drawn outside the fill stays inside the
		// padded area.
		float radius = Math.min(width, height) / 2f - mStrokeWidth;
		// fillRadius can only shrink the circle; it is ignored when larger than what fits.
		if (mFillRadius > 0 && mFillRadius < radius) {
			radius = mFillRadius;
		}
		// When nothing fits, the texts are skipped as well.
		if (radius <= 0) {
			return;
		}
		mFillPaint.setColor(mFillColor);
		canvas.drawCircle(cx, cy, radius, mFillPaint);
		if (mStrokeWidth > 0) {
			mStrokePaint.setColor(mStrokeColor);
			mStrokePaint.setStrokeWidth(mStrokeWidth);
			// The stroke is centred half a width outside the fill edge, so its inner edge meets
			// the disc and its outer edge lands on the radius that was reserved.
			canvas.drawCircle(cx, cy, radius + mStrokeWidth / 2f, mStrokePaint);
		}

		mTitlePaint.setColor(mTitleColor);
		mTitlePaint.setTextSize(mTitleSize);
		mSubtitlePaint.setColor(mSubtitleColor);
		mSubtitlePaint.setTextSize(mSubtitleSize);
		// An empty subtitle takes no height, so the title alone is centred.
		boolean hasSubtitle = mSubtitleText.length() > 0;
		// 标题基线：没有副标题时垂直居中，有副标题时上移让两行一起居中
		Paint.FontMetrics titleMetrics = mTitlePaint.getFontMetrics();
		float titleHeight = titleMetrics.descent - titleMetrics.ascent;
		Paint.FontMetrics subMetrics = mSubtitlePaint.getFontMetrics();
		float subHeight = hasSubtitle ? subMetrics.descent - subMetrics.ascent : 0;
		// Top of the two-line block. For example, title height 30, subtitle height 14 and cy 50
		// give top 28, so the subtitle box starts at 58.
		float top = cy - (titleHeight + subHeight) / 2f;
		// ascent is negative, so subtracting it moves from the top of the text box down to the
		// baseline.
		canvas.drawText(mTitleText, cx, top - titleMetrics.ascent, mTitlePaint);
		if (hasSubtitle) {
			canvas.drawText(mSubtitleText, cx, top + titleHeight - subMetrics.ascent, mSubtitlePaint);
		}
	}
}

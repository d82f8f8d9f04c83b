/*
 * Shows a bitmap fitted and centred in the view's padded area, with a crop box on top that the
 * user drags or resizes by its corners. layoutImage turns the bitmap and view sizes into
 * mImageRect and a starting mCropRect, and every touch edit keeps mCropRect inside mImageRect.
 * getCropRect maps mCropRect back to bitmap pixels through the same uniform scale. The setImage
 * and onSizeChanged order does not matter, because layoutImage waits until both the bitmap and a
 * size are known.
 */
package com.jalranex.ifood.basecommon.utils.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 功能描述：裁剪界面的图片控件：图片按比例居中显示，上面一个可拖动、可拉角缩放的裁剪框，
 * 裁剪框保持给定的宽高比，框外变暗。getCropRect()给出裁剪框在原图中的区域。
 */
public class CropImageView extends View {

	/** 拖动的方式 */
	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int GROW = 2;

	private Bitmap mBitmap;
	/** 图片在控件中的显示区域 */
	private final RectF mImageRect = new RectF();
	/** 裁剪框(控件坐标) */
	private final RectF mCropRect = new RectF();
	/** 宽高比，0表示任意 */
	private int mAspectX;
	private int mAspectY;
	private final Paint mOutsidePaint = new Paint();
	private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Chosen on ACTION_DOWN and kept for the rest of the gesture, so a drag that starts inside the
	 * box only moves it even if it reaches a corner.
	 */
	private int mMotionMode = NONE;
	/** 拉动的角：x方向 -1左 1右，y方向 -1上 1下 */
	private int mGrowX;
	private int mGrowY;
	private float mLastX;
	private float mLastY;
	private final float mHandleRadius;
	private final float mMinCropSize;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The touch slop in hitTest is twice this radius (24 dp), while the drawn dot uses half of
		// it, so the touch area is larger than the visible handle.
		mHandleRadius = 12 * density;
		mMinCropSize = 48 * density;
		mOutsidePaint.setColor(0x99000000);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setStrokeWidth(2 * density);
		mOutlinePaint.setColor(Color.WHITE);
		mHandlePaint.setColor(0xFFFF8800);
	}

	/**
	 * @param bitmap 要裁剪的图片
	 * @param aspectX 裁剪框宽的比例，0表示任意
	 * @param aspectY 裁剪框高的比例，0表示任意
	 */
	public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		mBitmap = bitmap;
		mAspectX = aspectX;
		mAspectY = aspectY;
		layoutImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/** 计算图片显示区域，并把裁剪框放在中间(占短边的4/5) */
	private void layoutImage() {
		// Before the first layout the size is zero, so this waits for onSizeChanged; a later
		// resize rebuilds the crop box from scratch.
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		// For example, a 500×500 bitmap in a 1000×800 view gets scale min(2, 1.6) = 1.6, is shown
		// 800×800 at left 100, top 0, and the starting box is 640×640.
		float scale = Math.min(viewW / mBitmap.getWidth(), viewH / mBitmap.getHeight());
		float w = mBitmap.getWidth() * scale;
		float h = mBitmap.getHeight() * scale;
		float left = getPaddingLeft() + (viewW - w) / 2f;
		float top = getPaddingTop() + (viewH - h) / 2f;
		mImageRect.set(left, top, left + w, top + h);

		float cropW = w * 4 / 5f;
		float cropH = h * 4 / 5f;
		if (mAspectX > 0 && mAspectY > 0) {
			// With a 4:3 aspect, that 640×640 box has ratio 1, which is not above 1.33, so the
			// height shrinks to 640 × 3 / 4 = 480.
			if (cropW / cropH > (float) mAspectX / mAspectY) {
				cropW = cropH * mAspectX / mAspectY;
			} else {
				cropH = cropW * mAspectY / mAspectX;
			}
		}
		float cx = mImageRect.centerX();
		float cy = mImageRect.centerY();
		mCropRect.set(cx - cropW / 2f, cy - cropH / 2f, cx + cropW / 2f, cy + cropH / 2f);
	}

	/**
	 * 裁剪框在原图中的区域
	 */
	public Rect getCropRect() {
		if (mBitmap == null || mImageRect.width() == 0) {
			return null;
		}
		// A single factor serves both axes because layoutImage scales uniformly. In the example
		// above, 500 / 800 = 0.625, so a box left edge at 180 maps to (180 − 100) × 0.625 = 50.
		float scale = mBitmap.getWidth() / mImageRect.width();
		int left = Math.round((mCropRect.left - mImageRect.left) * scale);
		int top = Math.round((mCropRect.top - mImageRect.top) * scale);
		int right = Math.round((mCropRect.right - mImageRect.left) * scale);
		int bottom = Math.round((mCropRect.bottom - mImageRect.top) * scale);
		// Rounding can push an edge one pixel past the bitmap, so the edges are clamped; an empty
		// result returns null, which CropImage treats as nothing to save.
		Rect rect = new Rect(Math.max(left, 0), Math.max(top, 0), Math.min(right, mBitmap.getWidth()),
				Math.min(bottom, mBitmap.getHeight()));
		return rect.width() > 0 && rect.height() > 0 ? rect : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, null, mImageRect, null);
		// 框外变暗
		canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mOutsidePaint);
		canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mOutsidePaint);
		canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mOutsidePaint);
		canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mOutsidePaint);
		canvas.drawRect(mCropRect, mOutlinePaint);
		// 四个角的拉手
		float r = mHandleRadius / 2f;
		canvas.drawCircle(mCropRect.left, mCropRect.top, r, mHandlePaint);
		canvas.drawCircle(mCropRect.right, mCropRect.top, r, mHandlePaint);
		canvas.drawCircle(mCropRect.left, mCropRect.bottom, r, mHandlePaint);
		canvas.drawCircle(mCropRect.right, mCropRect.bottom, r, mHandlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		// The mask strips the pointer index, so second-finger events fall to default and do not
		// change the mode.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMotionMode = hitTest(x, y);
			mLastX = x;
			mLastY = y;
			// Returning false when the press misses the box and its corners declines the gesture,
			// so no MOVE events follow.
			return mMotionMode != NONE;
		case MotionEvent.ACTION_MOVE:
			if (mMotionMode == MOVE) {
				// Deltas are taken from the previous event, not from the start, so each step
				// applies only its own increment.
				moveBy(x - mLastX, y - mLastY);
			} else if (mMotionMode == GROW) {
				growBy(x - mLastX, y - mLastY);
			}
			mLastX = x;
			mLastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionMode = NONE;
			return true;
		default:
			return true;
		}
	}

	/** 按下的位置：角上为缩放，框内为移动 */
	private int hitTest(float x, float y) {
		float slop = mHandleRadius * 2;
		boolean nearLeft = Math.abs(x - mCropRect.left) < slop;
		boolean nearRight = Math.abs(x - mCropRect.right) < slop;
		boolean nearTop = Math.abs(y - mCropRect.top) < slop;
		boolean nearBottom = Math.abs(y - mCropRect.bottom) < slop;
		// Corners win over the interior. When the box is narrower than twice the slop, both edges
		// can be near, and left and top are chosen.
		if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
			mGrowX = nearLeft ? -1 : 1;
			mGrowY = nearTop ? -1 : 1;
			return GROW;
		}
		if (mCropRect.contains(x, y)) {
			return MOVE;
		}
		return NONE;
	}

	/** 移动裁剪框，不出图片 */
	private void moveBy(float dx, float dy) {
		// The lower bound is never positive and the upper never negative; for example, with the
		// box 10 px from the image's left edge, dx = −30 is cut to −10.
		dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
		dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
		mCropRect.offset(dx, dy);
	}

	/** 拉动一个角缩放裁剪框，保持宽高比，对角不动 */
	private void growBy(float dx, float dy) {
		// The sign flips the delta for left or top corners, so dragging any corner outward
		// enlarges the box.
		float newWidth = mCropRect.width() + dx * mGrowX;
		float newHeight = mCropRect.height() + dy * mGrowY;
		if (mAspectX > 0 && mAspectY > 0) {
			// 以变化大的方向为准
			if (Math.abs(dx) >= Math.abs(dy)) {
				newHeight = newWidth * mAspectY / mAspectX;
			} else {
				newWidth = newHeight * mAspectX / mAspectY;
			}
		}
		// The opposite corner stays fixed, and each limit is the distance from it to the image
		// edge in the drag direction.
		float anchorX = mGrowX < 0 ? mCropRect.right : mCropRect.left;
		float anchorY = mGrowY < 0 ? mCropRect.bottom : mCropRect.top;
		// 不超出图片、不小于最小尺寸
		float maxWidth = mGrowX < 0 ? anchorX - mImageRect.left : mImageRect.right - anchorX;
		float maxHeight = mGrowY < 0 ? anchorY - mImageRect.top : mImageRect.bottom - anchorY;
		// One factor shrinks both sides together so the aspect survives clamping; for example, a
		// 720 px limit on an 800 px width gives 0.9 to both.
		float scale = 1f;
		if (newWidth > maxWidth) {
			scale = Math.min(scale, maxWidth / newWidth);
		}
		if (newHeight > maxHeight) {
			scale = Math.min(scale, maxHeight / newHeight);
		}
		newWidth *= scale;
		newHeight *= scale;
		// The floor is 48 dp, or the image's shorter shown side if that is smaller. A step that
		// would go below it is dropped whole, leaving the box unchanged.
		float minSize = Math.min(mMinCropSize, Math.min(mImageRect.width(), mImageRect.height()));
		if (newWidth < minSize || newHeight < minSize) {
			return;
		}
		float left = mGrowX < 0 ? anchorX - newWidth : anchorX;
		float top = mGrowY < 0 ? anchorY - newHeight : anchorY;
		mCropRect.set(left, top, left + newWidth, top + newHeight);
	}
}

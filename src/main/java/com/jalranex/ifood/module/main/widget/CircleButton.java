/*
 * Paints a translucent ring and a filled circle under the ImageView's drawable, both sized in
 * onSizeChanged from the smaller side. The pulse is an ObjectAnimator that reaches
 * setAnimationProgress through the property name "animationProgress", so that accessor pair must
 * keep its name. updatePulse alone starts or cancels the animator, and every attach and visibility
 * callback runs it again.
 */
package com.jalranex.ifood.module.main.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.jalranex.ifood.R;

/**
 * 圆形按钮（快捷导航的"我的订单"、"立即点餐"）：在图标下面画一个实心圆（cb_color），
 * 圆外有一圈半透明的光环（宽度cb_pressedRingWidth）。按下时圆变亮；
 * startAnimation()之后光环一直向外扩散再收回，提醒用户有待处理的内容，
 * 只在控件显示在窗口上时才运行。
 */
public class CircleButton extends ImageView {

    /**
     * Integer division gives 10, the amount added to each RGB channel for the pressed colour, so
     * black becomes (10, 10, 10).
     */
    private static final int PRESSED_COLOR_LIGHTUP = 255 / 25;
    private static final int PRESSED_RING_ALPHA = 75;
    private static final int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
    /**
     * Milliseconds for one sweep; with reverse repeat a full out-and-back pulse takes 1600 ms.
     */
    private static final int PULSE_DURATION = 800;

    private int centerY;
    private int centerX;
    private int outerRadius;
    private int pressedRingRadius;

    private Paint circlePaint;
    private Paint focusPaint;

    /** 光环向外扩散的距离（0到pressedRingWidth） */
    private float animationProgress;

    private int pressedRingWidth;
    private int defaultColor = Color.BLACK;
    private int pressedColor;
    private ObjectAnimator pulseAnimator;
    /** 是否已调用startAnimation() */
    private boolean pulsing;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 点击由外层布局处理，按钮不抢点击，只随外层显示按下状态
        this.setScaleType(ScaleType.CENTER_INSIDE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setStyle(Paint.Style.STROKE);

        // Truncating cast; at a density of 2.0 the 4 dp default becomes 8 px.
        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PRESSED_RING_WIDTH_DIP, getResources().getDisplayMetrics());

        int color = Color.BLACK;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            color = a.getColor(R.styleable.CircleButton_cb_color, color);
            pressedRingWidth = (int) a.getDimension(R.styleable.CircleButton_cb_pressedRingWidth,
                    pressedRingWidth);
            a.recycle();
        }

        setColor(color);

        focusPaint.setStrokeWidth(pressedRingWidth);

        // The 0 to 0 range does nothing yet; updatePulse sets 0 to pressedRingWidth before every
        // start.
        pulseAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        pulseAnimator.setDuration(PULSE_DURATION);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * 开始光环动画（控件不在窗口上显示时暂停，重新显示时继续）
     */
    public void startAnimation() {
        pulsing = true;
        updatePulse();
    }

    /**
     * 停止光环动画
     */
    public void stopAnimation() {
        pulsing = false;
        updatePulse();
    }

    private void updatePulse() {
        // Attached (window token present) and shown are both required, so a hidden or detached
        // button never animates even while pulsing is set.
        boolean run = pulsing && getWindowToken() != null && isShown();
        // The isStarted checks make repeated calls idempotent, so a running pulse is not restarted
        // from zero.
        if (run && !pulseAnimator.isStarted()) {
            pulseAnimator.setFloatValues(0f, pressedRingWidth);
            pulseAnimator.start();
        } else if (!run && pulseAnimator.isStarted()) {
            pulseAnimator.cancel();
            // cancel leaves the last animated value; resetting to 0 puts the ring back under the
            // circle.
            setAnimationProgress(0f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        // pulsing is left as is, so onAttachedToWindow restarts the pulse when the view is
        // attached again.
        pulseAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (pulseAnimator != null) {
            updatePulse();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (pulseAnimator != null) {
            updatePulse();
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (circlePaint != null) {
            circlePaint.setColor(pressed ? pressedColor : defaultColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress, focusPaint);
        // The circle leaves pressedRingWidth of margin for the ring to grow into; drawn after the
        // ring, it hides the ring's inner part, and super.onDraw puts the image on top.
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, circlePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        // Example: w 100, h 80, ring width 8 gives outerRadius 40, circle radius 32 and ring
        // radius 40 - 8 - 4 = 28; the 8 px stroke spans 24 to 32, hidden by the circle, and at
        // full progress it spans 32 to 40, reaching the view edge.
        pressedRingRadius = outerRadius - pressedRingWidth - pressedRingWidth / 2;
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        this.invalidate();
    }

    /**
     * 设置圆的颜色（按下时的颜色和光环颜色随之改变）
     */
    public void setColor(int color) {
        this.defaultColor = color;
        this.pressedColor = getHighlightColor(color, PRESSED_COLOR_LIGHTUP);

        circlePaint.setColor(defaultColor);
        focusPaint.setColor(defaultColor);
        // Paint.setColor replaces alpha as well, so the ring alpha must be set after it.
        focusPaint.setAlpha(PRESSED_RING_ALPHA);

        this.invalidate();
    }

    private int getHighlightColor(int color, int amount) {
        // Alpha is kept; each RGB channel is raised and capped, e.g. (250, 100, 0) with 10 becomes
        // (255, 110, 10).
        return Color.argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + amount),
                Math.min(255, Color.green(color) + amount), Math.min(255, Color.blue(color) + amount));
    }
}

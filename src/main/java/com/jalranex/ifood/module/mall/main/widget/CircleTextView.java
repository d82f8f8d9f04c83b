/*
 * Measures itself square and paints a filled red circle before the text, so the badge is a centred
 * disc whose size follows the text.
 */
package com.jalranex.ifood.module.mall.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形背景的文字（购物车角标）：在文字下面画一个实心圆，宽高取两者中较大的一个，文字居中。
 * The text itself (the number of goods in the cart) is set by the caller with setText.
 */
public class CircleTextView extends TextView {

    private Paint circlePaint;

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.rgb(0xF2, 0x3C, 0x3C));//角标红色
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持正方形，圆才不会被裁切
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the smaller side keeps the circle inside the view even if a parent lays it out
        // non-square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        // Drawn after the circle so the text stays on top.
        super.onDraw(canvas);
    }
}

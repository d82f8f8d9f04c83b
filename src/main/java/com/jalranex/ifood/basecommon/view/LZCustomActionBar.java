/*
 * Inflates a fixed title-bar layout into this RelativeLayout and exposes its back image, title
 * text and right image as public fields, so pages set text and click handlers on them directly.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 通用标题栏：左边返回按钮、中间标题、右边可选的操作按钮(默认隐藏)。<br>
 * 页面通过公开的字段设置标题和点击事件。
 */
public class LZCustomActionBar extends RelativeLayout {

	/** 返回按钮 */
	public ImageView backIv;
	/** 标题 */
	public TextView titleTv;
	/** 右边的操作按钮 */
	public ImageView rightActionIv;
	/** 返回按钮(backIv的另一个名字) */
	public ImageView backView;
	/** 左边按钮(backIv的另一个名字) */
	public ImageView leftBtn;
	/** 标题(titleTv的另一个名字) */
	public TextView titleView;

	public LZCustomActionBar(Context context) {
		this(context, null);
	}

	public LZCustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the parent attaches the layout's children here, which is why the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_lz_custom_actionbar, this);
		backIv = (ImageView) findViewById(R.id.back_iv);
		titleTv = (TextView) findViewById(R.id.title_tv);
		rightActionIv = (ImageView) findViewById(R.id.right_action_iv);
		// The alias fields point at the same objects as backIv and titleTv, so a listener or text
		// set through any alias shows on the one view.
		backView = backIv;
		leftBtn = backIv;
		titleView = titleTv;
	}
}

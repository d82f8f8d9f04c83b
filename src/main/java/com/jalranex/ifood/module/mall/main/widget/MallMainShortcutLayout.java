/*
 * Inflates its layout into itself in the constructor and exposes the title bar and title text as
 * public fields, ready as soon as construction finishes.
 */
package com.jalranex.ifood.module.mall.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 超市首页限时活动分组的标题栏（加在 MergeAdapter 中，位于该分组的活动入口列表上方）。
 * The fragment sets the title bar's background and the group's title through the public views.
 */
public class MallMainShortcutLayout extends LinearLayout {

	private LayoutInflater inflater;
	public LinearLayout mall_main_shortcut_entrance_title_ll;
	public TextView mall_main_shortcut_entrance_title;

	public MallMainShortcutLayout(Context context) {
		// Passes null attributes so both construction paths inflate the same way.
		this(context, null);
	}

	public MallMainShortcutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		setUpViews();
	}

	private void setUpViews() {
		// Inflating with this as root attaches the layout's views as children here, which lets
		// findViewById below find them.
		inflater.inflate(R.layout.layout_main_shortcutl_layout, this);
		mall_main_shortcut_entrance_title_ll = (LinearLayout) findViewById(R.id.mall_main_shortcut_entrance_title_ll);
		mall_main_shortcut_entrance_title = (TextView) findViewById(R.id.mall_main_shortcut_entrance_title);
	}
}

/*
 * A title bar widget that inflates its own layout and exposes the left and right labels, the title
 * container and the split line as public fields for callers to change directly.
 */
package com.jalranex.ifood.module.takeout.brand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

public class TakeOutBrandLabel extends LinearLayout {

	private LayoutInflater inflater;
	private Context context;
	public TextView leftLabel;
	public TextView rightLabel;
	public RelativeLayout takeOutBrandLabel;
	public View line;

	public TakeOutBrandLabel(Context context) {
		this(context, null);
	}

	public TakeOutBrandLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setUpViews();
	}

	private void setUpViews() {
		// Inflating with this as root attaches the layout's views as children, so the findViewById
		// calls below must follow it.
		inflater.inflate(R.layout.layout_take_out_brand_label, this);
		leftLabel = (TextView) findViewById(R.id.left_label);
		rightLabel = (TextView) findViewById(R.id.right_label);
		takeOutBrandLabel = (RelativeLayout)findViewById(R.id.brand_main_restaurant_title_father);
		line = findViewById(R.id.split_line);
	}
	
	public void noTopPadding(){
		// Both methods change the title container's margins, not its padding; the cast assumes its
		// parent inside the inflated layout is a LinearLayout and throws ClassCastException
		// otherwise.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)takeOutBrandLabel.getLayoutParams();
		params.topMargin = 0;
		takeOutBrandLabel.setLayoutParams(params);
	}
	
	public void noBottomPadding(){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)takeOutBrandLabel.getLayoutParams();
		params.bottomMargin = 0;
		takeOutBrandLabel.setLayoutParams(params);
	}
}

/*
 * RelativeLayout that inflates layout_event_intro into itself. It exposes that layout's sign image
 * and content text as public fields for callers to fill.
 */
package com.jalranex.ifood.module.takeout.dish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 
 * 讲解layout
 * 
 */
public class EventIntroLayout extends RelativeLayout {

	private LayoutInflater inflater;
	public ImageView signImage;
	public TextView contentText;

	public EventIntroLayout(Context context) {
		this(context, null);
	}

	public EventIntroLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);

		initViews();
	}

	private void initViews() {
		// Using this as the root attaches the inflated views to this layout, so the findViewById
		// calls below can find them.
		inflater.inflate(R.layout.layout_event_intro, this);
		signImage = (ImageView) findViewById(R.id.intro_sign);
		contentText = (TextView) findViewById(R.id.intro_content);
	}

}

/*
 * Inflates a load-failure layout into itself and exposes its reload button, so the host screen can
 * attach its own retry handler.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalranex.ifood.R;

public class UniversalLoadFailLayout extends RelativeLayout {
	
	private LayoutInflater inflater;
	/**
	 * Public and set right after inflation; it is null if the inflated layout has no
	 * reload_data_btn.
	 */
	public Button		   reloadDataBtn;
	
	public UniversalLoadFailLayout(Context context) {
		this(context, null);
	}

	public UniversalLoadFailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflater = LayoutInflater.from(context);
		setUpViews();
	}
	
	private void setUpViews() {
		inflater.inflate(R.layout.layout_universal_fail, this);
		reloadDataBtn = (Button) findViewById(R.id.reload_data_btn);
	}
}

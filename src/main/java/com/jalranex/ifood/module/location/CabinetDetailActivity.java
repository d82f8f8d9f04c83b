/*
 * onCreate reads the two extras, then shows the name from CabInfoUtil and the address. onClick
 * either finishes, or builds a CabinetBean, stores it in LocationModle.cabinetBean, sets the push
 * alias to its id, sets Constants.mainUpdate and opens MainActivity. cabinetId is the only state
 * kept between the two.
 */
package com.jalranex.ifood.module.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.controller.LZBaseActivity;
import com.jalranex.ifood.integration.jpush.JpushAlias;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.main.MainActivity;

/**
 * Confirms the market just chosen on the new location screen (extras "cabinetId" and
 * "currentAddress"; the choice is already saved): shows the market's name and the user's address.
 * Confirming makes it the current market (as the old screen does: in memory, the push alias and a
 * reload of the main screen) and opens the main screen; back returns to the choice.
 */
public class CabinetDetailActivity extends LZBaseActivity implements View.OnClickListener {

	private String cabinetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cabinet_detail);
		cabinetId = getIntent().getStringExtra("cabinetId");
		String currentAddress = getIntent().getStringExtra("currentAddress");

		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		TextView nameTv = (TextView) findViewById(R.id.cabinet_detail_name_tv);
		TextView addressTv = (TextView) findViewById(R.id.cabinet_detail_address_tv);
		Button confirmBtn = (Button) findViewById(R.id.cabinet_detail_confirm_btn);
		// The name comes from what CabInfoUtil has stored, not from the extras.
		nameTv.setText(CabInfoUtil.getCabName(this));
		// An empty or missing address shows nothing instead of a bare prefix.
		addressTv.setText(TextUtils.isEmpty(currentAddress) ? "" : "当前位置：" + currentAddress);
		backIv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.cabinet_detail_confirm_btn:
				CabinetBean cabinetBean = new CabinetBean();
				// When the extra was missing or empty, the stored cabinet id is used instead.
				cabinetBean.setCabinetId(TextUtils.isEmpty(cabinetId) ? CabInfoUtil.getCabId(this) : cabinetId);
				cabinetBean.setCabinetName(CabInfoUtil.getCabName(this));
				LocationModle.cabinetBean = cabinetBean;
				JpushAlias.getInstance().setAlias(this, cabinetBean.getCabinetId());
				Constants.mainUpdate = 1;
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// Finishing takes this screen off the back stack once MainActivity is started.
				finish();
				break;
			default:
				break;
		}
	}
}

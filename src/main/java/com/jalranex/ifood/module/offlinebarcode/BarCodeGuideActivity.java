/*
 * Guide screen for the offline barcode. It sets its layout and routes taps on the background to
 * GuideBgClickListener and taps on the go button to GuideGoClickListener, each of which is given
 * this activity. Callers build the intent to start it with newIntent.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.LZBaseActivity;

public class BarCodeGuideActivity extends LZBaseActivity {

    private Button goBtn;
    private RelativeLayout bgLayout;

    public static Intent newIntent(Context context) {
        // Explicit intent with no extras; onCreate reads nothing from it.
        Intent intent = new Intent(context, BarCodeGuideActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_guide);
        bgLayout = (RelativeLayout) findViewById(R.id.bgRl);
        bgLayout.setOnClickListener(new GuideBgClickListener(this));
        goBtn = (Button) findViewById(R.id.barCodeGuideGoBtn);
        goBtn.setOnClickListener(new GuideGoClickListener(this));
    }
}

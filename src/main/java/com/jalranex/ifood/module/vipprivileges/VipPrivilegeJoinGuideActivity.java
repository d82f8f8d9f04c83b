/*
 * Shows a fixed guide image of the joining steps under a custom action bar whose back button
 * closes the screen. onCreate inflates the layout first, then wires the action bar and the image,
 * because both look up views that exist only after inflation.
 */
package com.jalranex.ifood.module.vipprivileges;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.AdjustableImageView;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;

/**
 * 权益说明
 *
 */
public class VipPrivilegeJoinGuideActivity extends Activity{

    private LZCustomActionBar actionBar;
    private AdjustableImageView fitImageView;

    /**
     * Carries no extras, so every launch shows the same content.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, VipPrivilegeJoinGuideActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_privilege_join_guide);
        setUpActionBar();
        setUpViews();

    }


    private void setUpViews() {
        fitImageView=(AdjustableImageView)findViewById(R.id.join_step_guides);
        // Lets the view resize its bounds to keep the image's aspect ratio.
        fitImageView.setAdjustViewBounds(true);
    }

    private void setUpActionBar() {
        actionBar=(LZCustomActionBar)findViewById(R.id.actionbar);
        // titleTv and backIv are public fields of the action bar, used directly.
        actionBar.titleTv.setText("加入步骤");
        actionBar.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}

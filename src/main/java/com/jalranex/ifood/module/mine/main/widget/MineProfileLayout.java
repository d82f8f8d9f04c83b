/*
 * Builds a profile header by inflating one layout resource into itself and exposing the child
 * views as public fields. The owning screen uses these fields to switch between the logged-in and
 * logged-out areas, set the nickname and avatar, and fill in the order counts. Every lookup runs
 * once, from the constructor, so the fields are ready as soon as the object exists.
 */
package com.jalranex.ifood.module.mine.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.circleimageview.CircleImageView;

public class MineProfileLayout extends LinearLayout {
    /**
     * Public so callers can use it directly; it is assigned in initViews and stays null if the
     * inflated layout has no view with the matching id.
     */
    public FrameLayout needReviewOrderFl;
    public FrameLayout needPickOrderFl;
    public FrameLayout needPayOrderFl;
    public FrameLayout allOrderFl;
    public RelativeLayout loginRl;
    public Button loginBtn;
    public Button signBtn;
    public TextView userNickTv;
    public CircleImageView userHeadIv;
    public LinearLayout unLoginLl;
    public TextView needPayOrderNumTv;
    public TextView needPickOrderNumTv;
    public TextView needReviewOrderNumTv;
    public TextView allOrderNumTv;

    private LayoutInflater inflater;

    public MineProfileLayout(Context context) {
        // Passes null attributes so that both construction paths run the same inflation and
        // lookups.
        this(context, null);
    }

    public MineProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // lookups below can use this view's own findViewById.
        inflater.inflate(R.layout.layout_mine_profile_view, this);
        userNickTv = (TextView) findViewById(R.id.userNickTv);
        unLoginLl = (LinearLayout) findViewById(R.id.unLoginLl);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginRl = (RelativeLayout) findViewById(R.id.loginRl);
        signBtn = (Button) findViewById(R.id.signBtn);
        userHeadIv = (CircleImageView) findViewById(R.id.userHeadIv);
        allOrderFl = (FrameLayout) findViewById(R.id.allOrderFl);
        needPayOrderFl = (FrameLayout) findViewById(R.id.needPayOrderFl);
        needPickOrderFl = (FrameLayout) findViewById(R.id.needPickOrderFl);
        needReviewOrderFl = (FrameLayout) findViewById(R.id.needReviewOrderFl);
        allOrderNumTv = (TextView) findViewById(R.id.allOrderNumTv);
        needPayOrderNumTv = (TextView) findViewById(R.id.needPayOrderNumTv);
        needPickOrderNumTv = (TextView) findViewById(R.id.needPickOrderNumTv);
        needReviewOrderNumTv = (TextView) findViewById(R.id.needReviewOrderNumTv);
    }
}

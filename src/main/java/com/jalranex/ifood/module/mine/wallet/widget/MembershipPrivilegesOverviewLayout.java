/*
 * Inflates the overview layout into itself and exposes its three TextViews as public fields that
 * callers set text on directly. It stores no data of its own.
 */
package com.jalranex.ifood.module.mine.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 会员特权界面顶部的概览：参与人数、预计返款、已返券金额
 */
public class MembershipPrivilegesOverviewLayout extends LinearLayout {

    /** 参与人数 */
    public TextView membershipPrivilegesNumberOfPeople_tv;
    /** 预计返款 */
    public TextView estimateBackMoneyTv;
    /** 已返券 */
    public TextView backCouponedTv;

    public MembershipPrivilegesOverviewLayout(Context context) {
        // Routes instances created in code through the XML constructor, so the fields are always
        // bound.
        this(context, null);
    }

    public MembershipPrivilegesOverviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.membership_privileges_overview_layout, this);
        // The views are looked up right after inflating. An id missing from the layout would leave
        // its field null without failing here.
        membershipPrivilegesNumberOfPeople_tv = (TextView) findViewById(R.id.membership_privileges_number_of_people_tv);
        estimateBackMoneyTv = (TextView) findViewById(R.id.estimate_back_money_tv);
        backCouponedTv = (TextView) findViewById(R.id.back_couponed_tv);
    }
}

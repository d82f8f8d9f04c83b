/*
 * Shows a fixed empty-list message by inflating its layout into itself. Both constructors reach
 * the same inflate, so it works from code and from XML, and it holds no state.
 */
package com.jalranex.ifood.module.mine.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;

/**
 * 会员特权列表为空时显示的提示
 */
public class MembershipPrivilegesNoViewLayout extends LinearLayout {

    public MembershipPrivilegesNoViewLayout(Context context) {
        this(context, null);
    }

    public MembershipPrivilegesNoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.membership_privileges_no_veiw_layout, this);
    }
}

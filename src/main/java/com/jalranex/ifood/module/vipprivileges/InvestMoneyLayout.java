/*
 * A RelativeLayout subclass that adds no behaviour; both constructors just pass through, the
 * one-argument form passing null attributes.
 */
package com.jalranex.ifood.module.vipprivileges;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InvestMoneyLayout extends RelativeLayout {

    public InvestMoneyLayout(Context context) {
        this(context,null);
    }

    public InvestMoneyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

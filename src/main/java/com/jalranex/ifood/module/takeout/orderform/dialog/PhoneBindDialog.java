/*
 * Adds nothing to its parent; the constructor only forwards the context.
 */
package com.jalranex.ifood.module.takeout.orderform.dialog;

import android.content.Context;

/**
 * 提交订单时用户还没有绑定手机号时弹出的绑定手机号对话框（旧版订单页使用）。
 * 获取验证码、校验并绑定手机号的流程与 BindUserPhoneDialog 相同。
 */
public class PhoneBindDialog extends BindUserPhoneDialog {

    public PhoneBindDialog(Context context) {
        super(context);
    }
}

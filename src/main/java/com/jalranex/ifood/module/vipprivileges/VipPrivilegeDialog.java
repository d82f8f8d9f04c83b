/*
 * Cancelable progress dialog with one line of text. The text is kept in a field, so a message set
 * before the dialog is created is still shown once onCreate has built the layout.
 */
package com.jalranex.ifood.module.vipprivileges;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 等待对话框（分享领取优惠券时，等待微信返回分享结果）；可按返回键或点击外部取消
 */
public class VipPrivilegeDialog extends Dialog {

    private String message;

    public VipPrivilegeDialog(Context context) {
        // The default message is used when the caller gives none.
        this(context, "请稍候...");
    }

    public VipPrivilegeDialog(Context context, String message) {
        super(context, R.style.DialogStyle);
        this.message = message;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_privilege);
        // Runs after setContentView so the message TextView can be found. This applies whatever
        // message was set before the dialog was shown.
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        TextView messageTv = (TextView) findViewById(R.id.vip_privilege_dialog_message_tv);
        // Before onCreate has set the layout the TextView is not found, so only the field changes
        // and onCreate shows it later.
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }
}

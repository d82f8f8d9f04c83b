/*
 * Builds its whole content in the constructor, so the dialog is ready to show as soon as it
 * exists; the shared r_okdialogview layout supplies the title, message and button, and the dialog
 * itself listens to the button.
 */
package com.jalranex.ifood.module.takeout.orderform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 订单页点击说明图标后弹出的发票说明对话框，只有一个“知道了”按钮，点击后关闭。
 */
public class InvoiceTipDialog extends Dialog implements View.OnClickListener {

    public InvoiceTipDialog(Context context) {
        super(context, R.style.DialogStyle);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.r_okdialogview);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.dialog_title)).setText("发票说明");
        ((TextView) findViewById(R.id.dialog_message)).setText("只有支持开发票的商家才能够提供发票，发票随餐品一起配送。");
        Button ok = (Button) findViewById(R.id.ok);
        ok.setText("知道了");
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

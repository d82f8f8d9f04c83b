/*
 * Confirmation dialog for cancelling an order. Both constructors inflate the same layout under the
 * custom dialog style and wire the two buttons, and the second one also shows a title supplied by
 * the caller. Confirm calls the registered listener, if there is one, and then dismisses. Cancel
 * only dismisses.
 */
package com.jalranex.ifood.module.mine.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalranex.ifood.R;

public class CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {

    private Button confirmBtn, cancelBtn;
    private TextView titleTv;
    private String title;
    private OnCancelOrderConfirmListener cancelOrderConfirmListener;

    public CancelOrderConfirmDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_cancel_order_confirm);
        setUpViews();
    }

    public CancelOrderConfirmDialog(Context context, String title) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_cancel_order_confirm);
        // The title must be stored before setUpViews runs, because that method reads it to decide
        // whether to replace the layout's default title text.
        this.title = title;
        setUpViews();
    }

    private void setUpViews() {

        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);

        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.title_tv);
        // A null or empty title keeps the text defined in the layout. This is always the case with
        // the one-argument constructor, which never sets title.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**确定*/
            case R.id.btn_confirm:
                // The listener is optional. Without one, confirm behaves like cancel and just
                // closes the dialog.
                if (cancelOrderConfirmListener != null) {
                    cancelOrderConfirmListener.cancelOrder();
                }
                dismiss();
                break;

            /**取消*/
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }


    /**
     * 取消订单确定监听
     */
    public interface OnCancelOrderConfirmListener {
        void cancelOrder();
    }

    /**
     * 设置取消订单确定监听
     */
    public void setCancelConfirmListener(OnCancelOrderConfirmListener listener) {
        // This can be set after construction. Only the listener present at click time is called.
        this.cancelOrderConfirmListener = listener;
    }

}

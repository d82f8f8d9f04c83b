/*
 * Shows a modal confirm/cancel prompt and reports the user's choice through
 * OnDialogBtnClickListener. The views are looked up in onCreate, and the optional message given to
 * the three-argument constructor is applied there. Later calls to setNotice replace that text.
 * Each button calls the matching listener method and then dismisses the dialog.
 */
package com.jalranex.ifood.module.takeout.weekreservation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 更新菜品列表的dialog
 *
 */
public class DeleteDishDialog extends Dialog implements View.OnClickListener {

    private OnDialogBtnClickListener listener;
    private TextView noticeTv;
    private Button cancelBtn;
    private Button okBtn;
    private String message;

    public interface OnDialogBtnClickListener {
        /**
         * 点击确定按钮的回调
         */
        void confirm();

        /**
         * 点击取消按钮的回调
         */
        void cancel();
    }

    public DeleteDishDialog(Context context, OnDialogBtnClickListener listener) {
        super(context, R.style.custom_dialog_style);
        this.listener = listener;
    }

    public DeleteDishDialog(Context context, OnDialogBtnClickListener listener, String message) {
        super(context, R.style.custom_dialog_style);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setUpViews must follow setContentView because findViewById searches the inflated layout.
        // setCancelable(false) stops the back key from closing the dialog, so the buttons are
        // meant to end it.
        setContentView(R.layout.weeksupdatadish);
        setUpViews();
        setCancelable(false);
    }

    private void setUpViews() {
        noticeTv = (TextView) findViewById(R.id.textview_notice);
        cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        okBtn = (Button) findViewById(R.id.ok);
        okBtn.setOnClickListener(this);
        setNotice(message);
    }

    /**
     * 设置提示文本信息
     *
     * @param notice String
     */
    public void setNotice(String notice) {

        // A null or empty notice keeps the layout's default text. noticeTv is assigned only in
        // onCreate, so this method needs the dialog to have been created first.
        if (!TextUtils.isEmpty(notice)) {
            noticeTv.setText(notice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The callback runs before dismiss(), so it executes while the dialog is still
                // showing.
                if (listener != null) {
                    listener.confirm();
                    dismiss();
                }
                break;

            case R.id.cancel:
                if (listener != null) {
                    listener.cancel();
                    dismiss();
                }
                break;
        }
    }
}

/*
 * Full-screen dialog that shows a notice text, with an image that closes it on tap. Everything is
 * built in the constructor, and the title feature is requested before the layout is set. A null or
 * empty notice leaves the layout's default text in place.
 */
package com.jalranex.ifood.module.takeout.weekreservation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 对话框
 *
 */
public class NoticeDialog extends Dialog {
    private TextView noticeTv;
    private String notice;
    private ImageView imageView;

    public NoticeDialog(Context context, String notice) {
        super(context, R.style.weeksNotice);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.weeksnotice);
        this.notice = notice;
        setUpViews();
    }

    private void setUpViews() {

        noticeTv = (TextView) findViewById(R.id.txt_noticed);
        imageView = (ImageView) findViewById(R.id.image_dismiss);
        // The tap on this image is the only dismiss action the code sets up itself.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDialog.this.dismiss();
            }
        });
        if (!TextUtils.isEmpty(notice)) {
            noticeTv.setText(notice);
        }
    }
}

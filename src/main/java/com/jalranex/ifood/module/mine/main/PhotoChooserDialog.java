/*
 * Shows a two-choice dialog and turns a tap on either row into one callback on the listener given
 * to setOnChoosedWay. The constructor inflates the layout and makes this class the click listener
 * for both rows. A tap outside the dialog also closes it.
 */
package com.jalranex.ifood.module.mine.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;

/**
 * 选择头像来源的对话框：拍照或从相册选择
 */
public class PhotoChooserDialog extends Dialog implements View.OnClickListener {

    /**
     * 选择了获取照片的方式后回调
     */
    public interface OnChoosedWay {
        /** 拍照 */
        void onChooseCamera();

        /** 从相册选择 */
        void onChooseGallery();
    }

    private OnChoosedWay onChoosedWay;

    public PhotoChooserDialog(Context context) {
        super(context, R.style.DialogStyle);
        // This call must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.portrait_dialog_view);
        LinearLayout albumLl = (LinearLayout) findViewById(R.id.portrait_dialog_album_ll);
        albumLl.setOnClickListener(this);
        LinearLayout cameraLl = (LinearLayout) findViewById(R.id.portrait_dialog_camera_ll);
        cameraLl.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void setOnChoosedWay(OnChoosedWay onChoosedWay) {
        this.onChoosedWay = onChoosedWay;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener check, so a tap always closes it even when
        // no listener was set.
        dismiss();
        if (onChoosedWay == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.portrait_dialog_album_ll:
                onChoosedWay.onChooseGallery();
                break;
            case R.id.portrait_dialog_camera_ll:
                onChoosedWay.onChooseCamera();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a post-payment page that offers coupons in return for sharing to WeChat. newIntent packs a
 * ShareBean under the "share" extra, and onCreate must read it before initViews, which displays
 * its backCouponNum. The share button opens a progress dialog and calls WeChatApi.shareWeChat. The
 * result comes back over the Otto bus as a WxShareEvent, which shareSuccess handles by dismissing
 * the dialog and finishing. Registration in onCreate and unregistration in onDestroy bound the
 * window in which that event can arrive.
 */
package com.jalranex.ifood.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.controller.LZBaseActivity;
import com.jalranex.ifood.module.pay.bean.ShareBean;
import com.jalranex.ifood.module.social.SocialApi;
import com.jalranex.ifood.module.social.WeChatApi;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.jalranex.ifood.module.vipprivileges.VipPrivilegeDialog;
import com.jalranex.ifood.wxapi.WxShareEvent;
import com.squareup.otto.Subscribe;

/**
 * 备注:分享领取优惠券
 */
public class PaySuccessShareActivity extends LZBaseActivity{

    private ImageView closeIcon;
    private TextView couponNumText;
    private Button shareButton;

    /**
     * Read from the "share" extra in onCreate; it must be non-null by initViews and by any share
     * click, both of which dereference it.
     */
    ShareBean shareBean;

    /**
     * Created by ShareClickListener and dismissed either by a later click that replaces it or by
     * shareSuccess.
     */
    VipPrivilegeDialog progressDialog;


    private void initViews() {
        closeIcon = (ImageView) findViewById(com.jalranex.ifood.R.id.closeShareIv);
        closeIcon.setOnClickListener(new CloseShareListener(this));

        couponNumText = (TextView) findViewById(com.jalranex.ifood.R.id.couponNumTv);
        // Concatenating with an empty string turns backCouponNum into text, so setText receives a
        // CharSequence whatever the field's type.
        couponNumText.setText("" + shareBean.backCouponNum);

        shareButton = (Button) findViewById(com.jalranex.ifood.R.id.shareBtn);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    public static Intent newIntent(Context context , ShareBean shareBean){
        Intent intent = new Intent(context, PaySuccessShareActivity.class);
        // Stored as a Serializable extra because onCreate reads it back with getSerializableExtra
        // and casts it to ShareBean.
        intent.putExtra("share", shareBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalranex.ifood.R.layout.activity_pay_success_share);

        // Registering before any share can start keeps a fast WxShareEvent from being missed.
        EventBusHolder.register(this);

        // Must come before initViews, which reads shareBean.
        shareBean = (ShareBean) getIntent().getSerializableExtra("share");

        UtilUnit.changeStatusbarColor2(this, "#C8000000");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHolder.unregister(this);
    }

    @Subscribe
    public void shareSuccess(WxShareEvent shareEvent){
        // The dialog exists only after a share click, so an event without a prior click still just
        // finishes the page.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        finish();
    }

    /**
     * 关闭分享页面
     */
    static class CloseShareListener implements View.OnClickListener {
        private final Activity activity;

        CloseShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 分享到微信朋友圈，等待微信返回结果（成功时收到 WxShareEvent）
     */
    static class ShareClickListener implements View.OnClickListener {
        private final PaySuccessShareActivity activity;

        ShareClickListener(PaySuccessShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ShareBean bean = activity.shareBean;
            // Dismissing a dialog left by an earlier tap keeps repeated taps from stacking
            // dialogs.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = new VipPrivilegeDialog(activity, "正在打开微信...");
            activity.progressDialog.show();
            // Fetches the WeChat client from the SocialApi.ALL registry by its TAG; the cast
            // requires that entry to be a WeChatApi.
            WeChatApi weChatApi = (WeChatApi) SocialApi.ALL.get(WeChatApi.TAG);
            // Returns without waiting; success is reported later through WxShareEvent to
            // shareSuccess.
            weChatApi.shareWeChat(activity, true, bean.shareUrl, bean.shareTitle, bean.shareContent, "pay_success_share");
        }
    }
}

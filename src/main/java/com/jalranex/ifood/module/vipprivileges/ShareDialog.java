/*
 * Bottom-sheet dialog that shares a ShareContent to WeChat chat, WeChat moments or Sina Weibo. The
 * two WeChat options hand url, title, description and share source to WeChatApi, passing false for
 * chat and true for moments. Weibo first checks the stored login. If it is missing or invalid, the
 * dialog makes Sina the current social API, logs in through the host activity and tries again
 * after success, and then posts the status itself. The host activity must pass its
 * onActivityResult on to this dialog so the login can complete, and the context must be an
 * Activity, since it is cast for login and result handling.
 */
package com.jalranex.ifood.module.vipprivileges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.module.social.LoginCallback;
import com.jalranex.ifood.module.social.LoginError;
import com.jalranex.ifood.module.social.SinaShareError;
import com.jalranex.ifood.module.social.SocialApi;
import com.jalranex.ifood.module.social.SocialAuth;
import com.jalranex.ifood.module.social.WeChatApi;
import com.jalranex.ifood.module.vipprivileges.bean.ShareContent;
import com.loopj.android.http.RequestParams;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = ShareDialog.class.getSimpleName();

    private ImageView wechatIv, wechatCircleIv, sinaIv;

    private Button cancelShareBtn;

    private Context context;

    private int shareTo = SHARE_TO_WECHAT;

    /**
     * 分享到微信
     */
    public static final int SHARE_TO_WECHAT = 1;

    /**
     * 分享到微信朋友圈
     */
    public static final int SHARE_TO_WECHAT_CIRCLE = 2;

    /**
     * 分享新浪微博
     */
    public static final int SHARE_TO_WEIBO = 3;

    private ShareContent shareContent;

    /**
     * With this constructor shareContent stays null. The share options then do nothing.
     */
    public ShareDialog(Context context) {
        super(context, R.style.ShareStyleBottom);
        this.context=context;
    }
    public ShareDialog(Context context,ShareContent shareContent) {
        super(context, R.style.ShareStyleBottom);
        this.shareContent=shareContent;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Full-width, content-height window pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setUpViews();
    }

    private void setUpViews() {
        wechatIv = (ImageView) findViewById(R.id.wechat);
        wechatIv.setOnClickListener(this);
        wechatCircleIv = (ImageView) findViewById(R.id.wechat_circle);
        wechatCircleIv.setOnClickListener(this);
        sinaIv = (ImageView) findViewById(R.id.weibo);
        sinaIv.setOnClickListener(this);
        cancelShareBtn = (Button) findViewById(R.id.cancel_share);
        cancelShareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wechat:
                shareTo=SHARE_TO_WECHAT;
                doShareToWeChat();
                break;
            case R.id.wechat_circle:
                shareTo=SHARE_TO_WECHAT_CIRCLE;
                doShareToWeChatCircle();
                break;
            case R.id.weibo:
                shareTo=SHARE_TO_WEIBO;
                doShareToWeiBo();
                break;
            case R.id.cancel_share:
                this.dismiss();
                break;
        }
    }

    private void doShareToWeiBo() {
        if (null == shareContent) {
            return;
        }
        // Posts only when the Sina login is both authenticated and valid; the status text is the
        // title, a space, then the URL.
        if (SocialApi.ALL.get("sina").isAuthenticated(context) && SocialApi.ALL.get("sina").isValid()) {
            sendWeibo(shareContent.title+" "+shareContent.url);
        } else {
            // Makes Sina the current API, so onActivityResult below sends login results to it.
            SocialApi.setCurrent(context, "sina");
            SocialApi.ALL.get("sina").login((Activity) context, new LoginCallback() {
                @Override
                public void failure(LoginError loginError) {
                    Toast.makeText(context,"登录失败",Toast.LENGTH_LONG).show();
                }
                @Override
                public void success(SocialAuth socialAuth) {
                    // Calls itself again after login; this time the check above passes and the
                    // status is posted.
                    doShareToWeiBo();
                }
            });
        }
    }
    protected void sendWeibo(String status) {
        // Takes the access token from the stored Sina auth; this runs only after the
        // authentication check in doShareToWeiBo.
        SocialAuth socialAuth = SocialApi.ALL.get("sina").getSocialAuth(context, null);
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("access_token", socialAuth.token);

        LZClient.post("https://api.weibo.com/2/statuses/update.json", params, new LZHttpResponseHandler(context, true) {
            @Override
            public void onSuccess(String responseStr) {
                LZLog.pLog(TAG, responseStr);
                // The body is parsed as an error object. A parsed object with an empty error_code
                // counts as success.
                SinaShareError sinaShareError = JSON.parseObject(responseStr, SinaShareError.class);
                if (null != sinaShareError && TextUtils.isEmpty(sinaShareError.error_code)) {
                    Toast.makeText(context, "分享成功!", Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    // On failure the dialog stays open so the user can try again.
                    Toast.makeText(context, "分享失败,请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, String failureReason) {
                LZLog.pLog(TAG, "failureReason:" + failureReason);
                Toast.makeText(context, "分享失败,请重试", Toast.LENGTH_LONG).show();
            }
        });
    }
    private void doShareToWeChatCircle() {
        if(null!=shareContent) {
            WeChatApi weChatApi = (WeChatApi) SocialApi.ALL.get("weixin");
            // shareFrom is an int that is passed as a string; the boolean true selects the moments
            // variant.
            weChatApi.shareWeChat(context,true,shareContent.url,shareContent.title,shareContent.desc,shareContent.shareFrom+"");
        }
    }

    private void doShareToWeChat() {
        if(null!=shareContent) {
            WeChatApi weChatApi = (WeChatApi) SocialApi.ALL.get("weixin");
            // Same call as the moments share, with false.
            weChatApi.shareWeChat(context,false,shareContent.url,shareContent.title,shareContent.desc,shareContent.shareFrom+"");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until some social API has been made current, as doShareToWeiBo does before
        // logging in.
        if (SocialApi.getCurrent(context) != null) {
            SocialApi.getCurrent(context).onActivityResult((Activity) context, requestCode, resultCode, data);
        }
    }
}

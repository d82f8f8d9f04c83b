/*
 * Receives WeChat callback intents. onCreate and onNewIntent hand each intent to the SDK, which
 * calls onReq or onResp on this activity. The activity finishes on every path. Only a share
 * response is reported: success is toasted and announced as two events on the app's one otto bus,
 * and other results are only toasted.
 */
package com.jalranex.ifood.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalranex.ifood.module.social.WeChatApi;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页面（分享）：分享成功时发送 SendMessagSuccessEvent(EventBus) 和 WxShareEvent(EventBusHolder)，
 * 其余结果提示后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * 分享到微信成功
     */
    public static class SendMessagSuccessEvent {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatApi.APP_ID, false);
        // handleIntent returns false for an intent the SDK cannot read, and then the screen closes
        // at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the callback now being handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type get no toast and fall through to finish.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    // Both posts go to the same otto bus, so a subscriber registered through
                    // either class receives both event types.
                    EventBus.post(new SendMessagSuccessEvent());
                    // The transaction is the value the share request set, so a subscriber can tell
                    // which of its requests succeeded.
                    EventBusHolder.post(new WxShareEvent(resp.transaction));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs after every response, including unreported types, so this screen never stays open.
        finish();
    }
}

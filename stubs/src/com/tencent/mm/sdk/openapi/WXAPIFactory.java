/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, which is not available
 * here. The IWXAPI it creates stands for a phone without WeChat:
 * - isWXAppInstalled() is always false; nobody is signed in and nothing is shared: a share request
 *   (SendMessageToWX.Req) is answered with ERR_SENT_FAILED.
 * - a pay request (PayReq) is answered unpaid: ERR_USER_CANCEL (the user cancelled), unless a test
 *   has called answerPaidForTest(true), the only way to make it answer ERR_OK (paid).
 * As WeChat does, the answer is delivered by starting the app's own callback activity,
 * <package>.wxapi.WXPayEntryActivity for pay and <package>.wxapi.WXEntryActivity for the rest,
 * with the answer in the intent's extras; handleIntent reads it back and calls onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static volatile boolean answerPaid = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * The checkSignature argument is ignored in this stub; the real WeChat SDK uses it to decide
     * whether to verify the signing certificate of the installed WeChat app before talking to it.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }

    /**
     * For tests only: true makes later pay requests answer ERR_OK (paid), false (the default)
     * makes them answer ERR_USER_CANCEL.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    private static final class StandInWXAPI implements IWXAPI {
        private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

        private final Context context;
        private String appId;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || context == null) {
                return false;
            }
            BaseResp resp;
            String callback;
            if (req instanceof PayReq) {
                PayResp payResp = new PayResp();
                payResp.prepayId = ((PayReq) req).prepayId;
                payResp.extData = ((PayReq) req).extData;
                if (answerPaid) {
                    payResp.errCode = BaseResp.ErrCode.ERR_OK;
                } else {
                    payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    payResp.errStr = "WeChat is not installed";
                }
                resp = payResp;
                callback = ".wxapi.WXPayEntryActivity";
            } else {
                SendMessageToWX.Resp sendResp = new SendMessageToWX.Resp();
                sendResp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
                sendResp.errStr = "WeChat is not installed";
                resp = sendResp;
                callback = ".wxapi.WXEntryActivity";
            }
            resp.transaction = req.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + callback);
            intent.putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getExtras() == null) {
                return false;
            }
            Bundle bundle = intent.getExtras();
            if (!bundle.containsKey(KEY_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = bundle.getInt(KEY_COMMAND_TYPE);
            if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                resp = new PayResp();
            } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}

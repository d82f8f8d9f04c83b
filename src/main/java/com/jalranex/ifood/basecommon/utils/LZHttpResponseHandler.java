/*
 * A base for loopj response handlers that decodes the body as UTF-8, checks it for an expired
 * session through SysApplication, logs it and passes the text to the subclass's onSuccess(String).
 * Failures reach onFailure with the error given as text. When the dialog flag is set, a progress
 * dialog opens in onStart and is stopped on success, failure, cancel or finish.
 */
package com.jalranex.ifood.basecommon.utils;

import android.content.Context;

import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.view.LZCustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class LZHttpResponseHandler extends AsyncHttpResponseHandler {
    private Context context;
    private boolean isShowLoadingDialog;
    private LZCustomProgressDialog customProgressDialog;

    public LZHttpResponseHandler(Context context) {
        // Defaults to no loading dialog.
        this(context, false);
    }

    public LZHttpResponseHandler(Context context, boolean isShowLoadingDialog) {
        this.context = context;
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        hideLoadingDialg();
        String responseStr = LZClient.getString(responseBody);
        // The session check runs before the subclass sees the response, so any expired-session
        // event has already been posted when onSuccess(String) runs.
        SysApplication.getInstance().checkIsSessionInvalid(responseStr);
        LZLog.pLog("responseData:", responseStr);
        onSuccess(responseStr);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        hideLoadingDialg();
        // A null throwable is passed on as the text null, so subclasses receive a string even when
        // the throwable is null.
        onFailure(statusCode, error == null ? "null" : error.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoadingDialog();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        hideLoadingDialg();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        hideLoadingDialg();
    }

    private void showLoadingDialog() {
        if (!isShowLoadingDialog) {
            return;
        }
        // Dismisses a dialog left over from an earlier start before creating a new one; without a
        // context, no dialog is shown.
        if (null != customProgressDialog) {
            customProgressDialog.dismiss();
        }
        if (context != null) {
            customProgressDialog = LZCustomProgressDialog.createDialog(context);
            customProgressDialog.show();
        }
    }

    private void hideLoadingDialg() {
        if (!isShowLoadingDialog) {
            return;
        }
        if (null != customProgressDialog) {
            // This is called from several callbacks for each request, so stopProgressDialog can
            // run more than once on the same dialog.
            customProgressDialog.stopProgressDialog();
        }
    }

    /**
     * Returns when request succeeds
     *
     * @param response
     */
    public abstract void onSuccess(String response);

    /**
     * Returns when request failure
     *
     * @param statusCode http response status line containing the same result code of the returned server response
     * @param error      the underlying cause of the failure
     */
    public abstract void onFailure(int statusCode, String error);
}

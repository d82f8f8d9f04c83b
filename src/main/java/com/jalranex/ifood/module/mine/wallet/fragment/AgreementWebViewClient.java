/*
 * Ties a WebView's page lifecycle to its fragment. When a page starts loading, the fragment's
 * progress dialog is shown, and when it finishes, the dialog is hidden. An error hides the dialog
 * and also reveals failLl. The fragment is read again at each callback.
 */
package com.jalranex.ifood.module.mine.wallet.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 充值协议页的 WebViewClient：加载时显示进度对话框，加载失败时显示重新加载的布局，链接在本页内打开
 */
public class AgreementWebViewClient extends WebViewClient {

    private final MyRechargeAgreementFragment fragment;

    public AgreementWebViewClient(MyRechargeAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this same view and returning true keeps links from being handed to
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This is skipped once the fragment has no activity, so a late callback after leaving the
        // screen does not touch the dialog.
        if (fragment.getActivity() != null) {
            fragment.showProgressDialog();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.getActivity() != null) {
            fragment.hideProgressDialog();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (fragment.getActivity() != null) {
            fragment.hideProgressDialog();
        }
        if (fragment.failLl != null) {
            fragment.failLl.setVisibility(View.VISIBLE);
        }
    }
}

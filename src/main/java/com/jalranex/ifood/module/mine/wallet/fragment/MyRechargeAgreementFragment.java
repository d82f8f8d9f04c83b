/*
 * Shows the recharge agreement in a WebView that has JavaScript and fit-to-screen zoom enabled,
 * and loads ApiConstants.CHARGE_RULE as soon as the view is created. A fail panel with a reload
 * button is wired up here; clicking the button hides the panel and reloads the page. Page
 * callbacks go to AgreementWebViewClient, which is given this fragment, so it can reach the
 * package-visible progress helpers and failLl.
 */
package com.jalranex.ifood.module.mine.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.view.CustomProgressDialog;
import com.jalranex.ifood.controller.BaseFragment;

public class MyRechargeAgreementFragment extends BaseFragment implements
        View.OnClickListener {

    private WebView webView;
    private LinearLayout webLl;
    LinearLayout failLl;
    private Button uploadFailBtn;  //重新加载按钮

    /**
     * 弹出正在加载的对话框
     */
    final void showProgressDialog() {
        // Skips the dialog once the activity is finishing; getActivity() must be non-null, so call
        // this only while the fragment is attached.
        if (!getActivity().isFinishing()) {
            CustomProgressDialog.createDialog(getActivity()).startProgressDialog("");
        }
    }

    /**
     * 隐藏对话框
     */
    final void hideProgressDialog() {
        // Uses the same finishing check as showProgressDialog, so no dialog call is made on an
        // activity that is closing.
        if (!getActivity().isFinishing()) {
            CustomProgressDialog.createDialog(getActivity()).stopProgressDialog();
        }
    }

    public void loadUrl(String url) {
        // Does nothing until onCreateView has set webView; each call attaches a new client before
        // loading.
        if (webView != null) {
            webView.setWebViewClient(new AgreementWebViewClient(this));
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_fail_btn://重新加载按钮
                failLl.setVisibility(View.GONE);
                // reload repeats the last requested URL, so this retries the agreement page after
                // a failed load.
                webView.reload();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.recharge_agreement_fragment_view,
                null);

        setingAnalytics("充值协议页");
        webLl = (LinearLayout) view.findViewById(R.id.web_ll);
        webView = (WebView) view.findViewById(R.id.web_view);
        failLl = (LinearLayout) view.findViewById(R.id.layout_failview);
        uploadFailBtn = (Button) failLl.findViewById(R.id.upload_fail_btn);
        uploadFailBtn.setOnClickListener(this);// 重新加载按钮监听
        // 滚动条覆盖在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 0 is a fully transparent color, so the layout's background shows behind the page.
        webView.setBackgroundColor(0); // 设置背景色，用于页面背景

        webView.getSettings().setJavaScriptEnabled(true);// 设置可以运行JS脚本
        webView.getSettings().setSupportMultipleWindows(true);// 获得多窗口支持
        webView.getSettings().setSupportZoom(true);// 启用对页面缩放的支持
        webView.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
        webView.getSettings().setUseWideViewPort(true);// 设置此属性，任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Loads only after all the settings above are applied, so the page renders with them.
        loadUrl(ApiConstants.CHARGE_RULE);

        return view;
    }

}

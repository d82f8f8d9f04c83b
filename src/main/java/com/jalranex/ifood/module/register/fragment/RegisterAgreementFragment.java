/*
 * Shows the registration agreement by loading a bundled HTML asset into a WebView that is
 * configured as soon as the view is created.
 */
package com.jalranex.ifood.module.register.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.controller.BaseFragment;

public class RegisterAgreementFragment extends BaseFragment {

	private WebView agreementContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View registerAgreementContent = inflater.inflate(
				R.layout.register_agreement_fragment_view, null);
		findViewById(registerAgreementContent);
		initView();
		return registerAgreementContent;
	}

	private void findViewById(View registerAgreementContent) {
		agreementContent = (WebView) registerAgreementContent
				.findViewById(R.id.agreementContent);
	}

	private void initView() {
		// setLayerType does not exist before API 11, so software layering is only requested above
		// that level.
		if (UtilUnit.getAndroidSDKVersion() > 11) {
			agreementContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		agreementContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// A zero colour is fully transparent, so the page draws over the fragment's own
		// background.
		agreementContent.setBackgroundColor(0);
		agreementContent.getSettings().setJavaScriptEnabled(true);
		agreementContent.getSettings().setSupportZoom(true);
		// Zoom stays available by gesture while the on-screen zoom buttons are hidden.
		agreementContent.getSettings().setBuiltInZoomControls(false);
		agreementContent.loadUrl("file:///android_asset/agreement.html");
	}
}

package com.lanbevo.waplink.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

class WapLinkMainActivity$2 extends WebViewClient {
	final WapLinkMainActivity activity;

	WapLinkMainActivity$2(final WapLinkMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView,
			String url) {
		WebResourceResponse webResourceResponse = null;

		// Below API 11 no interception is done and the WebView loads the URL itself.
		if (Build.VERSION.SDK_INT < 11) {
			return webResourceResponse;
		}
		webResourceResponse = super.shouldInterceptRequest(webView, url);

		try {
			webResourceResponse = this.activity.webViewUtils
					.interceptRequest(activity, webResourceResponse,
							url);
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}

		return webResourceResponse;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// A gateway URL that was already visited is dropped from history and not loaded again;
		// every other URL goes to handleUrl.
		if (!url.contains(activity.gatewayUrl)
				|| !activity.removeGatewayHistory()) {
			this.activity.webViewUtils.handleUrl(
					WapLinkMainActivity.jsUtils, webView, url, this.activity);
		}
		// Returning true means the WebView never loads a URL on its own; handleUrl decides.
		return true;
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		// Every page that starts is recorded, so the gateway skip can find it later.
		activity.urlHistory.put(url, "1");
		activity.url = url;
		// The error flag is reset at page start, so an error applies only to the page that failed.
		activity.error404 = Boolean.valueOf(false);
		activity.loadingDialog2.show();
		activity.updateNavigation();
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		activity.webView
				.setVisibility(activity.error404.booleanValue() ? View.GONE
						: View.VISIBLE);
		activity.errorImage
				.setVisibility(activity.error404.booleanValue() ? View.VISIBLE
						: View.GONE);

		if ((activity.loadingDialog2 != null)
				&& (activity.loadingDialog2.isShowing())
				&& (activity != null) && (!activity.isFinishing())) {
			activity.loadingDialog2.dismiss();
		}

		// Shows the title cached for this URL, or null if the page never reported one.
		activity.titleView.setText(((String) activity.titles.get(url)));
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		activity.error404 = Boolean.valueOf(true);
	}
}

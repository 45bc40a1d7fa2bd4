package com.lanbevo.waplink.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Caches each page's title by URL so it can be shown again when the page is revisited.
 */
class WapLinkMainActivity$3 extends WebChromeClient {
	final WapLinkMainActivity activity;

	WapLinkMainActivity$3(final WapLinkMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
		super.onReceivedTitle(webView, title);
		String url = webView.getUrl();
		activity.titles.put(url, title);
		activity.titleView.setText(title);
	}
}

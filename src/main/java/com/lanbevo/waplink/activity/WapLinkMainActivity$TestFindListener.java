package com.lanbevo.waplink.activity;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

/**
 * Logs the matches that a find on the page reports.
 */
class WapLinkMainActivity$TestFindListener implements WebView.FindListener {
	final WapLinkMainActivity activity;
	final Context context;

	WapLinkMainActivity$TestFindListener(WapLinkMainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
		Log.d("WapLinkFind", "match " + activeMatchOrdinal + " of " + numberOfMatches
				+ (isDoneCounting ? "" : ", still counting"));
	}
}

/*
 * Shows a web page in a WebView under a header bar and bridges the page to native code through a
 * WebJSUtils helper. onCreate binds views, builds a loading dialog, installs the web clients and
 * loads the url from the launch intent or from restored state. The clients then track each page's
 * url, title, error state and visit history, and route every navigation through
 * WebViewUtils.handleUrl. The static jsUtils and AppWapLinkContext's current life point at
 * whichever screen last resumed, so payment and logout callbacks reach it, and back navigation
 * skips payment gateway pages recorded in the history.
 */
package com.lanbevo.waplink.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.AppWapLinkContext;
import com.lanbevo.waplink.a.WapLinkBI;
import com.lanbevo.waplink.utils.ViewUtils;
import com.lanbevo.waplink.utils.WebJSUtils;
import com.lanbevo.waplink.utils.WebViewUtils;
import com.lanbevo.waplink.widget.DialogHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WapLinkMainActivity extends BaseWapActivity implements
		AppWapLinkContext.ActivityMessageLife {
	ImageButton leftButton;
	ImageButton rightButton;
	Button headerRightButton;
	ListView functionList;
	WebView webView;
	ImageView errorImage;
	TextView titleView;
	/**
	 * Separate from the base class's loadingDialog; it is shown on every page start and dismissed
	 * when the page finishes.
	 */
	Dialog pageLoadingDialog;

	/**
	 * The helper of the web screen that last came to the foreground, which WXPayEntryActivity
	 * answers while it covers that screen; ownJsUtils is this screen's own.
	 */
	public static WebJSUtils jsUtils;
	WebJSUtils ownJsUtils;
	/**
	 * Not assigned in this class; onActivityMessage sends whatever it holds to the page.
	 */
	public static JSONObject jsParams;

	/**
	 * Set by onReceivedError for any load error and cleared on each page start; onPageFinished
	 * uses it to choose between the page and the error image.
	 */
	Boolean error404 = false;
	HashMap<String, String> titles = new HashMap<String, String>();
	/**
	 * Only the keys matter: every started url is recorded so removeGatewayHistory can find gateway
	 * visits.
	 */
	HashMap<String, String> urlHistory = new HashMap<String, String>();

	WebViewUtils webViewUtils;
	
	public static int PUSH_FROM = 0;
    String url;
    /**
     * Static, so every instance shares it and it reflects the url last passed through
     * updateNavigation.
     */
    public static Boolean onHomePage = false;
	int from;

	/**
	 * Matched as a substring, so any url containing it, with or without a query string, counts as
	 * a gateway page.
	 */
	String gatewayUrl = "https://mapi.alipay.com/gateway.do";
	
	@Override
	public void onLoadResult(Object result) {
		// Receives the parsed push address from PushAddressParse and reloads the current page.
		reload(((String) result));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_waplink_wap);
		// Sets url from the intent's "url" extra or from saved state before loadUrl reads it.
		restoreState(savedInstanceState);
		bindViews();
		// The page dialog must exist before initWebView, because the client's onPageStarted shows
		// it.
		showLoadingDialog();
		initWebView();

		loadUrl(url);
	}

	private void bindViews() {
		webView = ((WebView) findViewById(R.id.wb_main));
		errorImage = ((ImageView) findViewById(R.id.iv_error));
		titleView = ((TextView) findViewById(R.id.tv_header_title));
		leftButton = ((ImageButton) findViewById(R.id.ibtn_left_small));
		rightButton = ((ImageButton) findViewById(R.id.ibtn_right_small));
		headerRightButton = ((Button) findViewById(R.id.btn_header_right));
		functionList = ((ListView) findViewById(R.id.lv_functions));
		leftButton.setOnClickListener(new BackClickListener(this));
	}

	private void showLoadingDialog() {
		this.pageLoadingDialog = DialogHelper.createLoadingDialog(this);
		this.pageLoadingDialog.show();
	}

	private void initWebView() {
		webViewUtils = new WebViewUtils(this);
		webViewUtils.configureWebView(webView);

		initWebChromeClient();
		initWebViewClient();
	}

	public void loadUrl(String newUrl) {
		// Loads only when the current url is non-blank; each load rebuilds this screen's
		// WebJSUtils and publishes it through the static jsUtils.
		if ((this.url != null) && (this.url.trim().length() > 0)) {
			this.url = newUrl;
			webViewUtils = new WebViewUtils(this);
			jsUtils = ownJsUtils = new WebJSUtils(this, this.webView);
			this.webView
					.setFindListener(new TestFindListener(
							this, this));
			webView.loadUrl(url);
		}
	}

	private void initWebViewClient() {
		this.webView.setWebViewClient(new WapWebViewClient(this));
	}

	// Removes the first visited payment gateway URL from the history and reports whether one was found
	final Boolean removeGatewayHistory() {
		Set<String> keys = urlHistory.keySet();
		for (String url : keys) {
			// Returning right after the removal ends the loop, so the key set is not iterated
			// again after the map changes.
			if (url.contains(gatewayUrl)) {
				urlHistory.remove(url);
				return true;
			}
		}
		return false;
	}

	public void updateNavigation() {
		ViewUtils.setGone(leftButton, false);
		ViewUtils.setGone(headerRightButton, true);
		ViewUtils.setGone(rightButton, true);
		ViewUtils.setHidden(functionList, true);
		
		// A url containing goHomeAction marks the home page: the left button gets the home icon
		// and a back press then closes the screen.
		if (url.contains(WebViewUtils.goHomeAction)) {
			onHomePage = true;
			leftButton.setImageResource(R.drawable.bg_home_unselect);
		} else {
			onHomePage = false;
			leftButton.setImageResource(R.drawable.bg_back_unselect);
		}
	}

	private void initWebChromeClient() {
		this.webView.setWebChromeClient(new WapWebChromeClient(this));
	}

	/**
	 * Example: with history A, then gateway page G, then B, a back press from B finds G recorded,
	 * drops that record and steps back two entries to A.
	 */
	public void goBackOrFinish() {
		// The screen closes on the home page or when the WebView has no history to go back to.
		if (onHomePage || !webView.canGoBack()) {
			finish();
			return;
		}

		// Skip the payment gateway page when going back past it
		if (removeGatewayHistory())
			webView.goBackOrForward(-2);
		else
			webView.goBack();
	}
	
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			url = getIntent().getStringExtra("url");
		} else {
			// Saved state is read back through WapLinkBI, which also writes it in
			// onSaveInstanceState.
			WapLinkBI.restoreInstanceState(this, savedInstanceState);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		WapLinkBI.saveInstanceState(this, outState);
	}
	
	public void sendImageResult(String imageUrl, String callbackName) {
		// The page callback receives {"R":200,"imageUrl":...} through the static jsUtils, the
		// helper of the screen that last resumed.
		JSONObject result = new JSONObject();
		try {
			result.put("R", 200);
			result.put("imageUrl", imageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		WapLinkMainActivity.jsUtils.callJs(callbackName, result);
	}
	
	public void reload(String pushAddress) {
		loadUrl(url);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Registering here and clearing in onPause means only the resumed screen receives logout
		// messages and JS results.
		AppWapLinkContext.setCurrentLife(this);
		jsUtils = ownJsUtils;
		// getIntExtra returns -1 when no extra is present, so only an explicit "from" of 0
		// (PUSH_FROM) counts as a push launch.
		from = getIntent().getIntExtra("from", -1);

		// A push launch first asks the server for the push address, once; the parse result then
		// reloads through onLoadResult.
		if (PUSH_FROM == from) {
			getIntent().removeExtra("from");
			new RequestBuilder(this).api("getPushAddress")
					.param("access_id",
							getString(R.string.app_push_id))
					.setParse(new PushAddressParse(this)).request();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		AppWapLinkContext.clearCurrentLife();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Let go of this screen's helper, which holds the activity and its web view.
		if (jsUtils == ownJsUtils) {
			jsUtils = null;
		}
	}
	
	@Override
	public int getActivityType() {
		return AppWapLinkConfig.MAIN_ACTIVITY_TYPE;
	}

	@Override
	public void onActivityMessage() {
		// Sends jsParams through the static jsUtils, which onResume pointed at this screen's own
		// helper.
		jsUtils.sendJsonResult(jsParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
		}
		return false;
	}

	static class BackClickListener implements View.OnClickListener {
		final WapLinkMainActivity activity;

		BackClickListener(final WapLinkMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.goBackOrFinish();
		}
	}

	static class WapWebViewClient extends WebViewClient {
		final WapLinkMainActivity activity;

		WapWebViewClient(final WapLinkMainActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView,
				String url) {
			// shouldInterceptRequest(WebView, String) exists from Honeycomb on; returning null
			// lets the WebView load the resource itself.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				return null;
			}
			WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, url);

			try {
				// WebViewUtils may substitute its own response; if it throws an IOException, the
				// superclass's response is returned.
				webResourceResponse = this.activity.webViewUtils
						.interceptRequest(activity, webResourceResponse,
								url);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return webResourceResponse;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Always returns true, so the WebView never follows a link on its own. A gateway url
			// is handed on only when no gateway visit is recorded; otherwise the record is dropped
			// and the link is ignored.
			if (!url.contains(activity.gatewayUrl)
					|| !activity.removeGatewayHistory()) {
				this.activity.webViewUtils.handleUrl(
						WapLinkMainActivity.jsUtils, webView, url, this.activity);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			// Records the visit, makes it the current url and resets the error flag before the
			// header is updated for it.
			activity.urlHistory.put(url, "1");
			activity.url = url;
			activity.error404 = false;
			activity.pageLoadingDialog.show();
			activity.updateNavigation();
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			activity.webView
					.setVisibility(activity.error404 ? View.GONE
							: View.VISIBLE);
			activity.errorImage
					.setVisibility(activity.error404 ? View.VISIBLE
							: View.GONE);

			// The dialog is dismissed only while it is showing and while the screen is not
			// finishing.
			if ((activity.pageLoadingDialog != null)
					&& (activity.pageLoadingDialog.isShowing())
					&& (activity != null) && (!activity.isFinishing())) {
				activity.pageLoadingDialog.dismiss();
			}

			// Uses the title that onReceivedTitle stored for this url; a url with no stored title
			// gets null.
			activity.titleView.setText(activity.titles.get(url));
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(webView, errorCode, description, failingUrl);
			activity.error404 = true;
		}
	}

	static class WapWebChromeClient extends WebChromeClient {
		final WapLinkMainActivity activity;

		WapWebChromeClient(final WapLinkMainActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
			String url = webView.getUrl();
			// Keyed by the WebView's current url, which onPageFinished later looks up to restore
			// the header title.
			activity.titles.put(url, title);
			activity.titleView.setText(title);
		}
	}

	static class PushAddressParse implements RequestBuilder.RequestParse {
		final WapLinkMainActivity activity;

		PushAddressParse(final WapLinkMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public Object parse(JSONObject json) {
			return parsePushAddress(json);
		}

		public String parsePushAddress(JSONObject jsonObject) {
			// optString returns a default instead of throwing when "push_address" is missing.
			return jsonObject.optString("push_address");
		}
	}

	/**
	 * Logs the matches that a find on the page reports.
	 */
	static class TestFindListener implements WebView.FindListener {
		final WapLinkMainActivity activity;
		final Context context;

		TestFindListener(WapLinkMainActivity activity, Context context) {
			this.activity = activity;
			this.context = context;
		}

		@Override
		public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
			Log.d("WapLinkFind", "match " + activeMatchOrdinal + " of " + numberOfMatches
					+ (isDoneCounting ? "" : ", still counting"));
		}
	}
}

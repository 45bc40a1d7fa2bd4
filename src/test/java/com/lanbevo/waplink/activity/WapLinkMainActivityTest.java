/*
 * Robolectric tests for the web container screen and the plugin bridge exposed by its
 * WebViewClient. Each test opens guide.html from the test server's file root. plugin encodes a
 * JSON call into a rubik-x: URL and passes it to shouldOverrideUrlLoading. answer waits until the
 * WebView's last load is a javascript: URL, which is how every plugin replies to the page. The
 * controller, activity, shadow WebView and client fields are shared, and open replaces all four,
 * so a test that rebuilds the activity must refresh whichever fields it still uses.
 */
package com.lanbevo.waplink.activity;

import static com.lanbevo.AppTestSupport.FILES;
import static com.lanbevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.android.camera.CropImageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanbevo.AppTestSupport;
import com.lanbevo.patient.activity.user.UserLoginActivity;
import com.lanbevo.patient.utils.UserUtils;
import com.lanbevo.rubikyiyuan.patient.wxapi.WXPayEntryActivity;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.AppWapLinkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WapLinkMainActivityTest {

	/**
	 * Start page of every test, and the url expected back after recreation and after a push
	 * launch.
	 */
	static final String GUIDE = FILES + "guide.html";

	ActivityController<WapLinkMainActivity> controller;
	WapLinkMainActivity activity;
	ShadowWebView web;
	WebViewClient client;

	@Before
	public void open() throws Exception {
		AppTestSupport.startServer();
		open(new Intent().putExtra("url", GUIDE));
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	void open(Intent intent) {
		// setClass makes the intent explicit even when the caller built it without a component;
		// setup() runs the full create, start and resume lifecycle.
		controller = Robolectric.buildActivity(WapLinkMainActivity.class, intent.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), WapLinkMainActivity.class)).setup();
		activity = controller.get();
		web = shadowOf(activity.webView);
		client = web.getWebViewClient();
	}

	void plugin(String method, String args) throws Exception {
		// method names the plugin and callback "cb" names the page function the reply calls; args
		// is spliced in raw, so it must already be valid JSON.
		String call = "{\"method\":\"" + method + "\",\"callback\":\"cb\",\"arguments\":" + args + "}";
		client.shouldOverrideUrlLoading(activity.webView, "rubik-x:" + URLEncoder.encode(call, "UTF-8"));
	}

	String answer() throws Exception {
		// waitFor returns at once if the last url is still an earlier reply, so a test that asks
		// twice loads a normal page between the calls.
		waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:"));
		return web.getLastLoadedUrl();
	}

	@Test
	public void pageShowsTitlesErrorsAndGoesBackPastTheGateway() {
		assertEquals(GUIDE, web.getLastLoadedUrl());
		client.onPageStarted(activity.webView, GUIDE, null);
		web.getWebChromeClient().onReceivedTitle(activity.webView, "Hospital Guide");
		// The title view is blanked after the title arrives, so the next assertion proves that
		// onPageFinished writes the received title.
		activity.titleView.setText("");
		client.onPageFinished(activity.webView, GUIDE);
		assertEquals("Hospital Guide", activity.titleView.getText().toString());
		assertEquals(View.GONE, activity.errorImage.getVisibility());

		String failing = FILES + "missing.html";
		client.onPageStarted(activity.webView, failing, null);
		// After an error is reported for the page, finishing it shows the error image and hides
		// the WebView.
		client.onReceivedError(activity.webView, -2, "not found", failing);
		client.onPageFinished(activity.webView, failing);
		assertEquals(View.VISIBLE, activity.errorImage.getVisibility());
		assertEquals(View.GONE, activity.webView.getVisibility());

		// Passing the gateway url and then a later page makes the left button call goBack twice in
		// one click; the back key, code 4, then adds only one more call.
		client.onPageStarted(activity.webView, activity.gatewayUrl + "?order=1", null);
		client.onPageStarted(activity.webView, FILES + "paid.html", null);
		web.setCanGoBack(true);
		activity.leftButton.performClick();
		assertEquals(2, web.getGoBackInvocations());
		activity.onKeyDown(4, null);
		assertEquals(3, web.getGoBackInvocations());

		// On go_home.html the back key finishes the screen instead of going back.
		client.onPageStarted(activity.webView, FILES + "go_home.html", null);
		activity.onKeyDown(4, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stateSurvivesRecreation() {
		// After an error, recreation restores both url and error404 and loads the same url again.
		client.onReceivedError(activity.webView, -2, "not found", GUIDE);
		activity = controller.recreate().get();
		assertEquals(GUIDE, activity.url);
		assertTrue(activity.error404);
		assertEquals(GUIDE, shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void pushLaunchAsksForThePushAddressAndReloads() throws Exception {
		Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WapLinkMainActivity.class)
				.putExtra("url", GUIDE).putExtra("from", WapLinkMainActivity.PUSH_FROM);
		// Created and started but not resumed, so the blank page can be loaded before onResume
		// runs.
		controller = Robolectric.buildActivity(WapLinkMainActivity.class, push).create().start();
		activity = controller.get();
		web = shadowOf(activity.webView);
		// The push address is asked for in onResume, so the reload can only come after the blank page.
		activity.webView.loadUrl("about:blank");
		controller.resume();
		waitFor(() -> GUIDE.equals(web.getLastLoadedUrl()));
		// The dialog shown while the push address is fetched is closed once the guide page is
		// back.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void skinFilesAreAnsweredFromTheResourceFolder() throws Exception {
		// Requests to the resources host are answered from files under resourcePath, with the MIME
		// type taken from the extension.
		File css = new File(AppWapLinkConfig.resourcePath, "css/skin.css");
		css.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(css);
		out.write("body{color:red}".getBytes());
		out.close();
		WebResourceResponse response = client.shouldInterceptRequest(activity.webView, "http://resources.app.example/css/skin.css");
		assertEquals("text/css", response.getMimeType());
		// 'b' is the first byte of "body{color:red}", so the response streams the written file.
		assertEquals('b', response.getData().read());
		// A missing skin file returns null, which lets the WebView load the request itself.
		assertNull(client.shouldInterceptRequest(activity.webView, "http://resources.app.example/css/none.css"));
	}

	@Test
	public void loadingConfirmSelectAndPickerPlugins() throws Exception {
		plugin("PluginLoadingDialogShowArrayArgu", "{}");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		plugin("PluginLoadingDialogDismissArrayArgu", "{}");
		// Dismiss closes the same dialog instance that show opened.
		assertFalse(loading.isShowing());

		plugin("PluginAlertDialogConfirmShowArrayArgu", "{\"title\":\"T\",\"content\":\"C\",\"button\":\"OK\"}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button of the confirm dialog answers alert_status false.
		assertEquals("javascript:cb({\"R\":\"200\",\"alert_status\":false})", answer());

		plugin("PluginAlertDialogSelectBoxShowArrayArgu", "{\"left_button\":\"No\",\"right_button\":\"Yes\"}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// On the select box, the negative button, which carries left_button "No", answers
		// alert_status true.
		assertEquals("javascript:cb({\"R\":\"200\",\"alert_status\":true})", answer());

		plugin("PluginDateSelectorArrayArgu", "{\"date\":\"2020-05-06\"}");
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// "2020-05-06" shows month 4 because DatePicker months start at zero; the reply turns
		// 2021, 0, 2 back into "2021-01-02".
		assertEquals(4, datePicker.getDatePicker().getMonth());
		datePicker.updateDate(2021, 0, 2);
		datePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals("javascript:cb({\"R\":\"200\",\"date\":\"2021-01-02\"})", answer());

		plugin("PluginTimeSelectorArrayArgu", "{\"time\":\"08:30\"}");
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(9, 5);
		timePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Hour 9 and minute 5 come back zero-padded as "09:05".
		assertEquals("javascript:cb({\"R\":\"200\",\"time\":\"09:05\"})", answer());
	}

	@Test
	public void qrScanReturnsTheCodeFromTheCameraPreview() throws Exception {
		plugin("PluginQRCodeScanningArrayArgu", "{}");
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		// The scanner is started for result under request code 1000.
		assertEquals(1000, scan.requestCode);
		ActivityController<BarCodeActivity> scannerController = Robolectric.buildActivity(BarCodeActivity.class, scan.intent).setup();
		BarCodeActivity scanner = scannerController.get();
		Camera.Size size = scanner.camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("PATIENT-42", BarcodeFormat.QR_CODE, size.height, size.height);
		// An NV21 preview frame holds width times height luma bytes followed by half as many
		// chroma bytes, hence the 3/2. Only luma is filled: the QR code is drawn in the left
		// height-by-height square, with dark modules 0 and everything else 255.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
			}
		}
		// A frame of all zeros has no readable code, so the scanner must stay open.
		shadowOf(scanner.camera).invokePreviewCallback(new byte[frame.length]);
		assertFalse(scanner.isFinishing());
		Camera camera = scanner.camera;
		// The readable frame finishes the scanner with the decoded text in the "barcode" extra.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scanner.isFinishing());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("PATIENT-42", result.getStringExtra("barcode"));
		scannerController.pause();
		// Pausing the scanner releases the camera.
		assertTrue(shadowOf(camera).isReleased());
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
		// This reply carries R as the number 200, while the other plugins send the string "200".
		assertEquals("javascript:cb({\"R\":200,\"code\":\"PATIENT-42\"})", answer());
	}

	@Test
	public void openIdIsSentOrAskedFromTheLoginScreen() throws Exception {
		// With the context marked ready, the open id is sent back at once without showing the
		// login screen.
		AppWapLinkContext.setReady(true);
		AppWapLinkContext.setOpenId("oPEN1001");
		plugin("PluginGetUserOpenIDArrayArgu", "{}");
		assertEquals("javascript:cb({\"R\":\"200\",\"user_openid\":\"oPEN1001\"})", answer());

		// Loading a normal page first stops answer from returning the previous reply.
		activity.webView.loadUrl(GUIDE);
		AppWapLinkContext.setReady(false);
		plugin("PluginGetUserOpenIDArrayArgu", "{}");
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// RESULT_OK from login makes the screen send the open id already held in
		// AppWapLinkContext.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals("javascript:cb({\"R\":\"200\",\"user_openid\":\"oPEN1001\"})", answer());

		plugin("PluginGetUserOpenIDArrayArgu", "{}");
		login = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// If login is cancelled, the web screen finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weChatPayAnswersUnpaid() throws Exception {
		plugin("PluginWXPayArrayArgu", "{\"appid\":\"wx01\",\"prepayid\":\"p1\",\"package\":\"Sign=WXPay\"}");
		// The pay plugin starts its result screen through the application, so it is read from the
		// application's shadow.
		Intent callback = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), callback.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();
		// Building the pay result screen delivers code -2 to the page, which is the unpaid answer
		// this test expects.
		assertEquals("javascript:cb({\"R\":\"200\",\"code\":-2})", answer());
	}

	@Test
	public void cameraAndGalleryPhotosAreCroppedAndUploaded() throws Exception {
		plugin("PluginAccessCameraArgu", "{}");
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A RESULT_OK from the camera starts a crop under Crop.REQUEST_CROP, 10.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10, crop.requestCode);
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		String answer = answer();
		// After the crop, the picture is uploaded and the reply gives an http imageUrl whose name
		// contains "upload-".
		assertTrue(answer, answer.startsWith("javascript:cb({\"R\":200,\"imageUrl\":\"http:") && answer.contains("upload-"));

		plugin("PluginAccessGalleryArgu", "{}");
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery is opened under request code 1003; the picked file's uri becomes the data of
		// the crop intent.
		assertEquals(1003, gallery.requestCode);
		File picture = new File(AppWapLinkConfig.cachePath, "picked.jpg");
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
	}

	@Test
	public void titleBarPluginSetsButtonsAndFunctions() throws Exception {
		// left_type "0" hides the left button; right_type "1" shows a text button with
		// right_content, and clicking it calls the single function's callback with no arguments.
		plugin("PluginTitleBarArgu", "{\"left_type\":\"0\",\"right_type\":\"1\",\"right_content\":\"Share\",\"functions\":[{\"name\":\"Share\",\"callback\":\"share\"}]}");
		assertEquals(View.GONE, activity.leftButton.getVisibility());
		assertEquals("Share", activity.headerRightButton.getText().toString());
		activity.headerRightButton.performClick();
		assertEquals("javascript:share()", answer());

		// right_type "2" shows an image button loaded from right_content and hides the text
		// button; after this call onHomePage is true.
		plugin("PluginTitleBarArgu", "{\"left_type\":\"2\",\"right_type\":\"2\",\"right_content\":\"" + FILES + "home_1.png\",\"functions\":[{\"name\":\"A\",\"callback\":\"fa\"},{\"name\":\"B\",\"callback\":\"fb\"}]}");
		assertTrue(WapLinkMainActivity.onHomePage);
		assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
		assertEquals(View.GONE, activity.headerRightButton.getVisibility());
		activity.rightButton.performClick();
		assertEquals(View.VISIBLE, activity.functionList.getVisibility());
		// Tapping entry 1 calls the second function's callback, fb, and hides the list again with
		// INVISIBLE.
		activity.functionList.performItemClick(null, 1, 1);
		assertEquals("javascript:fb()", answer());
		assertEquals(View.INVISIBLE, activity.functionList.getVisibility());
	}

	@Test
	public void intentUrlsAreNotLoadedAndOtherUrlsLoad() {
		// An intent:// URL goes to the activity manager, which Robolectric does not record.
		client.shouldOverrideUrlLoading(activity.webView, "intent://pay/#Intent;scheme=hospital;package=com.example.pay;end");
		// The intent url is not loaded into the WebView, so the last load stays on the guide page.
		assertEquals(GUIDE, web.getLastLoadedUrl());
		client.shouldOverrideUrlLoading(activity.webView, FILES + "notice.html");
		// An ordinary url is loaded, while a rubik-x: call without a method loads nothing, so
		// notice.html stays the last load.
		client.shouldOverrideUrlLoading(activity.webView, "rubik-x:{\"content\":\"50%\"}");
		assertEquals(FILES + "notice.html", web.getLastLoadedUrl());
	}

	@Test
	public void pluginsAnswerTheirOwnScreenAfterAnotherCloses() throws Exception {
		// A second screen is created and paused, the first is resumed, and then the second is
		// destroyed; the plugin dialog must still attach to the resumed first screen.
		ActivityController<WapLinkMainActivity> second = Robolectric.buildActivity(WapLinkMainActivity.class, new Intent().putExtra("url", GUIDE)).setup().pause();
		controller.pause().resume();
		second.stop().destroy();
		plugin("PluginAlertDialogConfirmShowArrayArgu", "{}");
		assertEquals(activity, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	@Test
	public void logoutCancelReachesTheWebScreen() throws Exception {
		// The static jsParams are what the page receives when logout is cancelled.
		WapLinkMainActivity.jsParams = new JSONObject().put("logout", "cancelled");
		UserUtils.logoutDialog = null;
		UserUtils.showLogoutDialog(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Pressing the negative logout button makes the web screen call getJson with jsParams.
		assertEquals("javascript:getJson({\"logout\":\"cancelled\"})", answer());
	}
}

/*
 * Receives the WeChat SDK's payment callback intent and forwards the result code to the web page
 * in the foreground. The SDK parses each delivered intent and calls onResp, which hands errCode to
 * WapLinkMainActivity.jsUtils and closes this screen; requests arriving through onReq are ignored.
 */
package com.lanbevo.rubikyiyuan.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbevo.waplink.a.AppWapLinkContext;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// AppWapLinkContext.setAppId must have run before this screen opens, since the SDK handle
		// is created with that id.
		wxApi = WXAPIFactory.createWXAPI(this, AppWapLinkContext.getAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the intent keeps getIntent in step with the callback being handled when the
		// screen is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WapLinkMainActivity.jsUtils.sendCodeResult(resp.errCode);
		finish();
	}

}

// Stand-in for the WeChat SDK and the WeChat app, which are a payment service that cannot be had
// here. Nothing is ever paid: sendReq answers as the WeChat app would when the user cancels, by
// starting <app package>.wxapi.WXPayEntryActivity with the result code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	/** The code every payment answers with: -2, cancelled by the user, unless a test sets another. */
	public static int payResultCode = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// The request is neither checked nor sent; the WeChat SDK would pass it to the
				// WeChat app.
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				context.startActivity(intent.putExtra(EXTRA_ERR_CODE, payResultCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}

package com.lanbevo.waplink.activity;

import com.lanbevo.httpclient.net.RequestBuilder;

import org.json.JSONObject;

class WapLinkMainActivity$4 implements RequestBuilder.RequestParse {
	final WapLinkMainActivity activity;

	WapLinkMainActivity$4(final WapLinkMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object parse(JSONObject jSONObject) {
		return parsePushAddress(jSONObject);
	}

	/**
	 * Returns an empty string when the key is missing, so the reload still gets a non-null value.
	 */
	public String parsePushAddress(JSONObject jsonObject) {
		return jsonObject.optString("push_address");
	}
}

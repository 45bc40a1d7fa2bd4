/*
 * Copies a payment order's lowercase JSON keys into camel-case fields; each missing key becomes an
 * empty string rather than null.
 */
package com.lanbevo.waplink.model;

import org.json.JSONObject;

/**
 * A WeChat payment order, as the page hands it over.
 */
public class WXPayModel {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	public WXPayModel(JSONObject json) {
		appId = json.optString("appid");
		partnerId = json.optString("partnerid");
		prepayId = json.optString("prepayid");
		nonceStr = json.optString("noncestr");
		timeStamp = json.optString("timestamp");
		// The JSON key is package, which is a Java keyword, hence the name packageValue.
		packageValue = json.optString("package");
		sign = json.optString("sign");
	}
}

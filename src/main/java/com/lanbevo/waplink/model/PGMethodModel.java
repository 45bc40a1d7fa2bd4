/*
 * Reads a page's plugin call from JSON; missing keys give empty names, and the arguments are never
 * null.
 */
package com.lanbevo.waplink.model;

import org.json.JSONObject;

/**
 * A plugin call from the page: { "method", "callback", "arguments" }.
 */
public class PGMethodModel {

	public String methodName;
	public String callbackName;
	public JSONObject arguments;

	public PGMethodModel(JSONObject json) {
		methodName = json.optString("method");
		callbackName = json.optString("callback");
		arguments = json.optJSONObject("arguments");
		// optJSONObject gives null for a missing or non-object value, so an empty object stands in
		// and callers need no null check.
		if (arguments == null) {
			arguments = new JSONObject();
		}
	}
}

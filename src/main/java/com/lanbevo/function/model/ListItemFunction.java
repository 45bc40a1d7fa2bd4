package com.lanbevo.function.model;

import org.json.JSONObject;

/**
 * A home screen function: a web page (url) or a native screen (its activity's class name).
 */
public class ListItemFunction {

	public String name;
	public String url;
	public String activity;

	/**
	 * Missing keys become empty strings, so url.length() can tell web functions from native ones.
	 */
	public ListItemFunction(JSONObject json) {
		name = json.optString("name");
		url = json.optString("url");
		activity = json.optString("activity");
	}
}

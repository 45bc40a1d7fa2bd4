/*
 * One title bar menu entry read from JSON; a missing name or callback becomes an empty string.
 */
package com.lanbevo.waplink.model;

import org.json.JSONObject;

public class ListItemTitleBarFunction {

	public String name;
	public String callback;

	public ListItemTitleBarFunction(JSONObject json) {
		name = json.optString("name");
		callback = json.optString("callback");
	}
}

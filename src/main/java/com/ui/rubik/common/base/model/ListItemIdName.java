/*
 * An id and a name read from JSON; missing keys give 0 and an empty string.
 */
package com.ui.rubik.common.base.model;

import org.json.JSONObject;

public class ListItemIdName {

	public long id;
	public String name;

	public ListItemIdName(JSONObject json) {
		id = json.optLong("id");
		name = json.optString("name");
	}
}

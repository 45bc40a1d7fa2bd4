package com.lanbevo.waplink.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page's custom title bar: the left button type, the right button (type 1 a text button,
 * type 2 an icon from a URL) and its functions.
 */
public class PluginTitleBarModel {

	public String leftType;
	public String rightType;
	public String rightContent;
	/**
	 * Holds ListItemTitleBarFunction items in the order the page sent them, as
	 * ListItemFunctionsAdapter expects.
	 */
	public ArrayList functions = new ArrayList();

	public PluginTitleBarModel(JSONObject json) {
		leftType = json.optString("left_type");
		rightType = json.optString("right_type");
		rightContent = json.optString("right_content");
		JSONArray array = json.optJSONArray("functions");
		// A missing or non-array "functions" leaves the list empty.
		for (int i = 0; array != null && i < array.length(); i++) {
			functions.add(new ListItemTitleBarFunction(array.optJSONObject(i)));
		}
	}
}

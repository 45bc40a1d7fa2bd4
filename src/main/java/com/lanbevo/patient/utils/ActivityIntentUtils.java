package com.lanbevo.patient.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.waplink.activity.WapLinkMainActivity;

public class ActivityIntentUtils {

	/**
	 * A web function opens its url in the web screen; a native one starts its activity.
	 */
	public static void startFunction(Activity activity, ListItemFunction function) {
		// url wins when both are set; otherwise activity must be a full class name in this app's
		// package, or startActivity throws.
		if (function.url.length() > 0) {
			activity.startActivity(new Intent(activity, WapLinkMainActivity.class).putExtra("url", function.url));
		} else {
			activity.startActivity(new Intent().setClassName(activity, function.activity));
		}
	}
}

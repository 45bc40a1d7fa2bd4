/*
 * Shows a short toast from a string resource in the given context.
 */
package com.lanbevo.httpclient.utils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

	public void show(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}
}

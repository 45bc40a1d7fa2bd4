package com.lanbevo.httpclient;

import android.app.Activity;

/**
 * Handles a failed request on the main thread.
 */
public interface RequestHttpException {

	/**
	 * Runs on the main thread, so it may show UI through the activity.
	 */
	void handle(Activity activity);
}

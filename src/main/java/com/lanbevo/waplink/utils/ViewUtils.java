package com.lanbevo.waplink.utils;

import com.lanbevo.waplink.activity.BaseWapActivity;

/**
 * The rubik view helpers, plus the loading dialog of a web screen.
 */
public class ViewUtils extends com.ui.rubik.common.utils.ViewUtils {

	public static void showProgress(BaseWapActivity activity) {
		// Starts the screen's loading state through onLoadStart.
		activity.onLoadStart();
	}
}

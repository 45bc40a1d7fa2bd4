/*
 * Copies WapLinkMainActivity's url, error flag and launch source into a Bundle and back, under
 * keys prefixed with this class's full name so they do not clash with other entries. Restoring
 * from a null bundle leaves the fields untouched, while saving expects a non-null bundle.
 */
package com.lanbevo.waplink.activity;

import android.os.Bundle;

final class WapLinkMainActivity$$Icicle {

	private static final String BASE_KEY = "com.lanbevo.waplink.activity.WapLinkMainActivity$$Icicle.";

	private WapLinkMainActivity$$Icicle() {
	}

	public static void restoreInstanceState(WapLinkMainActivity target, Bundle savedState) {
		if (savedState == null) {
			return;
		}
		target.url = savedState.getString(BASE_KEY + "url");
		target.error404 = savedState.getBoolean(BASE_KEY + "error_404");
		target.from = savedState.getInt(BASE_KEY + "from");
	}

	public static void saveInstanceState(WapLinkMainActivity target, Bundle outState) {
		outState.putString(BASE_KEY + "url", target.url);
		outState.putBoolean(BASE_KEY + "error_404", target.error404);
		outState.putInt(BASE_KEY + "from", target.from);
	}
}

package com.lanbevo.patient.common;

import android.app.Activity;
import android.os.Bundle;

import com.f2prateek.dart.Dart;
import com.lanbevo.waplink.a.WapLinkBI;

/**
 * Injects a screen's intent extras and restores or saves its state.
 */
public class BI {

	public static void restore(Activity activity, Bundle savedInstanceState) {
		// Call from onCreate: intent extras are injected first, then the saved state is restored.
		Dart.inject(activity);
		WapLinkBI.restoreInstanceState(activity, savedInstanceState);
	}

	public static void save(Activity activity, Bundle outState) {
		WapLinkBI.saveInstanceState(activity, outState);
	}
}

package com.lanbevo.patient.app;

import com.lanbevo.patient.activity.home.HomeStyleMainActivity;
import com.lanbevo.patient.activity.user.UserLoginActivity;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.AppWapLinkContext;
import com.ui.rubik.app.AppUIContexts;

/**
 * The patient application: it sets up the web link screens at start.
 */
public class AppLibContexts extends AppUIContexts {

	private static AppLibContexts instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		// Web link files live in app-private storage: the "resource" dir and the cache dir.
		AppWapLinkConfig.resourcePath = getDir("resource", MODE_PRIVATE).getPath();
		AppWapLinkConfig.cachePath = getCacheDir().getPath();
		// The web screen's open-id plugin asks for a login through this screen.
		AppWapLinkContext.setActivityClass(UserLoginActivity.class);
	}

	public static AppLibContexts getInstance() {
		return instance;
	}

	/**
	 * UpdateUtils compares the current screen with this class to decide how to exit after a
	 * declined forced update.
	 */
	public Class getMainActivityClass() {
		return HomeStyleMainActivity.class;
	}
}

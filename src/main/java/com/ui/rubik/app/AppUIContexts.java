package com.ui.rubik.app;

import android.app.Application;
import android.content.Context;

/**
 * The application base class; it keeps the running application for code without a context.
 */
public class AppUIContexts extends Application {

	private static AppUIContexts context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		// Null until the application's onCreate has run.
		return context;
	}
}

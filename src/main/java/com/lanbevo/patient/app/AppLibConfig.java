/*
 * Wraps two private SharedPreferences files, one for strings and one for properties; each value is
 * read with a null default and written with a synchronous commit.
 */
package com.lanbevo.patient.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent settings: strings (user data) and properties (flags and the password) in
 * two separate stores.
 */
public class AppLibConfig {

	private final SharedPreferences strings;
	private final SharedPreferences properties;

	private AppLibConfig(Context context) {
		strings = context.getSharedPreferences("app_lib_strings", Context.MODE_PRIVATE);
		properties = context.getSharedPreferences("app_lib_properties", Context.MODE_PRIVATE);
	}

	public static AppLibConfig getInstance(Context context) {
		// Each call builds a new wrapper, but the preference files behind it are shared, so a
		// value written through one instance is read by any other.
		return new AppLibConfig(context);
	}

	public String getString(String key) {
		return strings.getString(key, null);
	}

	public void putString(String key, String value) {
		strings.edit().putString(key, value).commit();
	}

	public String getProperty(String key) {
		return properties.getString(key, null);
	}

	public void putProperty(String key, String value) {
		properties.edit().putString(key, value).commit();
	}
}

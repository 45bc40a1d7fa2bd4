package com.lanbevo.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbevo.patient.activity.home.HomeStyleMainActivity;
import com.lanbevo.patient.lib.R;

/**
 * The app's start: it opens the home screen in the configured style.
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home_style string goes in the "style" extra; finish() keeps this screen off the back
		// stack.
		startActivity(new Intent(this, HomeStyleMainActivity.class).putExtra("style", getString(R.string.home_style)));
		finish();
	}
}

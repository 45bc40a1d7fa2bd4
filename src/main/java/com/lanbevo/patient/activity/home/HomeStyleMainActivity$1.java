package com.lanbevo.patient.activity.home;

import android.content.Intent;
import android.view.View;

import com.lanbevo.patient.activity.user.UserLoginActivity;

/**
 * The header's user icon opens the login screen.
 */
class HomeStyleMainActivity$1 implements View.OnClickListener {
	final HomeStyleMainActivity activity;

	HomeStyleMainActivity$1(HomeStyleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, UserLoginActivity.class));
	}
}

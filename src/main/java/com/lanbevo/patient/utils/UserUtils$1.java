package com.lanbevo.patient.utils;

import android.content.Context;
import android.content.Intent;

import com.lanbevo.patient.activity.user.UserLoginActivity;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.AppWapLinkContext;
import com.lanbevo.waplink.a.AppWapLinkContext$ActivityMessageLife;
import com.ui.rubik.app.utils.DialogConfirmUtils$DialogConfirmListener;

/**
 * Handles the two buttons of the logout dialog.
 */
final class UserUtils$1 implements DialogConfirmUtils$DialogConfirmListener {
	final Context context;

	UserUtils$1(final Context context) {
		this.context = context;
	}

	@Override
	public void onCancel() {
		AppWapLinkContext$ActivityMessageLife currentLife = AppWapLinkContext
				.getCurrentLife();
		if (currentLife != null)
			if (currentLife.getActivityType() == AppWapLinkConfig.LOGOUT_LISTENER_TYPE) {
				currentLife.onActivityMessage();
			}
	}

	@Override
	public void onConfirm() {
		context.startActivity(new Intent(
				context, UserLoginActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}

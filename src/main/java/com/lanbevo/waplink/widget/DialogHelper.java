/*
 * Builds the loading, one-button and two-button dialogs that the web screens use, without showing
 * them; callers call show themselves.
 */
package com.lanbevo.waplink.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanbevo.waplink.R;

/**
 * The dialogs of the web screens.
 */
public class DialogHelper {

	public static Dialog createLoadingDialog(Context context) {
		// A theme of 0 lets ProgressDialog take the context's default dialog theme.
		return createThemedLoadingDialog(context, 0);
	}

	public static Dialog createThemedLoadingDialog(Context context, int theme) {
		ProgressDialog dialog = new ProgressDialog(context, theme);
		dialog.setMessage(context.getString(R.string.loading));
		// Back can cancel the loading dialog, so callers must not rely on it staying up until
		// loading ends.
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * One button, which answers as the positive one.
	 */
	public static Dialog createConfirmDialog(Context context, String title, String content,
			DialogInterface.OnClickListener listener, String buttonName) {
		// The listener receives DialogInterface.BUTTON_POSITIVE as which; with a null listener,
		// the button only closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setPositiveButton(buttonName, listener).create();
	}

	/**
	 * The left button is the negative one, the right button the positive one.
	 */
	public static Dialog createSelectDialog(Context context, String title, String content,
			DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener,
			String leftName, String rightName) {
		// Each listener receives its own button constant as which: BUTTON_NEGATIVE for the left
		// button and BUTTON_POSITIVE for the right.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setNegativeButton(leftName, leftListener).setPositiveButton(rightName, rightListener).create();
	}
}

/*
 * Holds a message, two button labels given as string resources, and a listener, and builds an
 * AlertDialog whose negative button calls onCancel and whose positive button calls onConfirm. Each
 * call to create builds a new dialog, which the caller must show.
 */
package com.ui.rubik.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a cancel and a confirm button.
 */
public class DialogConfirmUtils {

	private final Context context;
	private final String message;
	private final int cancelTextRes;
	private final int confirmTextRes;
	private final DialogConfirmListener listener;

	public DialogConfirmUtils(Context context, String message, int cancelTextRes, int confirmTextRes,
			DialogConfirmListener listener) {
		this.context = context;
		this.message = message;
		this.cancelTextRes = cancelTextRes;
		this.confirmTextRes = confirmTextRes;
		this.listener = listener;
	}

	public Dialog create() {
		return new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton(cancelTextRes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog closes itself after either button's listener runs.
						listener.onCancel();
					}
				}).setPositiveButton(confirmTextRes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm();
					}
				}).create();
	}

	/**
	 * The two buttons of a DialogConfirmUtils dialog.
	 */
	public interface DialogConfirmListener {

		/**
		 * Called only for the negative button; closing the dialog with back calls neither method,
		 * because no cancel listener is set.
		 */
		void onCancel();

		void onConfirm();
	}
}

package com.ui.rubik.app.utils;

/**
 * The two buttons of a DialogConfirmUtils dialog.
 */
public interface DialogConfirmUtils$DialogConfirmListener {

	void onCancel();

	void onConfirm();
}

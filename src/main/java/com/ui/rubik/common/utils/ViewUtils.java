/*
 * Switches a view between VISIBLE and either GONE, which frees its space, or INVISIBLE, which
 * keeps it.
 */
package com.ui.rubik.common.utils;

import android.view.View;

public class ViewUtils {

	public static void setGone(View view, boolean gone) {
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	public static void setHidden(View view, boolean hidden) {
		view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
	}
}

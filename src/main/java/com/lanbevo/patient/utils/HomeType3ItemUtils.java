/*
 * Builds home style 3 by inflating one TextView row per function into the given layout, in list
 * order; a tap on a row passes its function to ActivityIntentUtils.startFunction.
 */
package com.lanbevo.patient.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.patient.lib.R;

import java.util.ArrayList;

public class HomeType3ItemUtils {

	/**
	 * Home style 3: one row per function, a tap starting it.
	 */
	public static void addItems(final Activity activity, ArrayList<ListItemFunction> functions, LinearLayout mainLayout) {
		for (final ListItemFunction function : functions) {
			// Inflated with attachToRoot false, so the row gets the parent's layout params and is
			// added explicitly below.
			TextView row = (TextView) activity.getLayoutInflater().inflate(R.layout.list_item_home_style_3, mainLayout, false);
			row.setText(function.name);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityIntentUtils.startFunction(activity, function);
				}
			});
			mainLayout.addView(row);
		}
	}
}

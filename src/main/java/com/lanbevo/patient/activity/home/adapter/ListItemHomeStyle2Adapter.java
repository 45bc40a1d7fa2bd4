/*
 * Shows the home functions in the style 2 cell layout, reusing the style 1 adapter's counting and
 * binding; the layout's root must be a TextView.
 */
package com.lanbevo.patient.activity.home.adapter;

import android.content.Context;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.patient.lib.R;

import java.util.ArrayList;

/**
 * The function grid of home style 2.
 */
public class ListItemHomeStyle2Adapter extends ListItemHomeStyle1Adapter {

	public ListItemHomeStyle2Adapter(Context context, ArrayList<ListItemFunction> functions) {
		super(context, functions, R.layout.list_item_home_style_2);
	}
}

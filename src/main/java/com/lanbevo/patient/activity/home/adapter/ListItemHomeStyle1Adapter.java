/*
 * Adapts the home function list to a grid whose cells are single TextViews showing each function's
 * name; subclasses change only the cell layout, through the protected constructor.
 */
package com.lanbevo.patient.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.patient.lib.R;

import java.util.ArrayList;

/**
 * The function grid of home style 1; styles 2 and 4 show the same items in their own layouts.
 */
public class ListItemHomeStyle1Adapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ListItemFunction> functions;
	/**
	 * The layout inflated for each cell; its root must be a TextView, since getView casts the
	 * whole view to one.
	 */
	private final int itemLayout;

	public ListItemHomeStyle1Adapter(Context context, ArrayList<ListItemFunction> functions) {
		this(context, functions, R.layout.list_item_home_style_1);
	}

	protected ListItemHomeStyle1Adapter(Context context, ArrayList<ListItemFunction> functions, int itemLayout) {
		this.context = context;
		this.functions = functions;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return functions.size();
	}

	@Override
	public Object getItem(int position) {
		return functions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since a function carries no id of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		((TextView) convertView).setText(functions.get(position).name);
		return convertView;
	}
}

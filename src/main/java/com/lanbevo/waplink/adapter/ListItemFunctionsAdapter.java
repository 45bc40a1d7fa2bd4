/*
 * Adapts a list of ListItemTitleBarFunction to rows of list_item_text, each row showing the
 * function's name. The list is kept by reference, not copied.
 */
package com.lanbevo.waplink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.model.ListItemTitleBarFunction;

import java.util.List;

/**
 * The title bar's drop-down list of page functions.
 */
public class ListItemFunctionsAdapter extends BaseAdapter {

	private final Context context;
	private final List functions;

	public ListItemFunctionsAdapter(Context context, List functions) {
		this.context = context;
		this.functions = functions;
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
		// The position serves as the id, because the items carry none.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; the layout's root must be a TextView, because
		// the row is cast to one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, parent, false);
		}
		((TextView) convertView).setText(((ListItemTitleBarFunction) functions.get(position)).name);
		return convertView;
	}
}

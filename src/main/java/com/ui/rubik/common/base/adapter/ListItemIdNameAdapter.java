/*
 * Shows each ListItemIdName as a row of list_item_text and reports the item's own id, so item
 * clicks receive that id instead of the position.
 */
package com.ui.rubik.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ui.rubik.R;
import com.ui.rubik.common.base.model.ListItemIdName;

import java.util.ArrayList;

/**
 * Shows the name of each ListItemIdName.
 */
public class ListItemIdNameAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList items;

	public ListItemIdNameAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An item with id 4 at position 1 gives 4 to item clicks and to getItemIdAtPosition.
		return ((ListItemIdName) items.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root is cast to TextView, so it must be one.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, parent, false);
		}
		((TextView) convertView).setText(((ListItemIdName) items.get(position)).name);
		return convertView;
	}
}

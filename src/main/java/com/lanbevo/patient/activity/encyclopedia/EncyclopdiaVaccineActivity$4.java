package com.lanbevo.patient.activity.encyclopedia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ui.rubik.common.base.adapter.ListItemIdNameAdapter;
import com.ui.rubik.common.base.model.ListItemIdName;

/**
 * Opens the detail page for the tapped search result.
 */
class EncyclopdiaVaccineActivity$4
  implements AdapterView.OnItemClickListener
{
  final EncyclopdiaVaccineActivity activity;
  final ListItemIdNameAdapter adapter;

  EncyclopdiaVaccineActivity$4(EncyclopdiaVaccineActivity activity, ListItemIdNameAdapter adapter)
  {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Type 3 is passed to the detail page with the item id; the adapter is the one set in the same
    // onLoadFinish call.
    this.activity.startActivity(new Intent(this.activity, EncyclopediaCommonDetailActivity.class).putExtra("id", ((ListItemIdName)this.adapter.getItem(position)).id).putExtra("type", 3));
  }
}

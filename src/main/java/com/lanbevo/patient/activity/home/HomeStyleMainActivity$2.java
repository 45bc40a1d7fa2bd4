package com.lanbevo.patient.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.patient.utils.ActivityIntentUtils;

/**
 * Starts the function for the tapped grid item in style 1.
 */
class HomeStyleMainActivity$2
  implements AdapterView.OnItemClickListener
{
  final HomeStyleMainActivity activity;

  HomeStyleMainActivity$2(HomeStyleMainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // getItemAtPosition reads from the grid's adapter, so the cast holds for
    // ListItemHomeStyle1Adapter items.
    ListItemFunction function = (ListItemFunction)this.activity.functionGrid.getItemAtPosition(position);
    ActivityIntentUtils.startFunction(this.activity, function);
  }
}

package com.lanbevo.patient.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.patient.utils.ActivityIntentUtils;

/**
 * Starts the function for the tapped grid item in style 2; it matches the style 1 handler.
 */
class HomeStyleMainActivity$3
  implements AdapterView.OnItemClickListener
{
  final HomeStyleMainActivity activity;

  HomeStyleMainActivity$3(HomeStyleMainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ListItemFunction function = (ListItemFunction)this.activity.functionGrid.getItemAtPosition(position);
    ActivityIntentUtils.startFunction(this.activity, function);
  }
}

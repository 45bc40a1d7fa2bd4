package com.lanbevo.patient.activity.encyclopedia;

import android.view.View;

/**
 * Opens the vaccine list with recent entries shown.
 */
class EncyclopdiaVaccineActivity$3
  implements View.OnClickListener
{
  final EncyclopdiaVaccineActivity activity;

  EncyclopdiaVaccineActivity$3(EncyclopdiaVaccineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.openList(EncyclopdiaVaccineActivity.fromRecent);
  }
}

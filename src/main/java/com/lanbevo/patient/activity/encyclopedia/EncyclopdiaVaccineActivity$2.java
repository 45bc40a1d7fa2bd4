package com.lanbevo.patient.activity.encyclopedia;

import android.view.View;

/**
 * Opens the vaccine list with every entry shown.
 */
class EncyclopdiaVaccineActivity$2
  implements View.OnClickListener
{
  final EncyclopdiaVaccineActivity activity;

  EncyclopdiaVaccineActivity$2(EncyclopdiaVaccineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.openList(EncyclopdiaVaccineActivity.fromAll);
  }
}

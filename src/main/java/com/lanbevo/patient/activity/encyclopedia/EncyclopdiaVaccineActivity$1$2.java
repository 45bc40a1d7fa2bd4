package com.lanbevo.patient.activity.encyclopedia;

import android.app.Activity;

import com.lanbevo.httpclient.RequestHttpException;
import com.lanbevo.httpclient.utils.Toaster;
import com.lanbevo.patient.lib.R;

/**
 * On an HTTP error shows a toast through the activity held by the click listener; the activity
 * argument is not used.
 */
class EncyclopdiaVaccineActivity$1$2
  implements RequestHttpException
{
  final EncyclopdiaVaccineActivity$1 clickListener;

  EncyclopdiaVaccineActivity$1$2(EncyclopdiaVaccineActivity$1 listener)
  {
    this.clickListener = listener;
  }

  @Override
  public void handle(Activity activity)
  {
    new Toaster().show(this.clickListener.activity, R.string.empty_tip_3);
  }
}

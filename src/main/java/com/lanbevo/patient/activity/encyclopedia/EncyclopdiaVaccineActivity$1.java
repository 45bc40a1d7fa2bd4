package com.lanbevo.patient.activity.encyclopedia;

import android.view.View;

import com.lanbevo.httpclient.net.RequestBuilder;

/**
 * Opens the vaccine notice: it asks for the web_url under key YMJZXZ and opens it in onLoadFinish.
 */
class EncyclopdiaVaccineActivity$1
  implements View.OnClickListener
{
  final EncyclopdiaVaccineActivity activity;

  EncyclopdiaVaccineActivity$1(EncyclopdiaVaccineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Must come before the request so the result goes to the web page branch.
    this.activity.requestType = 0;
    new RequestBuilder(this.activity).api("Z015002").param("key", "YMJZXZ").configure().setHttpException(new EncyclopdiaVaccineActivity$1$2(this)).setParse(new EncyclopdiaVaccineActivity$1$1(this)).request();
  }
}

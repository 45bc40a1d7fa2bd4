package com.lanbevo.patient.activity.encyclopedia;

import com.lanbevo.httpclient.net.RequestBuilder;

import org.json.JSONObject;

/**
 * Parser that passes the response JSON through unchanged, so onLoadFinish gets the JSONObject
 * itself.
 */
class EncyclopdiaVaccineActivity$1$1
  implements RequestBuilder.RequestParse
{
  final EncyclopdiaVaccineActivity$1 clickListener;

  EncyclopdiaVaccineActivity$1$1(EncyclopdiaVaccineActivity$1 listener)
  {
    this.clickListener = listener;
  }

  @Override
  public Object parse(JSONObject json)
  {
    return json;
  }
}

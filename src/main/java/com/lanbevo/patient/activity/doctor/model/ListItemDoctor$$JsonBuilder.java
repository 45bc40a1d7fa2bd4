/*
 * Copies the id, photo, name and position values from a JSON object onto a ListItemDoctor,
 * converting each one with Utils; when the finder returns null for a key, that field keeps its
 * current value.
 */
package com.lanbevo.patient.activity.doctor.model;

import com.yaming.json.JsonInject;
import com.yaming.json.internal.Utils;

import org.json.JSONObject;

public class ListItemDoctor$$JsonBuilder {
  public static void inject(final JsonInject.Finder finder, final ListItemDoctor target, final JSONObject source) {
    Object value;
    value = finder.find(source, "id");
    if (value != null) {
      target.id = Utils.asLong(value);
    }
    // The photo field is read from the key s_photo, not from a key named photo.
    value = finder.find(source, "s_photo");
    if (value != null) {
      target.photo = Utils.asString(value);
    }
    value = finder.find(source, "name");
    if (value != null) {
      target.name = Utils.asString(value);
    }
    value = finder.find(source, "position");
    if (value != null) {
      target.position = Utils.asString(value);
    }
  }
}

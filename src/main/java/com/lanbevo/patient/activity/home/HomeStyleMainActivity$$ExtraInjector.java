/*
 * Copies the intent extra named style into HomeStyleMainActivity.style as a String. When the extra
 * is absent, the field keeps its current value.
 */
package com.lanbevo.patient.activity.home;

import com.f2prateek.dart.Dart;

public class HomeStyleMainActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final HomeStyleMainActivity target, final Object source) {
    Object value;
    value = finder.getExtra(source, "style");
    if (value != null) {
      target.style = (java.lang.String) value;
    }
  }
}

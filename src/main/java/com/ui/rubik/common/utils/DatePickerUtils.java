/*
 * Keeps a Calendar that starts at the current time and mirrors it as yyyy-MM-dd in the activity's
 * tv_date view. Tapping the view opens a date picker seeded with the Calendar's date, and a chosen
 * date updates both the Calendar and the view.
 */
package com.ui.rubik.common.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ui.rubik.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Binds the date view (tv_date) of the activity's layout: it shows today, and a tap picks
 * another date.
 */
public class DatePickerUtils {

	private final Calendar calendar = Calendar.getInstance();
	private final TextView dateView;

	public DatePickerUtils(final Activity activity) {
		dateView = (TextView) activity.findViewById(R.id.tv_date);
		showDate();
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Month is 0-based in both DatePicker and Calendar, so it passes through
						// unchanged; the time of day is kept.
						calendar.set(year, month, day);
						showDate();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private void showDate() {
		dateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
	}

	/**
	 * The date shown, as yyyy-MM-dd.
	 */
	public String getDate() {
		// The date is read back from the view, so text set on the view directly is what this
		// returns, whatever the Calendar holds.
		return dateView.getText().toString();
	}
}

package com.lanbevo.httpclient.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.httpclient.R;

/**
 * Fills the activity's empty view (llyt_date_empty) with a picture and a tip.
 */
public class DateEmptyView {

	/**
	 * The activity's layout must contain iv_empty and tv_empty_tip, or findViewById returns null
	 * and this throws.
	 */
	public void setup(Activity activity, int drawableRes, int textRes) {
		((ImageView) activity.findViewById(R.id.iv_empty)).setImageResource(drawableRes);
		((TextView) activity.findViewById(R.id.tv_empty_tip)).setText(textRes);
	}
}

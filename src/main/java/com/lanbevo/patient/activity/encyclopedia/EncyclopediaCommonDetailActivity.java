/*
 * Loads one encyclopedia entry from the server as Z001008 and shows its name as the header title
 * and its content as the body text.
 */
package com.lanbevo.patient.activity.encyclopedia;

import android.os.Bundle;
import android.widget.TextView;

import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.patient.base.BaseLoadingActivity;
import com.lanbevo.patient.lib.R;
import com.ui.rubik.common.HeaderView;

import org.json.JSONObject;

/**
 * An encyclopedia entry (extras "id" and "type", 3 for a vaccine): its name and content.
 */
public class EncyclopediaCommonDetailActivity extends BaseLoadingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_detail);
		new HeaderView(this).setTitle(R.string.encyclopedia_detail);
		// No parse is set, so the result is the raw JSONObject; a missing id sends 0 and a missing
		// type sends 3.
		new RequestBuilder(this).api("Z001008").configure()
				.param("id", String.valueOf(getIntent().getLongExtra("id", 0)))
				.param("type", String.valueOf(getIntent().getIntExtra("type", 3))).request();
	}

	@Override
	public void onLoadFinish(Object result) {
		// optString gives empty text for a missing name or content.
		JSONObject entry = (JSONObject) result;
		((TextView) findViewById(R.id.tv_header_title)).setText(entry.optString("name"));
		((TextView) findViewById(R.id.tv_content)).setText(entry.optString("content"));
	}
}

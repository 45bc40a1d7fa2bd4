/*
 * Requests the vaccine list from the server as Z001006, sending the birth date and the from
 * filter, and shows the parsed items in a list; tapping one opens the shared detail screen with
 * the item's id and type 3. The request's result reaches onLoadFinish through BaseLoadingActivity
 * on the main thread.
 */
package com.lanbevo.patient.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbevo.httpclient.net.RequestPagerBuilder;
import com.lanbevo.httpclient.widget.DateEmptyView;
import com.lanbevo.patient.base.BaseLoadingActivity;
import com.lanbevo.patient.lib.R;
import com.ui.rubik.common.HeaderView;
import com.ui.rubik.common.base.adapter.ListItemIdNameAdapter;
import com.ui.rubik.common.base.model.ListItemIdName;

import java.util.ArrayList;

/**
 * The vaccines for a child's birth date (extra "date"): all of them, or those due soon (extra
 * "from").
 */
public class EncyclopdiaVaccineListActivity extends BaseLoadingActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_vaccine_list);
		new HeaderView(this).setTitle(R.string.encyclopedia_vaccine_list);
		listView = (ListView) findViewById(R.id.lv);
		// configure installs the default network-error toast; without the "from" extra the request
		// sends EncyclopdiaVaccineActivity.fromAll. parseList turns the answer into an ArrayList
		// of ListItemIdName built from its "list" array, or an empty list when that key is
		// missing.
		new RequestPagerBuilder(this).api("Z001006").configure()
				.param("date", getIntent().getStringExtra("date"))
				.param("from", String.valueOf(getIntent().getIntExtra("from", EncyclopdiaVaccineActivity.fromAll)))
				.parseList("list", ListItemIdName.class).request();
	}

	@Override
	public void onLoadFinish(Object result) {
		// An empty result list shows llyt_date_empty, with the picture and tip set on the next
		// line.
		listView.setEmptyView(findViewById(R.id.llyt_date_empty));
		new DateEmptyView().setup(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
		final ListItemIdNameAdapter adapter = new ListItemIdNameAdapter(this, (ArrayList) result);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id comes from the adapter's item at the tapped position, and type 3 marks
				// the entry as a vaccine for the detail screen.
				startActivity(new Intent(EncyclopdiaVaccineListActivity.this, EncyclopediaCommonDetailActivity.class)
						.putExtra("id", ((ListItemIdName) adapter.getItem(position)).id).putExtra("type", 3));
			}
		});
	}
}

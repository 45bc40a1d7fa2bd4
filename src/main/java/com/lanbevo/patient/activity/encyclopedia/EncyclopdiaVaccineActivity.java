/*
 * Vaccine encyclopedia screen with three buttons and a search. The notice button and the search
 * each start a request, and both send their result to onLoadFinish. The shared requestType field
 * tells onLoadFinish which kind of result it has received: a notice result opens the web page
 * named in the JSON, and a search result fills the list. The All and Recent buttons do not make a
 * request. They open the vaccine list screen with the picked date and a from value. Tapping a
 * search row opens the common detail screen for that item's id.
 */
package com.lanbevo.patient.activity.encyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lanbevo.httpclient.RequestHttpException;
import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.httpclient.net.RequestPagerBuilder;
import com.lanbevo.httpclient.utils.Toaster;
import com.lanbevo.httpclient.widget.DateEmptyView;
import com.lanbevo.patient.base.BaseLoadingActivity;
import com.lanbevo.patient.lib.R;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.ui.rubik.common.HeaderView;
import com.ui.rubik.common.base.adapter.ListItemIdNameAdapter;
import com.ui.rubik.common.base.model.ListItemIdName;
import com.ui.rubik.common.utils.DatePickerUtils;
import com.ui.rubik.common.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 名称: EncyclopdiaVaccineActivity<br>
 * 描述: 百科疫苗<br>
 */
public class EncyclopdiaVaccineActivity extends BaseLoadingActivity implements HeaderView.FilterACT {

	/** 选择文档类型： 全部 */
	public static int fromAll = 0;
	
	/** 选择文档类型： 最近 */
	public static int fromRecent = 1;
	
	private ListView listView;
	
	private ScrollView scrollView;

	private DatePickerUtils datePicker;
	/**
	 * Set just before each request is sent: 0 for the notice request and 1 for a search.
	 * onLoadFinish reads the value at the time the result arrives, so the request started last
	 * decides how any result is handled.
	 */
	int requestType = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the list and scroll views.
		setContentView(R.layout.layout_activity_vaccine);
		
		initViews();
		
		initListeners();
	}
	
	/**
	 * 功能: 初始化界面<br>
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv);
		
		scrollView = (ScrollView) findViewById(R.id.scll_main);
		
		// Passes this activity as the filter callback, so the header's search field calls search
		// and onClear below.
		new HeaderView(this)
		.setTitle(R.string.encyclopedia_vaccine_title1)
		.setFilter(this, this, scrollView, R.string.search_vaccine)
		;
		
		// openList reads the date from this picker when it starts the list screen.
		datePicker = new DatePickerUtils(this);
	}
	
	/**
	 * 功能: 初始化监听<br>
	 */
	private void initListeners() {
		// 疫苗须知
		findViewById(R.id.btn_notice).setOnClickListener(new NoticeClickListener(this));
		
		// 全部
		findViewById(R.id.btn_all).setOnClickListener(new AllClickListener(this));
		
		// 最近
		findViewById(R.id.btn_recent).setOnClickListener(new RecentClickListener(this));
	}
	
	/**
	 * 功能: 打开列表<br>
	 */
	final void openList(int type) {
		Intent intent = new Intent(this, EncyclopdiaVaccineListActivity.class);
		intent.putExtra("date", datePicker.getDate());
		// Receives fromAll (0) or fromRecent (1) from the button listeners.
		intent.putExtra("from", type);
		startActivity(intent);
	}

	/**
	 * 请求结果回调
	 */
	@Override
	public void onLoadFinish(Object result) {
		switch (requestType) {
		case 0:
			Intent intent = new Intent(this, WapLinkMainActivity.class);
			// For requestType 0 the result is the unchanged response JSON, because NoticeParse
			// returns it as is. optString gives an empty string when web_url is missing.
			JSONObject json = (JSONObject) result;
			intent.putExtra("url", json.optString("web_url"));
			startActivity(intent);
			break;
		case 1:
			ViewUtils.setGone(listView, false);
			// The empty view is attached before the adapter, so a search with no rows shows the
			// empty tip instead of a blank list.
			listView.setEmptyView(findViewById(R.id.llyt_date_empty));
			new DateEmptyView().setup(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
			// For requestType 1 the result is the list that search asked to have parsed from the
			// list key into ListItemIdName items.
			final ListItemIdNameAdapter adapter = new ListItemIdNameAdapter( this, (ArrayList) result);
			listView.setAdapter(adapter);
			// The listener keeps this adapter so it can turn a tapped position back into its item.
			listView.setOnItemClickListener(new ResultItemClickListener(this, adapter));
			break;
		}

	}

	/**
	 * 执行查询
	 */
	@Override
	public void search(String keyWord) {
		// Must be set before the request starts, or onLoadFinish would treat the list as notice
		// JSON and cast it to JSONObject.
		requestType = 1;
		
		// Sends the typed keyword to API Z001007 and asks for the list array to be parsed into
		// ListItemIdName objects.
		new RequestPagerBuilder(EncyclopdiaVaccineActivity.this)
		.api("Z001007")
		.configure()
		.param("keyword", keyWord)
		.parseList("list", ListItemIdName.class)
		.request();
	}

	/**
	 * 清空完毕后需要执行的代码
	 */
	@Override
	public void onClear() {
		// Undoes the visibility set for a search: the scroll view gets false, and the list and its
		// empty view get true, the opposite of the value onLoadFinish gives the list.
		new DateEmptyView().setup(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
		ViewUtils.setGone(scrollView, false);
		ViewUtils.setGone(listView, true);
		ViewUtils.setGone(findViewById(R.id.llyt_date_empty), true);
	}

	static class NoticeClickListener
		implements View.OnClickListener
	{
		final EncyclopdiaVaccineActivity activity;

		NoticeClickListener(EncyclopdiaVaccineActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			// Set first so that onLoadFinish opens the web page instead of filling the list.
			this.activity.requestType = 0;
			// Asks API Z015002 for key YMJZXZ. A failed request goes to NoticeHttpException, and a
			// successful response goes through NoticeParse.
			new RequestBuilder(this.activity).api("Z015002").param("key", "YMJZXZ").configure().setHttpException(new NoticeHttpException(this)).setParse(new NoticeParse(this)).request();
		}
	}

	/**
	 * Passes the response JSON through unchanged, so onLoadFinish can read web_url from it.
	 */
	static class NoticeParse
		implements RequestBuilder.RequestParse
	{
		final NoticeClickListener clickListener;

		NoticeParse(NoticeClickListener listener)
		{
			this.clickListener = listener;
		}

		@Override
		public Object parse(JSONObject json)
		{
			return json;
		}
	}

	static class NoticeHttpException
		implements RequestHttpException
	{
		final NoticeClickListener clickListener;

		NoticeHttpException(NoticeClickListener listener)
		{
			this.clickListener = listener;
		}

		@Override
		public void handle(Activity activity)
		{
			// The toast is shown on the activity reached through the click listener, not on the
			// activity passed to handle.
			new Toaster().show(this.clickListener.activity, R.string.empty_tip_3);
		}
	}

	static class AllClickListener
		implements View.OnClickListener
	{
		final EncyclopdiaVaccineActivity activity;

		AllClickListener(EncyclopdiaVaccineActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			// Opens the list with from set to 0 (fromAll).
			this.activity.openList(EncyclopdiaVaccineActivity.fromAll);
		}
	}

	static class RecentClickListener
		implements View.OnClickListener
	{
		final EncyclopdiaVaccineActivity activity;

		RecentClickListener(EncyclopdiaVaccineActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			// Opens the list with from set to 1 (fromRecent).
			this.activity.openList(EncyclopdiaVaccineActivity.fromRecent);
		}
	}

	static class ResultItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final EncyclopdiaVaccineActivity activity;
		final ListItemIdNameAdapter adapter;

		ResultItemClickListener(EncyclopdiaVaccineActivity activity, ListItemIdNameAdapter adapter)
		{
			this.activity = activity;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Starts the detail screen with the tapped item's id and a type of 3.
			this.activity.startActivity(new Intent(this.activity, EncyclopediaCommonDetailActivity.class).putExtra("id", ((ListItemIdName)this.adapter.getItem(position)).id).putExtra("type", 3));
		}
	}
}

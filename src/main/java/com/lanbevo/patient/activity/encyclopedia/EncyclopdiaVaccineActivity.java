package com.lanbevo.patient.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lanbevo.httpclient.net.RequestPagerBuilder;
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
	int requestType = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		
		new HeaderView(this)
		.setTitle(R.string.encyclopedia_vaccine_title1)
		.setFilter(this, this, scrollView, R.string.search_vaccine)
		;
		
		datePicker = new DatePickerUtils(this);
	}
	
	/**
	 * 功能: 初始化监听<br>
	 */
	private void initListeners() {
		// 疫苗须知
		findViewById(R.id.btn_notice).setOnClickListener(new EncyclopdiaVaccineActivity$1(this));
		
		// 全部
		findViewById(R.id.btn_all).setOnClickListener(new EncyclopdiaVaccineActivity$2(this));
		
		// 最近
		findViewById(R.id.btn_recent).setOnClickListener(new EncyclopdiaVaccineActivity$3(this));
	}
	
	/**
	 * 功能: 打开列表<br>
	 */
	final void openList(int type) {
		Intent intent = new Intent(this, EncyclopdiaVaccineListActivity.class);
		// The list screen receives the picked date together with fromAll or fromRecent.
		intent.putExtra("date", datePicker.getDate());
		intent.putExtra("from", type);
		startActivity(intent);
	}

	/**
	 * 请求结果回调
	 */
	@Override
	public void onLoadFinish(Object result) {
		// requestType tells which request just finished; it must be set before each request is
		// sent, or the result is cast to the wrong type.
		switch (requestType) {
		case 0:
			Intent intent = new Intent(this, WapLinkMainActivity.class);
			// The notice request's parser hands back the raw JSONObject, so this cast holds only
			// for requestType 0.
			JSONObject json = (JSONObject) result;
			// optString yields an empty string when web_url is missing, so the page still opens.
			intent.putExtra("url", json.optString("web_url"));
			startActivity(intent);
			break;
		case 1:
			// The list starts hidden after onClear; this shows it again once a search returns.
			ViewUtils.setGone(listView, false);
			listView.setEmptyView(findViewById(R.id.llyt_date_empty));
			new DateEmptyView().setup(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
			// For requestType 1 the result is the list parsed from the "list" key as
			// ListItemIdName items.
			final ListItemIdNameAdapter adapter = new ListItemIdNameAdapter( this, (ArrayList) result);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new EncyclopdiaVaccineActivity$4(this, adapter));
			break;
		}

	}

	/**
	 * 执行查询
	 */
	@Override
	public void search(String keyWord) {
		// Set before the request so onLoadFinish takes the list branch.
		requestType = 1;
		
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
		// Resets the empty view, shows the scroll content and hides the result list and the empty
		// view.
		new DateEmptyView().setup(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
		ViewUtils.setGone(scrollView, false);
		ViewUtils.setGone(listView, true);
		ViewUtils.setGone(findViewById(R.id.llyt_date_empty), true);
	}
	
	
}

/*
 * Home screen whose layout and content are chosen by the style string "1" to "4". onCreate first
 * restores saved state, then sets the layout for the style, then looks up the shared views, then
 * fills in the style's content. Each later step needs the views from the step before it. Styles 1,
 * 2 and 4 show the function list from FunctionUtils in a grid through their own adapter, and a tap
 * starts that function. Style 3 adds the functions as items inside a linear layout. onCreate also
 * refreshes the home pictures, starts their polling timer and checks for an app update.
 */
package com.lanbevo.patient.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.function.utils.FunctionUtils;
import com.lanbevo.patient.activity.user.UserLoginActivity;
import com.lanbevo.patient.common.BI;
import com.lanbevo.patient.activity.home.adapter.ListItemHomeStyle1Adapter;
import com.lanbevo.patient.activity.home.adapter.ListItemHomeStyle2Adapter;
import com.lanbevo.patient.activity.home.adapter.ListItemHomeStyle4Adapter;
import com.lanbevo.patient.base.BaseActivity;
import com.lanbevo.patient.lib.R;
import com.lanbevo.patient.service.HomePicTaskService;
import com.lanbevo.patient.utils.ActivityIntentUtils;
import com.lanbevo.patient.utils.HomePictureUtils;
import com.lanbevo.patient.utils.HomeType3ItemUtils;
import com.lanbevo.patient.utils.UpdateUtils;
import com.ui.rubik.common.HeaderView;
import com.ui.rubik.common.utils.ViewUtils;
import com.ui.rubik.widget.CatchViewPager;
import com.ui.rubik.widget.ScrollGridView;

import java.util.ArrayList;

/**
 * 名称: 首页内容<br>
 * 描述: 首页内容<br>
 */
public class HomeStyleMainActivity extends BaseActivity {

	/**
	 * Must be non-null by the time applyStyleLayout runs, because a switch on a null String throws
	 * NullPointerException.
	 */
	String style;
	private CatchViewPager viewPager;
	/**
	 * Set only for styles 1, 2 and 4. The item click listeners read it to look up the tapped
	 * function.
	 */
	ScrollGridView functionGrid;
	private TextView emptyView;
	/**
	 * Set only for style 3, which adds its items here instead of using the grid.
	 */
	private LinearLayout mainLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before applyStyleLayout, which reads style to pick the layout.
		restoreState(savedInstanceState);
		
		// setContentView has to run before initViews and initStyleContent look up views in the
		// layout.
		applyStyleLayout();
		initViews();
		initStyleContent();
		
		initHomeServices();
		
		// 检测更新
		new UpdateUtils().checkUpdate(this, false);
	}

	/**
	 * 功能: 设置样式布局<br>
	 */
	private void applyStyleLayout() {
		// Any value other than "1" to "4" sets no layout here.
		switch (style) {
			case "1":
				setContentView(R.layout.layout_activity_home_style_1);
				functionGrid = (ScrollGridView) findViewById(R.id.slgv_function);
				break;
			case "2":
				setContentView(R.layout.layout_activity_home_style_2);
				functionGrid = (ScrollGridView) findViewById(R.id.slgv_function);
				break;
			case "3":
				setContentView(R.layout.layout_activity_home_style_3);
				mainLayout = (LinearLayout) findViewById(R.id.llyt_main);
				break;
			case "4":
				setContentView(R.layout.layout_activity_home_style_4);
				functionGrid = (ScrollGridView) findViewById(R.id.slgv_function);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 功能: 初始化界面<br>
	 */
	private void initViews() {
		// 空view
		emptyView = (TextView) findViewById(R.id.tv_empty);
		
		// ViewPager
		viewPager = (CatchViewPager) findViewById(R.id.cvpg);
		
		// 头部
		new HeaderView(this)
			.setHome(true)
			.setRightSmallIcon(R.drawable.ico_home_user)
			.setTitle(R.string.app_name_title);
		// The header's small right icon opens the login screen.
		findViewById(R.id.ibtn_right_small).setOnClickListener(new UserClickListener(this));
		
	}

	/**
	 * 功能: 初始化样式内容<br>
	 */
	private void initStyleContent() {
		// Uses the same style values as applyStyleLayout, so each setup method finds the views its
		// own layout provides.
		switch (style) {
			case "1":
				setupStyle1();
				break;
			case "2":
				setupStyle2();
				break;
			case "3":
				setupStyle3();
				break;
			case "4":
				setupStyle4();
				break;
			default:
				break;
		}
		
		// 抢占焦点
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
	}
	
	/**
	 * 功能: 初始化首页服务<br>
	 */
	private void initHomeServices() {
		// 更新首页图片
		HomePictureUtils.updatePictures(this);
		
		// 启动轮询定时器:更新首页图片
		HomePicTaskService.startTimer(this);
	}
	
	/**
	 * 功能: 布局样式1<br>
	 */
	private void setupStyle1() {
		// The grid shows emptyView when the adapter has no items.
		ArrayList<ListItemFunction> functions = FunctionUtils.getFunctions();
		ListItemHomeStyle1Adapter adapter = new ListItemHomeStyle1Adapter(
				this, functions);
		functionGrid.setAdapter(adapter);
		functionGrid.setEmptyView(emptyView);
		functionGrid.setOnItemClickListener(new Style1ItemClickListener(this));
	}

	/**
	 * 功能: 布局样式2<br>
	 */
	private void setupStyle2() {
		
		ArrayList<ListItemFunction> functions = FunctionUtils.getFunctions();
		ListItemHomeStyle2Adapter adapter = new ListItemHomeStyle2Adapter(
				this, functions);
		functionGrid.setAdapter(adapter);
		functionGrid.setEmptyView(emptyView);
		functionGrid.setOnItemClickListener(new Style2ItemClickListener(this));
	}

	/**
	 * 功能: 布局样式3<br>
	 */
	private void setupStyle3() {
		ArrayList<ListItemFunction> functions = FunctionUtils.getFunctions();
		// Items are added only when the list is non-empty and its first entry is non-null.
		// Otherwise emptyView is shown instead.
		if (functions != null && functions.size() > 0 && functions.get(0) != null) {
			ViewUtils.setGone(emptyView, true);
			// Items go straight into mainLayout without an adapter, so no grid click listener is
			// set for this style.
			HomeType3ItemUtils.addItems(this, functions, mainLayout);
		} else {
			ViewUtils.setGone(emptyView, false);
		}
		
		
	}

	/**
	 * 功能: 布局样式4<br>
	 */
	private void setupStyle4() {
		ArrayList<ListItemFunction> functions = FunctionUtils.getFunctions();
		ListItemHomeStyle4Adapter adapter = new ListItemHomeStyle4Adapter(this, functions);
		functionGrid.setAdapter(adapter);
		functionGrid.setEmptyView(emptyView);
		functionGrid.setOnItemClickListener(new Style4ItemClickListener(this));
	}
	
	private void restoreState(Bundle savedInstanceState) {
		// BI restores the fields from the saved bundle. It is paired with BI.save in
		// onSaveInstanceState.
		BI.restore(this, savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after the superclass saves its state. Whatever BI writes here is what restoreState
		// reads back on the next onCreate.
		BI.save(this, outState);
	}

	/**
	 * The header's user icon opens the login screen.
	 */
	static class UserClickListener implements View.OnClickListener {
		final HomeStyleMainActivity activity;

		UserClickListener(HomeStyleMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.startActivity(new Intent(activity, UserLoginActivity.class));
		}
	}

	/**
	 * Styles 1, 2 and 4 each have their own listener, but all three get the tapped function from
	 * functionGrid and start it through ActivityIntentUtils.
	 */
	static class Style1ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final HomeStyleMainActivity activity;

		Style1ItemClickListener(HomeStyleMainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The item is read from the grid itself, so it comes from the adapter set in
			// setupStyle1.
			ListItemFunction function = (ListItemFunction)this.activity.functionGrid.getItemAtPosition(position);
			ActivityIntentUtils.startFunction(this.activity, function);
		}
	}

	static class Style2ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final HomeStyleMainActivity activity;

		Style2ItemClickListener(HomeStyleMainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The item comes from the adapter set in setupStyle2.
			ListItemFunction function = (ListItemFunction)this.activity.functionGrid.getItemAtPosition(position);
			ActivityIntentUtils.startFunction(this.activity, function);
		}
	}

	static class Style4ItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final HomeStyleMainActivity activity;

		Style4ItemClickListener(HomeStyleMainActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The item comes from the adapter set in setupStyle4.
			ListItemFunction function = (ListItemFunction)this.activity.functionGrid.getItemAtPosition(position);
			ActivityIntentUtils.startFunction(this.activity, function);
		}
	}
}

/*
 * Shows a login form prefilled from UserUtils and posts the typed name and password as Z010001
 * when the login button is tapped. On success it stores the returned user fields through UserUtils
 * and the user name in AppLibConfig. A failed request shows the login-failed toast instead of the
 * network error. The remember-password box decides whether the password is kept for the next
 * visit.
 */
package com.lanbevo.patient.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanbevo.httpclient.RequestHttpException;
import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.httpclient.utils.Toaster;
import com.lanbevo.patient.app.AppLibConfig;
import com.lanbevo.patient.base.BaseLoadingActivity;
import com.lanbevo.patient.lib.R;
import com.lanbevo.patient.utils.UserUtils;
import com.ui.rubik.common.HeaderView;

import org.json.JSONObject;

/**
 * Logs the user in (Z010001) and keeps the user's data; it finishes with RESULT_OK.
 */
public class UserLoginActivity extends BaseLoadingActivity {

	private EditText userNameView;
	private EditText passWordView;
	private CheckBox rePassView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_login);
		new HeaderView(this).setTitle(R.string.login_title);
		userNameView = (EditText) findViewById(R.id.et_user_name);
		passWordView = (EditText) findViewById(R.id.et_pass_word);
		rePassView = (CheckBox) findViewById(R.id.cb_re_pass);

		// The password is filled in only when the user asked last time to have it remembered.
		userNameView.setText(UserUtils.getUserName());
		rePassView.setChecked(UserUtils.isRePass());
		if (UserUtils.isRePass()) {
			passWordView.setText(UserUtils.getPassWord());
		}
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// setHttpException must come after configure, because configure replaces the failure
		// handler with the network-error toast.
		new RequestBuilder(this).api("Z010001").param("user_name", userNameView.getText().toString())
				.param("pass_word", passWordView.getText().toString()).configure()
				.setHttpException(new RequestHttpException() {
					@Override
					public void handle(Activity activity) {
						new Toaster().show(activity, R.string.login_failed);
					}
				}).request();
	}

	@Override
	public void onLoadFinish(Object result) {
		JSONObject user = (JSONObject) result;
		UserUtils.setLoggedIn(true);
		// The name is read from the field as it is now, after the request's answer has arrived.
		AppLibConfig.getInstance(this).putString("user_name", userNameView.getText().toString());
		UserUtils.setUserId(user.optString("user_id"));
		UserUtils.setOpenId(user.optString("open_id"));
		UserUtils.setName(user.optString("name"));
		UserUtils.setSex(user.optString("sex"));
		UserUtils.setSessionId(user.optString("session_id"));
		UserUtils.setIdCard(user.optString("id_card"));
		UserUtils.setTreateCard(user.optString("treate_card"));
		UserUtils.setRePass(rePassView.isChecked());
		// An unchecked box stores an empty password, so an earlier remembered one is cleared.
		UserUtils.setPassWord(rePassView.isChecked() ? passWordView.getText().toString() : "");
		// RESULT_OK lets a caller that started this screen for a result see that the login
		// succeeded.
		setResult(RESULT_OK);
		finish();
	}
}

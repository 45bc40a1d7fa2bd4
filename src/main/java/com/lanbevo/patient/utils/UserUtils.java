/*
 * Keeps the patient's login state and profile fields as string entries in the shared AppLibConfig
 * store, with one static getter or setter per key, each fetching the config instance afresh. Flags
 * are written as "1" or "0" and read back by comparing with the "1" constant, so a missing entry
 * reads as false. Login state and the open id are also pushed into AppWapLinkContext so the web
 * link screens see them. showLogoutDialog ties these together: it marks the user logged out,
 * blanks the session id and offers a way back to the login screen.
 */
package com.lanbevo.patient.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.lanbevo.patient.activity.user.UserLoginActivity;
import com.lanbevo.patient.app.AppLibConfig;
import com.lanbevo.patient.app.AppLibContexts;
import com.lanbevo.patient.lib.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.AppWapLinkContext;
import com.ui.rubik.app.utils.DialogConfirmUtils;

public class UserUtils
{	
	public static String loggedInValue = "1";
	public static String loggedOutValue = "0";
	
	public static String rePassOnValue = "1";
	public static String rePassOffValue = "0";
	
	public static String maleValue = "1";
	public static String femaleValue = "2";
	
	/**
	 * Built on the first showLogoutDialog call and reused afterwards, so its listener keeps the
	 * context of that first call.
	 */
	public static Dialog logoutDialog;
	
	public static Boolean isLoggedIn() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		// The constant comes first: a missing property gives "1".equals(null), which is false, so
		// an unset status reads as logged out.
		return loggedInValue.equals(appLibConfig.getProperty("login_status"))?true:false;
	}
	
	public static void setLoggedIn(Boolean isLoggedIn) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		// A null argument throws NullPointerException on unboxing. Logging in writes the status
		// before marking the web link context ready; logging out clears readiness first.
		if (isLoggedIn){
			appLibConfig.putProperty("login_status", loggedInValue);
			AppWapLinkContext.setReady(true);
		}else{
			AppWapLinkContext.setReady(false);
			appLibConfig.putProperty("login_status", loggedOutValue);
		}
	}
	
	public static void setUserId(String userId) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("user_id", userId);
	}
	
	/**
	 * The open id is also passed on to the web link context.
	 */
	public static void setOpenId(String openId) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("open_id", openId);
		AppWapLinkContext.setOpenId(openId);
	}
	
	public static String getName() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return appLibConfig.getString("name");
	}
	
	public static void setName(String name) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("name", name);
	}
	
	public static String getUserName() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return appLibConfig.getString("user_name");
	}

	public static Boolean isMale() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		// Only a stored "1" counts as male; "2", any other value or no value at all gives false.
		return maleValue.equals(appLibConfig.getString("sex"))?true:false;
	}
	
	public static void setSex(String sex){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("sex", sex);
	}
	
	public static void setRePass(Boolean rePass){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		if(rePass){
			appLibConfig.putProperty("re_pass", rePassOnValue);
		}else{
			appLibConfig.putProperty("re_pass", rePassOffValue);
		}
	}
	
	public static Boolean isRePass(){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return rePassOnValue.equals(appLibConfig.getProperty("re_pass"))?true:false;
	}
	
	
	public static String getSessionId(){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return appLibConfig.getString("session_id");
	}
	
	public static void setSessionId(String sessionId){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("session_id", sessionId);
	}
	
	public static void setAddress(String address){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("address", address);
	}

	public static void setPushAccount(String account){
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("push_account", account);
	}
	
	public static String getIdCard() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return appLibConfig.getString("id_card");
	}
	
	public static void setIdCard(String idCard) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("id_card", idCard);
	}
	
	public static String getTreateCard() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return appLibConfig.getString("treate_card");
	}
	
	public static void setTreateCard(String treateCard) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putString("treate_card", treateCard);
	}
	
	/**
	 * Kept in the property store, like the login and re-pass flags, rather than in the string
	 * store that the other profile fields use.
	 */
	public static void setPassWord(String password) {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		appLibConfig.putProperty("pass_word", password);
	}
	
	public static String getPassWord() {
		AppLibConfig appLibConfig = AppLibConfig.getInstance(AppLibContexts.getInstance());
		return appLibConfig.getProperty("pass_word");
	}
	
	public static void showLogoutDialog(Context context) {
		// Status and session are reset before the dialog appears, so the user stays logged out
		// whichever button is pressed.
		setLoggedIn(false);
		setSessionId("");
		if (logoutDialog == null) {
			logoutDialog = new DialogConfirmUtils(context, context.getString(R.string.logout_tip), R.string.logout_cancel, R.string.logout_confirm, new LogoutDialogListener(context)).create();
		}
		
		// TYPE_SYSTEM_ALERT lets the dialog sit above other windows whatever context was given; on
		// Android this window type needs the system alert window permission.
		logoutDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		logoutDialog.show();
	}

	/**
	 * Answers the logout dialog: cancelling hands the event to the foreground screen registered in
	 * AppWapLinkContext, and confirming opens the login screen.
	 */
	static final class LogoutDialogListener implements DialogConfirmUtils.DialogConfirmListener {
		final Context context;

		LogoutDialogListener(final Context context) {
			this.context = context;
		}

		@Override
		public void onCancel() {
			AppWapLinkContext.ActivityMessageLife currentLife = AppWapLinkContext
					.getCurrentLife();
			// Nothing happens when no screen is registered, as after WapLinkMainActivity's
			// onPause, or when the registered screen's type is not the logout listener type.
			if (currentLife != null)
				if (currentLife.getActivityType() == AppWapLinkConfig.LOGOUT_LISTENER_TYPE) {
					currentLife.onActivityMessage();
				}
		}

		@Override
		public void onConfirm() {
			// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an activity.
			context.startActivity(new Intent(
					context, UserLoginActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}

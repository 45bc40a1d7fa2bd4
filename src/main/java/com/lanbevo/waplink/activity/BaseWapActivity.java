/*
 * Base for web link screens: it builds a loading dialog in onCreate, shows or hides it as loading
 * starts and stops, and tags activity-result requests so one callback can tell them apart. The
 * request map and the callback exist only after setIntentInterface, so that call must come before
 * startActivityForResultWithTag and before any result arrives.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lanbevo.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.waplink.widget.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class BaseWapActivity extends Activity implements OnLoadingDialogListener {
	
	protected Dialog loadingDialog;
	/**
	 * Maps request code to tag; reusing a request code overwrites the earlier tag, and calling
	 * setIntentInterface again drops all pending tags.
	 */
	Map<Integer, String> pendingRequests;
	BaseWapActivity.IntentInterface callback;

	/**
	 * Receives the result of a request started with startActivityForResultWithTag, with its tag.
	 */
	public interface IntentInterface {
		void onResult(int requestCode, int resultCode, Intent data, String tag);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLoadingDialog();
	}

	private void initLoadingDialog() {
		int loadingDialogTheme = getLoadingDialogTheme();
		// Zero is what getLoadingDialogTheme returns by default and selects the unthemed dialog; a
		// subclass returns a theme id to get the themed one.
		if (loadingDialogTheme == 0){
			loadingDialog = DialogHelper.createLoadingDialog(this);
		}else{
			loadingDialog = DialogHelper.createThemedLoadingDialog(this, loadingDialogTheme);
		}
	}
	
	public void setIntentInterface(BaseWapActivity.IntentInterface callback) {
		this.callback = callback;
		this.pendingRequests = new HashMap<Integer, String>();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A result whose code was never passed to startActivityForResultWithTag reaches the
		// callback with a null tag.
		this.callback.onResult(requestCode, resultCode, data, pendingRequests.get(requestCode));
	}
	
	public void startActivityForResultWithTag(Intent intent, int requestCode, String tag){
		startActivityForResult(intent, requestCode);
		pendingRequests.put(requestCode, tag);
	}
	
	@Override
	public void onLoadStart() {
		if (loadingDialog != null){
			// A dialog that is already showing is dismissed and shown again when another load
			// starts.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			loadingDialog.show();
		}
	}
	
	@Override
	public void onLoadResult(Object result) {}
	
	@Override
	public void onLoadStop(Message message) {
		if (loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}
	
	public int getLoadingDialogTheme() {
		return 0;
	}
	
}

/*
 * State is split between a static activity, which UpdateHandler also uses, and per-instance
 * fields. The background threads fill those fields, and the main thread reads them once a message
 * arrives.
 */
package com.lanbevo.patient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.httpclient.utils.Toaster;
import com.lanbevo.patient.app.AppLibContexts;
import com.lanbevo.patient.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Checks the server (Z000001) for a newer version, offers it, downloads it with progress and
 * hands it to the package installer. Its steps come back to the main thread as messages 1, 2, 3
 * and 7 to UpdateHandler.
 */
public class UpdateUtils {

	/**
	 * The screen the check was started from; the dialogs, the installer and the forced exit all
	 * use it.
	 */
	public static Activity activity;

	/**
	 * A Handler built with no looper argument uses the constructing thread's looper, so its
	 * messages are handled on the thread that created this UpdateUtils.
	 */
	private final Handler handler = new UpdateHandler(this);
	private boolean showLatestTip;
	private JSONObject version;
	private ProgressDialog progressDialog;
	private File apkFile;
	/**
	 * Written by the download thread and read on the main thread in onDownloadProgress.
	 */
	private volatile int progress;

	public void checkUpdate(Activity checkActivity, boolean showLatestTip) {
		activity = checkActivity;
		this.showLatestTip = showLatestTip;
		new Thread() {
			@Override
			public void run() {
				try {
					// On any failure version keeps its previous value, which is null on a first
					// check, and message 1 is still sent.
					version = RequestBuilder.post(activity, "Z000001", RequestBuilder.FORM, new byte[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	void onCheckFinished() {
		// Nothing is shown if no version answer is held or the screen is closing.
		if (activity.isFinishing() || version == null) {
			return;
		}
		// If the package is not found, the installed code counts as 0, so any server version above
		// 0 offers an update.
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: installed versionCode 5 and server version_code 6 open the dialog; a server
		// code of 5 or lower shows the up-to-date toast only when showLatestTip is set.
		if (version.optInt("version_code") > versionCode) {
			new AlertDialog.Builder(activity).setTitle(R.string.update_title).setMessage(version.optString("content"))
					.setCancelable(false)
					.setPositiveButton(R.string.update_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							download(version.optString("url"));
						}
					}).setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining a forced update sends message 7; declining an optional one
							// only closes the dialog.
							if (version.optBoolean("force")) {
								handler.sendEmptyMessage(7);
							}
						}
					}).show();
		} else if (showLatestTip) {
			new Toaster().show(activity, R.string.update_latest);
		}
	}

	private void download(final String url) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(activity.getString(R.string.update_downloading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The download always writes to update.apk in the app's external cache directory.
		apkFile = new File(activity.getExternalCacheDir(), "update.apk");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					int length = connection.getContentLength();
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int total = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						total += n;
						// Example: 4096 of 8192 bytes gives 50, and an unknown length of -1 keeps
						// progress at 0; each chunk posts message 2.
						progress = length > 0 ? total * 100 / length : 0;
						handler.sendEmptyMessage(2);
					}
					out.close();
					in.close();
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed download closes the dialog and starts no installer.
					progressDialog.dismiss();
				}
			}
		}.start();
	}

	void onDownloadProgress() {
		progressDialog.setProgress(progress);
	}

	void onDownloadFinished() {
		progressDialog.dismiss();
		Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		activity.startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	static class UpdateHandler extends Handler
	{

		final UpdateUtils  utils;

		UpdateHandler(final UpdateUtils  utils)
		{
			super();
			this.utils = utils;
		}

		public void handleMessage(final Message message)
		{
			// Message codes are 1 for a finished check, 2 for progress, 3 for a finished download
			// and 7 for a forced exit; any other code is ignored.
			switch (message.what)
			{
				default:
					return;
				case 2:
					utils.onDownloadProgress();
					return;
				case 3:
					utils.onDownloadFinished();
					return;
				case 1:
					utils.onCheckFinished();
					return;
				case 7:
					// Reached only after the user declined a forced update; the current screen is
					// finished first.
					UpdateUtils.activity.finish();
					// Return to the main activity, telling it to exit
					if (UpdateUtils.activity.getClass() != AppLibContexts
							.getInstance().getMainActivityClass())
					{
						final Intent intent = new Intent(UpdateUtils.activity,
								AppLibContexts.getInstance().getMainActivityClass());
						// The running main activity is reused and receives the "exit" extra through
						// onNewIntent.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("exit",
								true);
						UpdateUtils.activity.startActivity(intent);
						return;
					}
				break;
			}
			return;
		}
	}
}

/*
 * On a worker thread, reads a photo file and posts its bytes as image/jpeg to the uploadImage API.
 * It then returns to the UI thread to stop the loading dialog and, if an image_url came back,
 * passes it with the callback name to WapLinkMainActivity. setParams must be called before start,
 * and the activity must be a WapLinkMainActivity for the cast to hold.
 */
package com.lanbevo.waplink.task;

import android.app.Activity;
import android.os.Message;

import com.lanbevo.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.waplink.activity.WapLinkMainActivity;

import java.io.FileInputStream;

/**
 * Uploads a photo to the server (uploadImage) and hands its URL back to the page.
 */
public class FileUpdateTask {

	private final Activity activity;
	private final OnLoadingDialogListener listener;
	private String filePath;
	private String callbackName;

	public FileUpdateTask(Activity activity, OnLoadingDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public FileUpdateTask setParams(String filePath, String callbackName) {
		this.filePath = filePath;
		this.callbackName = callbackName;
		return this;
	}

	public void start() {
		new Thread() {
			@Override
			public void run() {
				String imageUrl = null;
				// An exception from reading the file, from the request or from getString leaves
				// imageUrl null. The page then gets no answer, but the dialog still stops.
				try {
					byte[] image = RequestBuilder.readAll(new FileInputStream(filePath));
					imageUrl = RequestBuilder.post(activity, "uploadImage", "image/jpeg", image).getString("image_url");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String uploadedUrl = imageUrl;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stops the loading dialog on every path, whether the upload succeeded or
						// failed.
						listener.onLoadStop(Message.obtain());
						if (uploadedUrl != null) {
							((WapLinkMainActivity) activity).sendImageResult(uploadedUrl, callbackName);
						}
					}
				});
			}
		}.start();
	}
}

package com.lanbevo.httpclient.listener;

import android.os.Message;

/**
 * Told by a request when it starts, when its parsed result arrives and when it stops.
 */
public interface OnLoadingDialogListener {

	void onLoadStart();

	void onLoadResult(Object result);

	/**
	 * Always called last; the message's what is 1 on success and 0 on failure.
	 */
	void onLoadStop(Message message);
}

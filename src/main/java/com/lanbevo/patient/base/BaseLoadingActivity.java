package com.lanbevo.patient.base;

/**
 * A screen that loads from the server: each request's result comes to onLoadFinish.
 */
public abstract class BaseLoadingActivity extends BaseActivity {

	@Override
	public void onLoadResult(Object result) {
		// Only successful requests reach here; failures go to the request's handler.
		onLoadFinish(result);
	}

	public abstract void onLoadFinish(Object result);
}

/*
 * Runs a repeating timer on the main looper. On each tick, if HomePictureUtils still holds a home
 * activity that is not finishing, that activity's pictures are fetched again. The next tick is
 * then scheduled home_pic_interval milliseconds later.
 */
package com.lanbevo.patient.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanbevo.patient.lib.R;
import com.lanbevo.patient.utils.HomePictureUtils;

/**
 * Refreshes the home pictures at the interval set in home_pic_interval.
 */
public class HomePicTaskService extends Service {

	private final Handler handler = new Handler();

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			if (HomePictureUtils.activity != null && !HomePictureUtils.activity.isFinishing()) {
				HomePictureUtils.updatePictures(HomePictureUtils.activity);
			}
			// The next tick is scheduled even when no home activity is available, so the timer
			// keeps running.
			schedule();
		}
	};

	public static void startTimer(Context context) {
		context.startService(new Intent(context, HomePicTaskService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		schedule();
		// START_STICKY asks the system to recreate the service if it is killed, which restarts the
		// timer through onStartCommand.
		return START_STICKY;
	}

	private void schedule() {
		// Removing any pending tick first keeps a single timer running even when startTimer is
		// called again.
		handler.removeCallbacks(refresh);
		handler.postDelayed(refresh, getResources().getInteger(R.integer.home_pic_interval));
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(refresh);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

package com.lanbevo.patient.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanbevo.patient.app.AppLibContexts;

/**
 * Routes numeric message codes to the update helper. Codes 1, 2 and 3 map to check finished,
 * download progress and download finished; code 7 closes the current activity; any other code is
 * ignored.
 */
class UpdateUtils$4 extends Handler
{

	final UpdateUtils  utils;

	UpdateUtils$4(final UpdateUtils  paramUpdateUtils)
	{
		super();
		utils = paramUpdateUtils;
	}

	public void handleMessage(final Message message)
	{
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
				UpdateUtils.activity.finish();
				// Return to the main activity, telling it to exit
				if (UpdateUtils.activity.getClass() != AppLibContexts
						.getInstance().getMainActivityClass())
				{
					final Intent intent = new Intent(UpdateUtils.activity,
							AppLibContexts.getInstance().getMainActivityClass());
					// 603979776 is FLAG_ACTIVITY_CLEAR_TOP plus FLAG_ACTIVITY_SINGLE_TOP, so the
					// running main activity is reused and receives the "exit" extra through
					// onNewIntent.
					intent.addFlags(603979776);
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

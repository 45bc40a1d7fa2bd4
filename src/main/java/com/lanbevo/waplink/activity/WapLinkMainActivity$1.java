package com.lanbevo.waplink.activity;

import android.view.View;

/**
 * Makes the header's left button act like the back key.
 */
class WapLinkMainActivity$1 implements View.OnClickListener {
	final WapLinkMainActivity activity;

	WapLinkMainActivity$1(final WapLinkMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBackOrFinish();
	}
}

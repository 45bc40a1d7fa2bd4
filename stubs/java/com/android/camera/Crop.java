// Stand-in for an image-crop library that no registry serves: it starts CropImageActivity, which
// scales the picture down to the maximum size and writes it to the output uri.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {

	/** The request code of a crop; its result comes back to onActivityResult under it. */
	public static final int REQUEST_CROP = 10;

	private final Intent intent = new Intent();

	public Crop(Uri source) {
		intent.setData(source);
	}

	public Crop output(Uri output) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	public Crop withMaxSize(int width, int height) {
		intent.putExtra("max_x", width).putExtra("max_y", height);
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
	}
}

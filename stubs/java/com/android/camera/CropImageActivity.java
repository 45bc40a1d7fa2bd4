// Stand-in for the crop library's screen: it scales the source picture down to fit the maximum
// size, writes it as JPEG to the output uri and finishes with RESULT_OK.
package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap source = BitmapFactory.decodeFile(getIntent().getData().getPath());
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			float scale = Math.min(1f, Math.min(getIntent().getIntExtra("max_x", source.getWidth()) / (float) source.getWidth(),
					getIntent().getIntExtra("max_y", source.getHeight()) / (float) source.getHeight()));
			Bitmap cropped = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
					Math.max(1, Math.round(source.getHeight() * scale)), true);
			FileOutputStream out = new FileOutputStream(output.getPath());
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

package com.lanbevo.waplink.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Writes the bitmap as a JPEG file into the folder and returns the file's path, or null when
	 * it cannot be written.
	 */
	public static String saveBitmap(Bitmap bitmap, String dirPath) {
		File dir = new File(dirPath);
		// mkdirs creates any missing folders. Its result is not checked, since an existing folder
		// also returns false.
		dir.mkdirs();
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

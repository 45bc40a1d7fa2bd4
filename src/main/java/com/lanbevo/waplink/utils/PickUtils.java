package com.lanbevo.waplink.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PickUtils {

	/**
	 * The file behind a gallery uri: a file uri's path, or MediaStore's data column.
	 */
	public static String getPath(Context context, Uri uri) {
		// File uris carry their path directly. Anything else is looked up through the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		try {
			// Null when the query gives no cursor or no rows. The cursor is closed either way.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

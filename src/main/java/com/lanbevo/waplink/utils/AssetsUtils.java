package com.lanbevo.waplink.utils;

import java.io.File;
import java.util.HashMap;

public class AssetsUtils {

	/**
	 * Every file below the folder: its path relative to the folder to its full path.
	 */
	public static HashMap scanFiles(File dir) {
		HashMap files = new HashMap();
		scan(dir, "", files);
		return files;
	}

	private static void scan(File dir, String relativePath, HashMap files) {
		// listFiles is null for a missing folder or a plain file, which yields an empty map.
		File[] children = dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			// Keys start with a slash: dir/a/b.png maps "/a/b.png" to its full path.
			String childPath = relativePath + "/" + children[i].getName();
			if (children[i].isDirectory()) {
				scan(children[i], childPath, files);
			} else {
				files.put(childPath, children[i].getPath());
			}
		}
	}
}

package com.lanbevo.function.utils;

import com.lanbevo.function.model.ListItemFunction;
import com.lanbevo.httpclient.net.RequestBuilder;
import com.ui.rubik.app.AppUIContexts;

import java.util.ArrayList;

import org.json.JSONArray;

public class FunctionUtils {

	/** The data file in the assets that lists the home screen's functions. */
	public static String functionsFile = "functions.json";

	/**
	 * The home screen's functions; empty when the list cannot be read.
	 */
	public static ArrayList<ListItemFunction> getFunctions() {
		// Stays empty if the asset cannot be read; a bad entry stops the loop, but the functions
		// read before it are still returned.
		ArrayList<ListItemFunction> functions = new ArrayList<ListItemFunction>();
		try {
			// Reads the whole asset as UTF-8 text; readAll closes the stream.
			JSONArray array = new JSONArray(new String(
					RequestBuilder.readAll(AppUIContexts.getContext().getAssets().open(functionsFile)), "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				functions.add(new ListItemFunction(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return functions;
	}
}

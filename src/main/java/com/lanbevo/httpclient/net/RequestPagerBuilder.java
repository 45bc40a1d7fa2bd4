package com.lanbevo.httpclient.net;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A RequestBuilder whose answer is a list: parseList builds one item of the given class, through
 * its (JSONObject) constructor, from each object of the array under the key.
 */
public class RequestPagerBuilder extends RequestBuilder {

	public RequestPagerBuilder(Activity activity) {
		super(activity);
	}

	/**
	 * Overridden only to narrow the return type, so parseList stays reachable in a chain.
	 */
	@Override
	public RequestPagerBuilder api(String api) {
		super.api(api);
		return this;
	}

	@Override
	public RequestPagerBuilder param(String key, String value) {
		super.param(key, value);
		return this;
	}

	@Override
	public RequestPagerBuilder configure() {
		super.configure();
		return this;
	}

	/**
	 * itemClass needs a public constructor taking a JSONObject. Items keep the array's order; a
	 * missing key gives an empty list, and one bad item fails the whole request.
	 */
	public RequestPagerBuilder parseList(final String key, final Class itemClass) {
		parse = new RequestParse() {
			@Override
			public Object parse(JSONObject json) {
				ArrayList list = new ArrayList();
				JSONArray array = json.optJSONArray(key);
				try {
					for (int i = 0; array != null && i < array.length(); i++) {
						list.add(itemClass.getConstructor(JSONObject.class).newInstance(array.getJSONObject(i)));
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return list;
			}
		};
		return this;
	}
}

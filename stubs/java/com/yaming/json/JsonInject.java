// Stand-in for a JSON injection library that no registry serves: inject runs the target class's
// generated $$JsonBuilder.
package com.yaming.json;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class JsonInject {

	/**
	 * Finds a key's value in the JSON; null when it is missing or JSON null.
	 */
	public static class Finder {
		public Object find(JSONObject source, String key) {
			Object value = source.opt(key);
			return value == JSONObject.NULL ? null : value;
		}
	}

	private static final Finder FINDER = new Finder();

	public static void inject(Object target, JSONObject source) {
		try {
			Class builder = Class.forName(target.getClass().getName() + "$$JsonBuilder", true, target.getClass().getClassLoader());
			Method inject = builder.getMethod("inject", Finder.class, target.getClass(), JSONObject.class);
			inject.invoke(null, FINDER, target, source);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot inject " + target.getClass().getName(), e);
		}
	}
}

package com.lanbevo.waplink.a;

import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Saves and restores a screen's state through its generated $$Icicle class; a class without one
 * is left alone.
 */
public class WapLinkBI {

	public static void restoreInstanceState(Object target, Bundle savedState) {
		callIcicle("restoreInstanceState", target, savedState);
	}

	public static void saveInstanceState(Object target, Bundle outState) {
		callIcicle("saveInstanceState", target, outState);
	}

	private static void callIcicle(String methodName, Object target, Bundle bundle) {
		Class targetClass = target.getClass();
		try {
			// The helper is looked up by the target's runtime class and loaded with that class's
			// loader. A subclass without its own $$Icicle therefore falls to the
			// ClassNotFoundException branch.
			Class icicle = Class.forName(targetClass.getName() + "$$Icicle", true, targetClass.getClassLoader());
			Method method = icicle.getDeclaredMethod(methodName, targetClass, Bundle.class);
			method.setAccessible(true);
			// The helper method is static, taking (target, Bundle), so it is invoked with a null
			// receiver.
			method.invoke(null, target, bundle);
		} catch (ClassNotFoundException e) {
			// No saved state for this class.
		} catch (Exception e) {
			// Any other failure, such as a missing method, surfaces as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}

package com.lanbevo.waplink.a;

/**
 * A screen that can receive messages while it is in the foreground.
 */
public interface AppWapLinkContext$ActivityMessageLife {

	int getActivityType();

	void onActivityMessage();
}

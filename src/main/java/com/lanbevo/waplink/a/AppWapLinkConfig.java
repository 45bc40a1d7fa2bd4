package com.lanbevo.waplink.a;

/**
 * Settings of the web link screens; the application sets the folders at start.
 */
public class AppWapLinkConfig {

	/** The folder of local skin files, answered in place of the resource host. */
	public static String resourcePath;

	/** The folder for cached files such as cropped photos. */
	public static String cachePath;

	/**
	 * The type number of the main web screen. LOGOUT_LISTENER_TYPE takes the same value.
	 */
	public static final int MAIN_ACTIVITY_TYPE = 1;

	/** The web screen is the screen that receives the logout dialog's message. */
	public static final int LOGOUT_LISTENER_TYPE = MAIN_ACTIVITY_TYPE;
}

/*
 * Holds process-wide static state shared by the app and the web link screens: the app id, the open
 * id, a ready flag and the screen currently in the foreground. UserUtils writes the open id and
 * ready flag, WXPayEntryActivity reads the app id, and WapLinkMainActivity sets the current life
 * on resume and clears it on pause.
 */
package com.lanbevo.waplink.a;

public class AppWapLinkContext
{
	private static Class activityClass;
	private static String appId;
	private static String openId;
	private static boolean isReady;
	private static ActivityMessageLife currentLife;
	
	public static void setActivityClass(Class activityClass)
	{
    AppWapLinkContext.activityClass = activityClass;
  }

	public static Class getActivityClass()
	{
    return activityClass;
  }

	public static void setOpenId(String openId)
	{
    AppWapLinkContext.openId = openId;
  }

	public static String getOpenId()
	{
    return openId;
  }

	/**
	 * A null argument throws NullPointerException on unboxing; until the first call the flag is
	 * false.
	 */
	public static void setReady(Boolean isReady)
	{
    AppWapLinkContext.isReady = isReady;
  }

	public static Boolean isReady()
	{
    return isReady;
  }

	public static String getAppId()
	{
		return appId;
	}

	public static void setAppId(String appId)
	{
		AppWapLinkContext.appId = appId;
	}

	public static ActivityMessageLife getCurrentLife()
	{
		return currentLife;
	}

	public static void setCurrentLife(ActivityMessageLife currentLife)
	{
	    AppWapLinkContext.currentLife = currentLife;
	}	

	public static void clearCurrentLife() {

		currentLife = null;
	}

	/**
	 * A screen that can receive messages while it is in the foreground.
	 */
	public interface ActivityMessageLife {

		int getActivityType();

		void onActivityMessage();
	}
}

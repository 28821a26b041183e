/*
 * Looks up resource ids by type and name in the package of the activity given to init, so init
 * must run before any getter.
 */
package com.pellazo.publicFunc;

import android.app.Activity;

public abstract class ResourceHelper {
	private static Activity activity;
	private static String packageName = "";
	public static void init(Activity activity1){
		activity = activity1;
		packageName = activity.getPackageName();
	}
	
	public static int getDrawableId(String name)
	{
		return findResourceId("drawable",name);
	}
	
	public static int getViewId(String name)
	{
		return findResourceId("id",name);
	}
	
	public static int getLayoutId(String name)
	{
		return findResourceId("layout",name);
	}
	
	/**
	 * Resources.getIdentifier returns 0 when no resource of that type and name exists, and callers
	 * get that 0 unchanged.
	 */
	private static int findResourceId(String type, String name) {
		return activity.getResources().getIdentifier(name, type, packageName);
	}

	public static int getStyleId(String name) {
		return findResourceId("style", name);
	}
	
	
}

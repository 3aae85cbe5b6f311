/*
 * Two process-wide static lists of Activity references that any code may change, with entries kept
 * until something removes them.
 */
package com.galrinor.fbb.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityList {

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static List<Activity> activityListone =new ArrayList<Activity>();
}

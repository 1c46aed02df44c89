// Stand-in for Umeng's analytics SDK, which no registry serves: the calls the app makes, doing nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Both calls do nothing here, whereas Umeng's SDK uses them to record and time the app's sessions.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

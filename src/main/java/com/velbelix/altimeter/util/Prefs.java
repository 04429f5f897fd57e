/*
 * Int accessors over the app's default SharedPreferences, shared by every settings key.
 */
package com.velbelix.altimeter.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {
	public static void putInt(Context context, String key, int value) {
		// apply() updates memory at once and writes to disk in the background.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}
}

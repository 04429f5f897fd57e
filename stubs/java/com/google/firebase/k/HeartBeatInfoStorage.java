// Stand-in for Firebase's heartbeat storage: it remembers in shared preferences when each
// heartbeat was last sent, and a heartbeat is due at most once a day.
package com.google.firebase.k;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartBeatInfoStorage {
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	private static HeartBeatInfoStorage instance;

	private final SharedPreferences preferences;

	private HeartBeatInfoStorage(Context context) {
		preferences = context.getSharedPreferences("heartbeat.storage", Context.MODE_PRIVATE);
	}

	public static synchronized HeartBeatInfoStorage getInstance(Context context) {
		if(instance == null) instance = new HeartBeatInfoStorage(context.getApplicationContext());
		return instance;
	}

	/** True when the SDK's heartbeat is due at millis, which is then recorded as sent. */
	public synchronized boolean shouldSendSdkHeartBeat(String sdk, long millis) {
		return due("sdk." + sdk, millis);
	}

	/** True when the global heartbeat is due at millis, which is then recorded as sent. */
	public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
		return due("global", millis);
	}

	private boolean due(String key, long millis) {
		if(preferences.contains(key) && millis - preferences.getLong(key, 0) < DAY_MILLIS) return false;
		preferences.edit().putLong(key, millis).apply();
		return true;
	}
}

// Stand-in for Firebase's heartbeat info: which heartbeat is due for an SDK.
package com.google.firebase.k;

public interface HeartBeatInfo {
	enum HeartBeat {
		NONE,
		SDK,
		GLOBAL,
		COMBINED
	}

	HeartBeat getHeartBeatCode(String sdk);
}

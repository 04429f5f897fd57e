// Stand-in for Firebase's heartbeat info: which heartbeat is due for an SDK.
package com.google.firebase.k;

public interface f {
	enum a_2 {
		NONE,
		SDK,
		GLOBAL,
		COMBINED
	}

	a_2 a(String sdk);
}

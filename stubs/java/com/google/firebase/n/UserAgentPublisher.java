// Stand-in for Firebase's user agent component.
package com.google.firebase.n;

public interface UserAgentPublisher {
	String getUserAgent();
}

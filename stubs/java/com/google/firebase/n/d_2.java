// Stand-in for Firebase's global library version registrar: a library registers by adding its
// version to the live set that b() gives.
package com.google.firebase.n;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class d_2 {
	private static final d_2 instance = new d_2();

	private final Set<f> versions = new CopyOnWriteArraySet<>();

	public static d_2 a() {
		return instance;
	}

	public Set<f> b() {
		return versions;
	}
}

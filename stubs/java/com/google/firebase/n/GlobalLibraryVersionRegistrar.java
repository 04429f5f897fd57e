// Stand-in for Firebase's global library version registrar: a library registers by adding its
// version to the live set that getRegisteredVersions() gives.
package com.google.firebase.n;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GlobalLibraryVersionRegistrar {
	private static final GlobalLibraryVersionRegistrar instance = new GlobalLibraryVersionRegistrar();

	private final Set<LibraryVersion> versions = new CopyOnWriteArraySet<>();

	public static GlobalLibraryVersionRegistrar getInstance() {
		return instance;
	}

	/**
	 * Returns the live, modifiable set, unlike Firebase, whose set is read-only.
	 */
	public Set<LibraryVersion> getRegisteredVersions() {
		return versions;
	}
}

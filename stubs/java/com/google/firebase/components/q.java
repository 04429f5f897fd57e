// Stand-in for the Firebase component runtime's dependency: one required instance, or a set.
package com.google.firebase.components;

public class q {
	final Class<?> type;
	final boolean set;

	private q(Class<?> type, boolean set) {
		this.type = type;
		this.set = set;
	}

	public static q i(Class<?> type) {
		return new q(type, false);
	}

	public static q j(Class<?> type) {
		return new q(type, true);
	}
}

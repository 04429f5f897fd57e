// Stand-in for the Firebase component runtime's lazy provider: it asks its source once.
package com.google.firebase.components;

import com.google.firebase.l.b_2;

public class t<T> implements b_2<T> {
	private b_2<T> source;
	private T value;

	public t(b_2<T> source) {
		this.source = source;
	}

	@Override
	public synchronized T get() {
		if(source != null) {
			value = source.get();
			source = null;
		}
		return value;
	}
}

// Stand-in for the Firebase component runtime's provider type.
package com.google.firebase.l;

public interface b_2<T> {
	T get();
}

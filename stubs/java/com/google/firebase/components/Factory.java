// Stand-in for the Firebase component runtime's factory type.
package com.google.firebase.components;

public interface Factory<T> {
	T create(Container container);
}

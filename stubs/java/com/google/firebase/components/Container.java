// Stand-in for the Firebase component runtime's container, which a component's factory reads its
// dependencies from: a(type) one instance, b(type) every member of a set.
package com.google.firebase.components;

import java.util.Set;

public interface Container {
	<T> T a(Class<T> type);

	<T> Set<T> b(Class<T> type);
}

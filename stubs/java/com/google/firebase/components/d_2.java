// Stand-in for the Firebase component runtime's component: the type it provides, whether it is one
// member of a set of that type, its dependencies and its factory.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public class d_2<T> {
	final Class<? super T> type;
	final boolean setMember;
	final List<q> dependencies;
	final Factory<T> factory;

	private d_2(b_2<T> builder) {
		type = builder.type;
		setMember = builder.setMember;
		dependencies = builder.dependencies;
		factory = builder.factory;
	}

	public static <T> b_2<T> a(Class<T> type) {
		return new b_2<>(type, false);
	}

	public static <T> b_2<T> h(Class<T> type) {
		return new b_2<>(type, true);
	}

	public static <T> d_2<T> g(T value, Class<T> type) {
		return h(type).e(container -> value).c();
	}

	public static class b_2<T> {
		private final Class<? super T> type;
		private final boolean setMember;
		private final List<q> dependencies = new ArrayList<>();
		private Factory<T> factory;

		b_2(Class<? super T> type, boolean setMember) {
			this.type = type;
			this.setMember = setMember;
		}

		public b_2<T> b(q dependency) {
			dependencies.add(dependency);
			return this;
		}

		public b_2<T> e(Factory<T> factory) {
			this.factory = factory;
			return this;
		}

		public d_2<T> c() {
			return new d_2<>(this);
		}
	}
}

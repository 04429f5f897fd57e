// Stand-in for the Firebase component runtime: it answers the Context and builds each component
// with its factory when it is asked for, one instance of each, the members of a set each time.
package com.google.firebase.components;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentRuntime implements Container {
	private final Context context;
	private final List<d_2<?>> components;
	private final Map<Class<?>, Object> instances = new HashMap<>();

	public ComponentRuntime(Context context, List<d_2<?>> components) {
		this.context = context;
		this.components = components;
	}

	@Override
	public synchronized <T> T a(Class<T> type) {
		if(type == Context.class) return type.cast(context);
		if(!instances.containsKey(type)) {
			for(d_2<?> component : components) {
				if(component.type == type && !component.setMember) instances.put(type, component.factory.create(this));
			}
		}
		return type.cast(instances.get(type));
	}

	@Override
	public <T> Set<T> b(Class<T> type) {
		Set<T> members = new LinkedHashSet<>();
		for(d_2<?> component : components) {
			if(component.type == type && component.setMember) members.add(type.cast(component.factory.create(this)));
		}
		return members;
	}
}

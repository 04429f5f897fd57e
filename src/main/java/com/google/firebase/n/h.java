/*
 * Registers LibraryVersion entries into the container's set, which c_2 collects. create fixes the
 * version immediately, while fromContext computes it from the Context when the container builds
 * the component.
 */
package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h {

    public interface VersionExtractor<T> {
        String extract(T t);
    }

    public static Component<?> create(String libraryName, String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    public static Component<?> fromContext(String libraryName, VersionExtractor<Context> extractor) {
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        // The extractor runs when the container creates this component, not when fromContext is
        // called.
        builder.factory(container -> LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class))));
        return builder.build();
    }
}

/*
 * Builds a user-agent string from the library versions that the component container gathers, plus
 * whatever versions a process-wide registrar holds at the time of each call. The container part is
 * formatted once, in the constructor. The registrar part is formatted again on every getUserAgent
 * call, so versions registered after construction still appear.
 */
package com.google.firebase.n;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements UserAgentPublisher {
    private final GlobalLibraryVersionRegistrar globalRegistrar;
    private final String userAgent;

    c_2(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar globalRegistrar) {
        // Formatted eagerly because the injected set is not read again after construction.
        this.userAgent = toUserAgent(libraryVersions);
        this.globalRegistrar = globalRegistrar;
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new c_2(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    /**
     * Joins each entry as "name/version" with single spaces between entries and no trailing space.
     * An empty set gives an empty string.
     */
    private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraryVersions.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // Example: container set {a/1, b/2} with registrar {c/3} gives "a/1 b/2 c/3", and with an
        // empty registrar it gives "a/1 b/2".
        if (globalRegistrar.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + " " + toUserAgent(globalRegistrar.getRegisteredVersions());
    }
}

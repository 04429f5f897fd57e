/*
 * Prints rather than asserts what a ComponentRuntime reports, so the combined behavior can be seen
 * under Robolectric. The global registrar entry is added before any query and is never cleared.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.k.HeartBeatInfo;
import com.google.firebase.k.d_2;
import com.google.firebase.n.GlobalLibraryVersionRegistrar;
import com.google.firebase.n.LibraryVersion;
import com.google.firebase.n.UserAgentPublisher;
import com.google.firebase.n.c_2;
import com.google.firebase.n.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The component runtime's part: registers the three component classes, prints the user agent and
 * asks twice whether a heartbeat is due. Run by the README's command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseExample {
	@Test
	public void run() {
		// Added before the user agent is read, so the printed agent ends with this global entry.
		GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(LibraryVersion.create("fire-global", "1.0"));
		ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
			Component.of(RuntimeEnvironment.getApplication(), Context.class),
			d_2.component(), c_2.component(),
			h.create("fire-core", "19.3.0"), h.create("fire-android", "35"),
			h.fromContext("fire-app", context -> context.getPackageName().replace('.', '-')));
		System.out.println("user agent: " + runtime.get(UserAgentPublisher.class).getUserAgent());
		// Asked twice in a row. The first call records the heartbeat, so, by the behavior the
		// component tests assert, the second sees it already recorded.
		System.out.println("heartbeat: " + runtime.get(HeartBeatInfo.class).getHeartBeatCode("fire-core"));
		System.out.println("heartbeat: " + runtime.get(HeartBeatInfo.class).getHeartBeatCode("fire-core"));
	}
}

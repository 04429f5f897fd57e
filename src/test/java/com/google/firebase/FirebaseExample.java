package com.google.firebase;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.k.f;
import com.google.firebase.n.c_2;
import com.google.firebase.n.d_2;
import com.google.firebase.n.h;
import com.google.firebase.n.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The component runtime's part: registers the three component classes, prints the user agent and
 * asks twice whether a heartbeat is due. Run by the README's command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseExample {
	@Test
	public void run() {
		d_2.a().b().add(com.google.firebase.n.f.a("fire-global", "1.0"));
		ComponentRuntime runtime = new ComponentRuntime(RuntimeEnvironment.getApplication(), Arrays.asList(
			com.google.firebase.k.d_2.b(), c_2.b(), h.a("fire-core", "19.3.0"), h.a("fire-android", "35"),
			h.b("fire-app", context -> context.getPackageName().replace('.', '-'))));
		System.out.println("user agent: " + runtime.a(i.class).a());
		System.out.println("heartbeat: " + runtime.a(f.class).a("fire-core"));
		System.out.println("heartbeat: " + runtime.a(f.class).a("fire-core"));
	}
}

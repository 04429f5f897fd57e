package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.k.f;
import com.google.firebase.k.g;
import com.google.firebase.n.c_2;
import com.google.firebase.n.d_2;
import com.google.firebase.n.h;
import com.google.firebase.n.i;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshStorage() {
		ReflectionHelpers.setStaticField(g.class, "instance", null);
	}

	@After
	public void emptyRegistrar() {
		d_2.a().b().clear();
	}

	private ComponentRuntime runtime(com.google.firebase.components.d_2<?>... components) {
		return new ComponentRuntime(context, Arrays.asList(components));
	}

	@Test
	public void heartbeatIsCombinedOnceThenNone() {
		f heartbeat = runtime(com.google.firebase.k.d_2.b()).a(f.class);
		assertEquals(f.a_2.COMBINED, heartbeat.a("fire-core"));
		assertEquals(f.a_2.NONE, heartbeat.a("fire-core"));
	}

	@Test
	public void heartbeatAnswersGlobalAndSdkAlone() {
		g.a(context).d("fire-auth", System.currentTimeMillis());
		f heartbeat = runtime(com.google.firebase.k.d_2.b()).a(f.class);
		assertEquals(f.a_2.GLOBAL, heartbeat.a("fire-auth"));
		assertEquals(f.a_2.SDK, heartbeat.a("fire-db"));
		assertEquals(f.a_2.NONE, heartbeat.a("fire-db"));
	}

	@Test
	public void heartbeatIsDueOnceADay() {
		long day = 24 * 60 * 60 * 1000L;
		g storage = g.a(context);
		assertTrue(storage.d("fire-core", 1000));
		assertFalse(storage.d("fire-core", 1000 + day - 1));
		assertTrue(storage.c(1000 + day - 1));
		assertTrue(storage.d("fire-core", 1000 + day));
		assertFalse(storage.c(1000 + 2 * day - 2));
	}

	@Test
	public void userAgentJoinsVersionsAndTheGlobalRegistrar() {
		ComponentRuntime runtime = runtime(c_2.b(), h.a("fire-core", "19.3.0"), h.a("fire-db", "1.2"));
		d_2.a().b().add(com.google.firebase.n.f.a("fire-global", "2.0"));
		assertEquals("fire-core/19.3.0 fire-db/1.2 fire-global/2.0", runtime.a(i.class).a());
		d_2.a().b().clear();
		assertEquals("fire-core/19.3.0 fire-db/1.2", runtime.a(i.class).a());
		assertEquals("", runtime(c_2.b()).a(i.class).a());
	}

	@Test
	public void libraryVersionsAreFixedOrReadFromTheContext() {
		ComponentRuntime runtime = runtime(h.a("fire-core", "19.3.0"), h.b("fire-app", Context::getPackageName));
		assertEquals("fire-core/19.3.0 fire-app/com.velbelix.altimeter", runtime.b(com.google.firebase.n.f.class).stream()
			.map(v -> v.b() + "/" + v.c()).collect(Collectors.joining(" ")));
	}
}

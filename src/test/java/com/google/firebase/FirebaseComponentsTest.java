/*
 * Robolectric tests that build a ComponentRuntime from a few component registrations plus the
 * application Context, then check the heartbeat and user-agent answers. HeartBeatInfoStorage is a
 * static singleton and GlobalLibraryVersionRegistrar holds a global list. Each test therefore
 * starts by dropping the storage instance and ends by emptying the registrar, so results don't
 * depend on test order.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.k.HeartBeatInfo;
import com.google.firebase.k.HeartBeatInfoStorage;
import com.google.firebase.k.d_2;
import com.google.firebase.n.GlobalLibraryVersionRegistrar;
import com.google.firebase.n.LibraryVersion;
import com.google.firebase.n.UserAgentPublisher;
import com.google.firebase.n.c_2;
import com.google.firebase.n.h;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshStorage() {
		// Nulling the static field makes getInstance build a new storage object for each test.
		ReflectionHelpers.setStaticField(HeartBeatInfoStorage.class, "instance", null);
	}

	@After
	public void emptyRegistrar() {
		GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
	}

	private ComponentRuntime runtime(Component<?>... components) {
		List<Component<?>> all = new ArrayList<>(Arrays.asList(components));
		all.add(Component.of(context, Context.class));
		// Runnable::run makes the runtime's executor run tasks inline on the test thread; every
		// runtime also gets the Context.
		return new ComponentRuntime(Runnable::run, Collections.emptyList(), all.toArray(new Component<?>[0]));
	}

	@Test
	public void heartbeatIsCombinedOnceThenNone() {
		HeartBeatInfo heartbeat = runtime(d_2.component()).get(HeartBeatInfo.class);
		// The first query reports COMBINED and an immediate second one reports NONE, so asking
		// uses up a due heartbeat.
		assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-core"));
		assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-core"));
	}

	@Test
	public void heartbeatAnswersGlobalAndSdkAlone() {
		// fire-auth's SDK beat is marked as sent now, so its first query gets only GLOBAL. That
		// query uses up the global beat, so fire-db then gets SDK, and NONE when asked again.
		HeartBeatInfoStorage.getInstance(context).shouldSendSdkHeartBeat("fire-auth", System.currentTimeMillis());
		HeartBeatInfo heartbeat = runtime(d_2.component()).get(HeartBeatInfo.class);
		assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartbeat.getHeartBeatCode("fire-auth"));
		assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-db"));
		assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-db"));
	}

	@Test
	public void heartbeatIsDueOnceADay() {
		// Milliseconds in a day; a beat is due once a full day has passed since the last send.
		long day = 24 * 60 * 60 * 1000L;
		HeartBeatInfoStorage storage = HeartBeatInfoStorage.getInstance(context);
		assertTrue(storage.shouldSendSdkHeartBeat("fire-core", 1000));
		assertFalse(storage.shouldSendSdkHeartBeat("fire-core", 1000 + day - 1));
		// Global and per-library times are kept apart: the global beat is due although fire-core's
		// was just sent.
		assertTrue(storage.shouldSendGlobalHeartBeat(1000 + day - 1));
		assertTrue(storage.shouldSendSdkHeartBeat("fire-core", 1000 + day));
		// One millisecond short of a day after the global send at 1000 + day - 1, so it is not
		// due.
		assertFalse(storage.shouldSendGlobalHeartBeat(1000 + 2 * day - 2));
	}

	@Test
	public void userAgentJoinsVersionsAndTheGlobalRegistrar() {
		// Each version is written as name/version, separated by spaces, in registration order,
		// followed by the registrar's global entries.
		ComponentRuntime runtime = runtime(c_2.component(), h.create("fire-core", "19.3.0"), h.create("fire-db", "1.2"));
		GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(LibraryVersion.create("fire-global", "2.0"));
		assertEquals("fire-core/19.3.0 fire-db/1.2 fire-global/2.0", runtime.get(UserAgentPublisher.class).getUserAgent());
		// The registrar is read on each call, not captured when the runtime was built.
		GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().clear();
		assertEquals("fire-core/19.3.0 fire-db/1.2", runtime.get(UserAgentPublisher.class).getUserAgent());
		assertEquals("", runtime(c_2.component()).get(UserAgentPublisher.class).getUserAgent());
	}

	@Test
	public void libraryVersionsAreFixedOrReadFromTheContext() {
		// A version can be fixed or computed from the Context; here the package name becomes the
		// version. The assertion relies on setOf keeping registration order.
		ComponentRuntime runtime = runtime(h.create("fire-core", "19.3.0"), h.fromContext("fire-app", Context::getPackageName));
		assertEquals("fire-core/19.3.0 fire-app/com.velbelix.altimeter", runtime.setOf(LibraryVersion.class).stream()
			.map(v -> v.getLibraryName() + "/" + v.getVersion()).collect(Collectors.joining(" ")));
	}
}

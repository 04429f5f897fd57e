/*
 * Tests the splash screen's location-permission flow. The splash asks once for fine and coarse
 * location with request code 100 and does not ask again on a resume while the answer is pending.
 * With both permissions granted, it starts Main exactly one second later in a new, cleared task; a
 * single denial finishes it.
 */
package com.velbelix.altimeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	@Test
	public void asksOnceThenOpensMainAfterOneSecond() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
		assertEquals(100, request.requestCode);
		assertArrayEquals(LOCATION, request.requestedPermissions);
		// Activity.requestPermissions starts the system's permission activity, so the request also
		// shows up among the started activities.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash.get()).getNextStartedActivity().getAction());
		splash.pause().resume();
		// A resume while the answer is still pending must not prompt a second time.
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());

		// Granting in the shadow before the callback means checks made after it find the
		// permissions granted.
		shadowOf(Phone.app()).grantPermissions(LOCATION);
		splash.get().onRequestPermissionsResult(100, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		splash.pause().resume();
		// 999 ms falls just short of the one-second delay, so Main must not have started yet; the
		// next millisecond reaches it.
		ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent main = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// NEW_TASK together with CLEAR_TASK puts Main at the root of a fresh task, so back never
		// leads to the splash.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
	}

	@Test
	public void refusalCloses() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// One denied permission out of the two is enough to close the splash.
		splash.get().onRequestPermissionsResult(100, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertTrue(splash.get().isFinishing());
	}
}

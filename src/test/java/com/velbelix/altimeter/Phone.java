/*
 * Gives the tests a scripted phone around the app. The Geocoder shadow turns any position into one
 * address whose first line is the static place. fix sets place, advances the main looper a second
 * and pushes a GPS Location through the shadowed LocationManager, so each fix geocodes to the name
 * passed with it. startMain resets the app's singletons, walks SplashActivity through the prompt
 * and the grant, builds Main from the intent the splash started, and starts the LocationService
 * that Main asked for, keeping it in service. Both fields are static, so their values carry over
 * between calls within one run.
 */
package com.velbelix.altimeter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.velbelix.altimeter.tracking.Tracker;
import com.velbelix.altimeter.tracking.WeatherFetcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The phone's part, for the start and the tests: it has Play services, answers the location prompt
 * with a grant, starts the services that the app starts, and plays GPS fixes. As the shadow of
 * Geocoder, it is the phone's geocoder, which gives {@link #place} wherever it is asked.
 */
@Implements(Geocoder.class)
public class Phone {
	/**
	 * Read by getFromLocation whenever the app geocodes; null makes it return an empty list. It is
	 * static because fix sets it while Robolectric's shadow instance reads it.
	 */
	static String place;
	/**
	 * Holds the LocationService from the latest startMain that found a started service; when Main
	 * starts none, the previous value stays.
	 */
	static ServiceController<LocationService> service;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		if(place == null) return Collections.emptyList();
		Address address = new Address(Locale.US);
		address.setAddressLine(0, place);
		return Collections.singletonList(address);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * GooglePlayServicesUtil.isGooglePlayServicesAvailable looks for a package with exactly this
	 * name, so registering it makes that check answer SUCCESS.
	 */
	static void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** Launches the app, as a new process, from its splash with the permission granted; returns Main, resumed. */
	static ActivityController<Main> startMain() {
		// Clearing both singletons makes each launch behave like a new process instead of reusing
		// the previous run's Tracker and WeatherFetcher.
		ReflectionHelpers.setStaticField(Tracker.class, "instance", null);
		ReflectionHelpers.setStaticField(WeatherFetcher.class, "instance", null);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Consumes the permission-request intent, so that the later getNextStartedActivity returns
		// the intent for Main.
		shadowOf(splash.get()).getNextStartedActivity(); // the location prompt
		// Granting in the shadow before the callback means permission checks made after it see the
		// permissions as granted.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// 100 must equal the splash's own request code, as SplashActivityTest asserts.
		splash.get().onRequestPermissionsResult(100, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions,
			new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// The pause and resume stand for the system dialog closing. SplashActivityTest shows Main
		// starts a full second after this, which is why the looper is then advanced by one second.
		splash.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Main is built from the intent the splash started, so it receives that intent's flags and
		// extras.
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
		Intent started = shadowOf(main.get()).getNextStartedService();
		// Robolectric only records startService, so the service is built and its onStartCommand
		// run here, with flags 0 and start id 1.
		if(started != null) service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
		return main;
	}

	/**
	 * The time fields are left unset because fix stamps them. The satellite count travels in the
	 * extras under "satellites".
	 */
	static Location location(double latitude, double longitude, double altitude, float speed, float accuracy, int satellites) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(altitude);
		location.setSpeed(speed);
		location.setAccuracy(accuracy);
		Bundle extras = new Bundle();
		extras.putInt("satellites", satellites);
		location.setExtras(extras);
		return location;
	}

	/** Plays a fix through the LocationManager, one second after the last; the geocoder gives placeThere. */
	static void fix(Location location, String placeThere) {
		place = placeThere;
		// Advancing the looper by a second first moves SystemClock on, so each fix's
		// elapsed-realtime stamp is one second after the last. It also runs the work still pending
		// from the previous fix.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager)app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Runs whatever the simulated fix posted, such as the listener callbacks, before
		// returning, without moving the clock further.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// The ten seconds are real time, not looper time, because the condition may wait on other
		// threads. Each pass runs only the tasks already due, and the sleep gives other threads
		// time between passes.
		long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
		while(System.nanoTime() < end) {
			ShadowLooper.idleMainLooper();
			if(condition.getAsBoolean()) return true;
			Thread.sleep(10);
		}
		return false;
	}
}

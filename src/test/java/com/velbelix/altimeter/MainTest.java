/*
 * Robolectric tests that drive the Main activity through a shadowed phone. Each test sets up the
 * phone state it needs, launches Main, feeds GPS fixes and clicks, then reads views, private
 * fields through reflection, and the shared singletons. Tracker, WeatherFetcher and Prefs outlive
 * the activity, so several tests pause, null a singleton's static field and resume to prove that
 * state comes back from saved preferences. Geocoding and weather results are posted to the main
 * looper, so tests wait with Phone.waitFor, or sleep and then idle the looper.
 */
package com.velbelix.altimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.velbelix.altimeter.tracking.Tracker;
import com.velbelix.altimeter.tracking.WeatherFetcher;
import com.velbelix.altimeter.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class MainTest {
	private ActivityController<Main> controller;
	private Main main;
	/**
	 * Only the weather test starts a server; stopServer shuts it down after each test.
	 */
	private WeatherServer server;

	/** The phone has Play services and a last GPS fix at Chamonix. */
	private void start() {
		Phone.installPlayServices();
		// The arguments read as latitude, longitude, altitude in m, speed in m/s, accuracy in m
		// and satellites, as fixUpdatesTheLiveReadout's assertions bear out; the tests pass null
		// as the second argument when no place name is wanted.
		Phone.fix(Phone.location(45.9237, 6.8694, 1000, 0, 5, 8), null);
		launch();
	}

	private void launch() {
		controller = Phone.startMain();
		main = controller.get();
	}

	@After
	public void stopServer() {
		if(server != null) server.stop();
	}

	private String text(int id) {
		return ((TextView)main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Runs posted work before the caller reads any view.
		ShadowLooper.idleMainLooper();
	}

	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private GoogleMap map() {
		return getField(main.getFragmentManager().findFragmentById(R.id.map), "map");
	}

	private static double lat(Object hasPosition) {
		return ((LatLng)getField(hasPosition, "position")).latitude;
	}

	private void fix(double latitude, double altitude) {
		// Speed 1 m/s, accuracy 5 m, 8 satellites; only the latitude and altitude vary.
		Phone.fix(Phone.location(latitude, 6.8694, altitude, 1, 5, 8), null);
	}

	@Test
	public void fixUpdatesTheLiveReadout() {
		start();
		// 1035.7 m is shown as 1035, so the display drops the fraction; 2.5 m/s times 3.6 gives 9
		// km/h.
		Location location = Phone.location(45.9237, 6.8694, 1035.7, 2.5f, 5, 9);
		location.setBearing(95);
		Phone.fix(location, null);
		assertEquals("1035", text(R.id.altitude));
		assertEquals("M", text(R.id.altitude_unit));
		assertEquals("9", text(R.id.speed));
		assertEquals("KM/H", text(R.id.speed_unit));
		assertEquals("ACCUR +/- 5 M", text(R.id.accuracyTextView));
		assertEquals("1035", text(R.id.minAltTextView));
		assertEquals("1035", text(R.id.maxAltTextView));
		assertEquals("95\u00B0E", text(R.id.bearing));
		// Decimal coordinates are printed with six places.
		assertEquals("45.923700", text(R.id.latitude));
		assertEquals("6.869400", text(R.id.longitude));
		// The satellite count reaches Tracker's private field unchanged.
		assertEquals(9, (int)getField(Tracker.getInstance(), "satellites"));
		assertTrue(Tracker.getInstance().isRunning());
		assertEquals(45.9237, lat(getField(main, "currentMarker")), 0);
	}

	@Test
	public void minMaxAltitudeKeepTheExtremesOfFixesWithAccuracy() {
		start();
		fix(45.9, 1200);
		fix(45.9, 1000);
		fix(45.9, 1100);
		Location noAltitude = Phone.location(45.9, 6.8, 0, 1, 5, 8);
		noAltitude.removeAltitude();
		Phone.fix(noAltitude, null);
		assertEquals("0", text(R.id.altitude));
		// 5000 m without accuracy must not reach the maximum; the readout shows 0 and running
		// turns off.
		Location noAccuracy = Phone.location(45.9, 6.8, 5000, 1, 5, 8);
		noAccuracy.removeAccuracy();
		Phone.fix(noAccuracy, null);
		assertEquals("0", text(R.id.altitude));
		assertFalse(Tracker.getInstance().isRunning());
		// Only 1200, 1000 and 1100 count, giving min 1000 and max 1200.
		assertEquals("1000", text(R.id.minAltTextView));
		assertEquals("1200", text(R.id.maxAltTextView));
	}

	@Test
	public void placeNameComesFromTheGeocoder() throws Exception {
		start();
		Phone.fix(Phone.location(45.9237, 6.8694, 1000, 0, 5, 8), "Chamonix-Mont-Blanc");
		// Geocoding runs on AddressResolver's thread and posts back, so the text is polled.
		assertTrue(Phone.waitFor(() -> text(R.id.placeTextView).equals("Chamonix-Mont-Blanc")));
		// No place name this time. After the lookup has had time to run and posted work has been
		// drained, the old name must remain, because an empty result delivers nothing.
		Phone.fix(Phone.location(0, 0, 0, 0, 5, 8), null);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals("Chamonix-Mont-Blanc", text(R.id.placeTextView));
	}

	@Test
	public void temperatureOfEachPlaceInBothUnitsAndCached() throws Exception {
		// A local WeatherServer fed from stubs/weather.csv; its URL reaches WeatherFetcher through
		// the weather.url property, which is read on each fetch.
		server = new WeatherServer(Path.of("stubs/weather.csv"));
		System.setProperty("weather.url", server.url());
		start();
		fix(45.9237, 1000);
		assertTrue(Phone.waitFor(() -> text(R.id.temperatureTextView).equals("4.5")));
		click(R.id.metricButton);
		// 4.5 °C shows as 40.1 °F once the toggle switches to imperial.
		assertEquals("40.1", text(R.id.temperatureTextView));
		Phone.fix(Phone.location(46.0207, 7.7491, 1600, 0, 5, 8), null);
		// A new position triggers a new fetch, and the display is still in °F.
		assertTrue(Phone.waitFor(() -> text(R.id.temperatureTextView).equals("28.4")));

		// With the server stopped the call fails, and the last value must stay.
		server.stop();
		Phone.fix(Phone.location(39.7392, -104.9903, 1600, 0, 5, 8), null);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals("28.4", text(R.id.temperatureTextView));

		controller.pause();
		// Dropping the WeatherFetcher instance proves the reading comes from the cache: 28.4 °F is
		// -2.0 °C, saved as -20 tenths and shown the same after resume.
		ReflectionHelpers.setStaticField(WeatherFetcher.class, "instance", null);
		controller.resume();
		assertEquals("28.4", text(R.id.temperatureTextView));
	}

	@Test
	public void unitToggleChangesEveryLabelAndSurvivesPause() {
		start();
		Phone.fix(Phone.location(45.9237, 6.8694, 1035.7, 2.5f, 5, 9), null);
		String metricScale = text(R.id.scaleTextView);
		click(R.id.metricButton);
		// 1035.7 / 0.3048 ≈ 3397.97 ft shows as 3397; 2.5 m/s ≈ 5.59 mph shows as 5; 5 m ≈ 16.4 ft
		// shows as 16.
		assertEquals("3397", text(R.id.altitude));
		assertEquals("FT", text(R.id.altitude_unit));
		assertEquals("FT", text(R.id.maxAltUnit));
		assertEquals("5", text(R.id.speed));
		assertEquals("MPH", text(R.id.speed_unit));
		assertEquals("ACCUR +/- 16 FT", text(R.id.accuracyTextView));
		assertEquals(R.drawable.selector_imperial_button, resId(main.findViewById(R.id.metricButton).getBackground()));
		assertEquals(R.drawable.txt_fahrenheit, resId(((ImageView)main.findViewById(R.id.temperatureUnitImageView)).getDrawable()));
		// Taken before the toggle, so this is the metric scale at zoom 16.
		assertEquals("0.13 km", metricScale);
		// Moving the camera refreshes the scale label, now in imperial units.
		map().moveCamera(CameraUpdateFactory.newLatLngZoom(map().getCameraPosition().target, 16));
		assertEquals("0.08 mi", text(R.id.scaleTextView));

		controller.pause();
		// Nulling Tracker's instance checks that the unit is reloaded from saved settings rather
		// than kept in memory.
		ReflectionHelpers.setStaticField(Tracker.class, "instance", null);
		controller.resume();
		assertEquals("FT", text(R.id.altitude_unit));
		click(R.id.metricButton);
		assertEquals("M", text(R.id.altitude_unit));
		assertEquals(R.drawable.selector_metric_button, resId(main.findViewById(R.id.metricButton).getBackground()));
	}

	@Test
	public void trackingDrawsTheRouteAndKeepsTheServiceOnlyWhileTracking() {
		start();
		// Tracking is switched on before the fixes, so both fixes join the route.
		click(R.id.trackingButton);
		assertEquals(R.drawable.tracking_on, resId(((ImageView)main.findViewById(R.id.trackingButton)).getDrawable()));
		fix(45.90, 1000);
		fix(45.91, 1010);
		// Two fixes give two route points, with the start and end markers on the first and last;
		// the current-position marker is hidden while tracking.
		List<LatLng> points = getField(getField(main, "routeLine"), "points");
		assertEquals(2, points.size());
		assertEquals(45.90, lat(getField(main, "startMarker")), 0);
		assertEquals(45.91, lat(getField(main, "endMarker")), 0);
		assertFalse(getField(getField(main, "currentMarker"), "visible"));
		assertEquals(45.91, map().getCameraPosition().target.latitude, 0);

		// Phone.service holds the running LocationService; its foreground notification's channel
		// and id are checked below.
		Notification notification = shadowOf(Phone.service.get()).getLastForegroundNotification();
		assertEquals("36632", notification.getChannelId());
		assertEquals(36631, shadowOf(Phone.service.get()).getLastForegroundNotificationId());
		assertEquals("Tracking channel", ((NotificationManager)main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("36632").getName());
		// While tracking, pausing must not stop the service.
		controller.pause();
		assertNull(shadowOf(main).getNextStoppedService());
		controller.resume();
		click(R.id.trackingButton);
		assertEquals(R.drawable.tracking_off, resId(((ImageView)main.findViewById(R.id.trackingButton)).getDrawable()));
		// Once tracking is off, pausing stops LocationService.
		controller.pause();
		assertEquals(LocationService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void resetClearsTheRouteAndStatistics() {
		start();
		click(R.id.trackingButton);
		fix(45.90, 1000);
		fix(45.91, 1200);
		Polyline line = getField(main, "routeLine");
		Marker startMarker = getField(main, "startMarker");
		// Reset removes the drawn line and the markers from the map, as well as clearing Tracker's
		// route.
		click(R.id.reset);
		assertTrue(Tracker.getInstance().getRoute().isEmpty());
		assertNull(getField(main, "routeLine"));
		assertTrue(getField(line, "removed"));
		assertTrue(getField(startMarker, "removed"));
		// Max shows 0, because reset stores 0 until the next altitude arrives.
		assertEquals("0", text(R.id.maxAltTextView));
		// The first altitude after reset seeds both ends, so 900 is both min and max.
		fix(45.92, 900);
		assertEquals("900", text(R.id.minAltTextView));
		assertEquals("900", text(R.id.maxAltTextView));
	}

	@Test
	public void mapControlsZoomClampedLocateAndKeepTheMapType() {
		start();
		GoogleMap map = map();
		CameraPosition camera = map.getCameraPosition();
		assertEquals(45.9237, camera.target.latitude, 0);
		// The camera starts at the last known fix with zoom 16.
		assertEquals(16, camera.zoom, 0);
		assertEquals("0.13 km", text(R.id.scaleTextView));
		click(R.id.plusButton);
		assertEquals(17, map.getCameraPosition().zoom, 0);
		assertEquals("0.07 km", text(R.id.scaleTextView));
		// From 20.6, two plus steps stop at 21; from 2.5, two minus steps stop at 2. Zoom is held
		// within 2 and 21.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, 20.6f));
		click(R.id.plusButton);
		click(R.id.plusButton);
		assertEquals(21, map.getCameraPosition().zoom, 0);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, 2.5f));
		click(R.id.minusButton);
		click(R.id.minusButton);
		assertEquals(2, map.getCameraPosition().zoom, 0);

		// My-location recenters on the fix but keeps the current zoom of 12.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 10), 12));
		click(R.id.myLocationButton);
		assertEquals(45.9237, map.getCameraPosition().target.latitude, 0);
		assertEquals(12, map.getCameraPosition().zoom, 0);

		click(R.id.satelliteMapButton);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (int)getField(map, "mapType"));
		assertEquals(R.drawable.selector_map_type_selected, resId(main.findViewById(R.id.satelliteMapButton).getBackground()));
		assertEquals(R.drawable.selector_map_type, resId(main.findViewById(R.id.normalMapButton).getBackground()));
		// The last chosen map type is saved under layerType on pause.
		click(R.id.hybridMapButton);
		controller.pause();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, Prefs.getInt(main, "layerType", 0));
	}

	@Test
	public void coordinateFormatSwitchesAndWraps() {
		start();
		fix(45.9237, 1000);
		// One step switches to degrees, minutes and seconds; MapUtils.formatDegrees traces
		// 45°55'25.3"N.
		click(R.id.nextLocationTypeButton);
		assertEquals("45\u00B055'25.3\"N", text(R.id.latitude));
		assertEquals("6\u00B052'09.8\"E", text(R.id.longitude));
		assertEquals(R.drawable.ic_green_dot, resId(((ImageView)main.findViewById(R.id.dot2ImageView)).getDrawable()));
		// Two formats in all, so the next step wraps back to decimal.
		click(R.id.nextLocationTypeButton);
		assertEquals("45.923700", text(R.id.latitude));
		click(R.id.prevLocationTypeButton);
		assertEquals("45\u00B055'25.3\"N", text(R.id.latitude));
		// The index of the chosen format is saved on pause.
		controller.pause();
		assertEquals(1, Prefs.getInt(main, "currentLocationType", 0));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void shareLocationSendsTheCameraTarget() {
		start();
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "com.example.chat";
		target.activityInfo.name = "Chat";
		// Registers a text/plain target so that a send intent resolves.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
		click(R.id.share);
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("https://www.google.com/maps/@45.923700,6.869400,16.000000z", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void shareMapPictureWithRouteLinksOrAToast() {
		start();
		shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		int[] granted = {PackageManager.PERMISSION_GRANTED};
		// Storage granted with no route yet gives the error toast.
		main.onRequestPermissionsResult(136, storage, granted);
		assertEquals("There was a problem", ShadowToast.getTextOfLatestToast());

		click(R.id.trackingButton);
		fix(45.90, 1000);
		fix(45.91, 1000);
		main.onRequestPermissionsResult(136, storage, granted);
		// The started activity carries the share intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		assertTrue(new File(((Uri)share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		// One map link per route point, in route order, joined by newlines; the zoom is printed as
		// a whole number here.
		assertEquals("https://www.google.com/maps/@45.900000,6.869400,16z\nhttps://www.google.com/maps/@45.910000,6.869400,16z",
			share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void lowAccuracyOverlayAfterFiveSecondsWithoutRunning() {
		start();
		View overlay = main.findViewById(R.id.lowAccuracyLayout);
		// A fix without accuracy followed soon by a good one: ten seconds later the overlay must
		// still be hidden.
		Location noAccuracy = Phone.location(45.9, 6.8, 1000, 0, 0, 3);
		noAccuracy.removeAccuracy();
		Phone.fix(noAccuracy, null);
		fix(45.9, 1000);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// A fix without accuracy and nothing after it: the overlay is hidden at four seconds and
		// visible at five.
		Phone.fix(noAccuracy, null);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Back hides the overlay, and so does its button; back with nothing shown must not finish
		// the activity.
		main.onBackPressed();
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		overlay.setVisibility(View.VISIBLE);
		click(R.id.lowAccuracyButton);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}

	@Test
	public void compassTurnsTheImageAgainstTheHeading() {
		SensorManager sensors = (SensorManager)Phone.app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Sensors are added before start so that Main can find them when it launches.
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetometer);
		start();
		// Lying flat and facing east: magnetic north is to the phone's left. The filtered readings
		// need a few events to grow past free fall.
		for(int i = 0; i < 5; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f}).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[] {-20, 0, -40}).build());
		}
		Animation turn = main.findViewById(R.id.compassImageView).getAnimation();
		// Facing east is a heading of 90, so the image turns to -90.
		assertEquals(-90, (float)getField(turn, "mToDegrees"), 0.01);
	}

	@Test
	public void gpsOffShowsItsDialogOnce() {
		Phone.installPlayServices();
		shadowOf((LocationManager)Phone.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch();
		assertEquals("GPS turned off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Pausing and resuming must not show the dialog again.
		controller.pause().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void missingPlayServicesShowTheirDialogAndStopSetUp() {
		// Without installPlayServices, launch shows the Play services dialog.
		launch();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Google Play services"));
		// Setup stops before any click listener is attached.
		assertNull(shadowOf((View)main.findViewById(R.id.share)).getOnClickListener());
	}

	@Test
	public void adShownAtMostOnceAMinute() {
		start();
		InterstitialAd ad = getField(main, "interstitialAd");
		assertTrue(ad.isLoaded());
		// The first click shows the loaded ad and records the time; the ad is loaded again
		// straight away.
		click(R.id.metricButton);
		long shownAt = getField(main, "lastAdTime");
		assertNotEquals(0, shownAt);
		assertTrue(ad.isLoaded());
		// A second click within the minute leaves lastAdTime unchanged.
		click(R.id.metricButton);
		assertEquals(shownAt, (long)getField(main, "lastAdTime"));
		// A minute passes on the wall clock that Main reads.
		ReflectionHelpers.setField(main, "lastAdTime", shownAt - 60_001);
		click(R.id.metricButton);
		// The ad is shown again, so the time is reset to now, which is no earlier than the first
		// showing.
		assertTrue((long)getField(main, "lastAdTime") >= shownAt);
	}

	@Test
	public void failedAdLoadIsRetriedAfterTenSeconds() {
		ConnectivityManager connectivity = (ConnectivityManager)Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// No network at launch makes the first load fail.
		shadowOf(connectivity).setActiveNetworkInfo((NetworkInfo)null);
		start();
		InterstitialAd ad = getField(main, "interstitialAd");
		assertFalse(ad.isLoaded());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The retry comes at ten seconds, not nine.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertFalse(ad.isLoaded());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(ad.isLoaded());
	}

	@Test
	public void fontsComeFromTheAssets() {
		start();
		// Compared by equality, so TypefaceHelper must hand back equal typefaces on each call.
		assertEquals(TypefaceHelper.getBold(main), ((TextView)main.findViewById(R.id.altitude)).getTypeface());
		assertEquals(TypefaceHelper.getRegular(main), ((TextView)main.findViewById(R.id.speed)).getTypeface());
	}
}

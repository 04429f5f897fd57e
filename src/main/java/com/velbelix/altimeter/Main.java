/*
 * Drives the single altimeter screen: it shows altitude, speed, bearing, coordinates, temperature
 * and place name read from shared singletons, and draws the tracked route on a Google map.
 * onResume attaches this activity as listener to Tracker, WeatherFetcher and AddressResolver,
 * restores the map type and coordinate format from Prefs, and starts LocationService and the
 * compass; onPause saves state and detaches all three listeners. Tracker events arrive in onEvent,
 * which refreshes labels, the current-position marker and the route lines, while button taps go
 * through onClick. Map work runs in getMapAsync callbacks, after the map is ready, not inline.
 * Interstitial ads load at creation and after each close, and show at most once a minute on button
 * taps.
 */
package com.velbelix.altimeter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.velbelix.altimeter.model.TrackerEvent;
import com.velbelix.altimeter.model.TrackerListener;
import com.velbelix.altimeter.model.WeatherData;
import com.velbelix.altimeter.tracking.AddressResolver;
import com.velbelix.altimeter.tracking.Tracker;
import com.velbelix.altimeter.tracking.WeatherFetcher;
import com.velbelix.altimeter.units.Distance;
import com.velbelix.altimeter.units.SpeedStat;
import com.velbelix.altimeter.units.TempUnits;
import com.velbelix.altimeter.units.Unit;
import com.velbelix.altimeter.util.MapUtils;
import com.velbelix.altimeter.util.Prefs;

import java.util.List;
import java.util.Locale;

/**
 * Acts as click handler, tracker listener, weather listener and a String callback whose accept
 * writes place text into placeLabel.
 */
public class Main extends Activity implements View.OnClickListener, TrackerListener, Callback<String>, WeatherFetcher.WeatherListener {
	private TextView placeLabel;
	private TextView scaleLabel;
	private View lowAccuracyLayout;
	private View lowAccuracyButton;
	private CompassSensor compassSensor;
	private LocationManager locationManager;
	/**
	 * Set once the GPS-off dialog has appeared, so later resumes of this same instance skip it; it
	 * is not persisted.
	 */
	private boolean gpsDialogShown;
	/**
	 * Holds one of the GoogleMap.MAP_TYPE_* constants; read from "layerType" in onResume and
	 * written back in onPause.
	 */
	private int mapType;
	private boolean lowAccuracyShown;
	/**
	 * 0 shows decimal degrees with six places, 1 shows MapUtils' formatted latitude and longitude;
	 * the prev/next buttons wrap it within 0..1.
	 */
	private int locationType;
	/**
	 * Holds the low-accuracy timer and ad retries; onPause removes everything posted to it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Camera zoom kept across resumes; 0 means unset and onResume replaces it with 16, and
	 * onCameraIdle keeps it in step with the map.
	 */
	private float zoom;
	/**
	 * Route polylines and start/end markers stay null until drawRoute runs with a map, and go back
	 * to null when the route has fewer than two points.
	 */
	private Polyline routeBackground;
	private Polyline routeLine;
	private Marker startMarker;
	private Marker endMarker;
	private Marker currentMarker;
	/**
	 * True from the end of onResume until onPause; showInterstitialAd checks it before showing or
	 * loading.
	 */
	private boolean resumed;
	private InterstitialAd interstitialAd;
	/**
	 * Starts at 0, so the first loaded ad can show at once.
	 */
	private long lastAdTime;
	/**
	 * Posted by Gps events while the tracker is not running; once it has run, lowAccuracyShown
	 * stops any further posts for this instance.
	 */
	private Runnable showLowAccuracyRunnable = new Runnable() {
		@Override
		public void run() {
			lowAccuracyLayout.setVisibility(View.VISIBLE);
			lowAccuracyShown = true;
		}
	};

	/**
	 * Looks the map fragment up in the content view on each call rather than caching it.
	 */
	private MapFragment getMapFragment() {
		return (MapFragment)getFragmentManager().findFragmentById(R.id.map);
	}

	private boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Creates the interstitial and chains its loads: closing an ad starts loading the next one,
	 * and a failed load retries later.
	 */
	private void setupAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadAd();
			}

			@Override
			public void onAdFailedToLoad(int error) {
				super.onAdFailedToLoad(error);

				// Retries ten seconds after a failed load, on the field handler, so onPause's
				// removeCallbacksAndMessages cancels it and onResume loads again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadAd();
					}
				}, 10000);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		loadAd();
	}

	/**
	 * Returns early while a load is pending or an ad is waiting, so repeated calls from
	 * showInterstitialAd, onResume and retries never start parallel requests.
	 */
	private void loadAd() {
		if(interstitialAd == null)
			return;

		if(interstitialAd.isLoading() || interstitialAd.isLoaded())
			return;

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("FA63930674A22637A133DCDAD293D88C");
		AdRequest adRequest = builder.build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Moves the camera, without animation, to the tracker's location at the remembered zoom and
	 * refreshes the marker; with no fix yet it does nothing.
	 */
	private void centerOnCurrentLocation() {
		MapFragment fragment = getMapFragment();
		if(fragment == null) return;
		fragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				Tracker t = Tracker.getInstance();
				Location location = t.getLocation();
				if(location != null) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						t.getLocation().getLatitude(), t.getLocation().getLongitude()), zoom));
					updateCurrentMarker();
				}
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private void shareMapImage() {
		if(!hasStoragePermission()) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 136);
			return;
		}

		MapFragment fragment = getMapFragment();
		fragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				map.snapshot(new GoogleMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap bitmap) {
						try {
							int zoom = 16;
							List<LatLng> route = Tracker.getInstance().getRoute();
							LatLng start = route.get(0);
							LatLng end = route.get(route.size() - 1);
							// Locale.US keeps a dot as the decimal separator; for example 12.5,
							// -3.25 becomes "@12.500000,-3.250000,16z", since %f prints six
							// decimals.
							String startLoc = String.format(Locale.US, "https://www.google.com/maps/@%f,%f,%dz", start.latitude, start.longitude, zoom);
							String endLoc = String.format(Locale.US, "https://www.google.com/maps/@%f,%f,%dz", end.latitude, end.longitude, zoom);
							String text = startLoc + "\n" + endLoc;

							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/png");
							shareIntent.putExtra(Intent.EXTRA_STREAM, MapUtils.saveBitmapToUri(Main.this, bitmap));
							shareIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(shareIntent, "Share"));
						} catch(Exception ex) {
							Toast.makeText(Main.this, "There was a problem", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	/**
	 * Shows the ad only when resumed, loaded and more than 60 s after the last show. For example,
	 * with lastAdTime 0 the first ready ad shows at once; a tap 30 s later falls through to
	 * loadAd, which returns because an ad is already loaded.
	 */
	private void showInterstitialAd() {
		if(resumed && interstitialAd != null && interstitialAd.isLoaded()) {
			if(System.currentTimeMillis() - lastAdTime > 60 * 1000) {
				lastAdTime = System.currentTimeMillis();
				interstitialAd.show();
				return;
			}
		}
		if(resumed) loadAd();
	}

	@SuppressLint("DefaultLocale")
	private void updateUnitLabels() {
		Tracker tracker = Tracker.getInstance();
		SpeedStat.SpeedUnit speedUnit;
		Distance.DistanceUnit distanceUnit;
		if(tracker.getUnit() == Unit.METRIC) {
			speedUnit = SpeedStat.SpeedUnit.KMH;
			distanceUnit = Distance.DistanceUnit.M;
		} else {
			speedUnit = SpeedStat.SpeedUnit.MPH;
			distanceUnit = Distance.DistanceUnit.FT;
		}
		((TextView)findViewById(R.id.speed_unit)).setText(speedUnit.getLabel());
		((TextView)findViewById(R.id.altitude_unit)).setText(distanceUnit.getLabel());
		((TextView)findViewById(R.id.minAltUnit)).setText(distanceUnit.getLabel());
		((TextView)findViewById(R.id.maxAltUnit)).setText(distanceUnit.getLabel());

		((TextView)findViewById(R.id.accuracyTextView)).setText(String.format("ACCUR +/- %d %s",
			(int)tracker.getAccuracy().convertTo(distanceUnit), distanceUnit.getLabel()));

		TextView minAltTextView = findViewById(R.id.minAltTextView);
		TextView maxAltTextView = findViewById(R.id.maxAltTextView);

		minAltTextView.setText(String.format("%d", (int)tracker.getMinAltitude().convertTo(distanceUnit)));
		maxAltTextView.setText(String.format("%d", (int)tracker.getMaxAltitude().convertTo(distanceUnit)));

		((TextView)findViewById(R.id.altitude)).setText(String.format("%d", (int)tracker.getAltitude().convertTo(distanceUnit)));
		((TextView)findViewById(R.id.speed)).setText(String.format("%d", (int)tracker.getSpeed().convertTo(speedUnit)));
		if(tracker.getLocation() != null) {
			TextView bearingTextView = findViewById(R.id.bearing);
			int bearing = (int)tracker.getLocation().getBearing();
			// The cast truncates the bearing, so 275.6 shows as 275, followed by the degree sign
			// and the direction text from CompassSensor.getDirection.
			bearingTextView.setText(String.format("%d\u00B0%s", bearing, CompassSensor.getDirection(bearing)));

			// Formats without an explicit Locale, so the decimal separator follows the device
			// locale.
			if(locationType == 0) {
				((TextView)findViewById(R.id.latitude)).setText(String.format("%.6f", tracker.getLocation().getLatitude()));
				((TextView)findViewById(R.id.longitude)).setText(String.format("%.6f", tracker.getLocation().getLongitude()));
			} else {
				((TextView)findViewById(R.id.latitude)).setText(String.format("%s", MapUtils.formatLatitude(tracker.getLocation().getLatitude())));
				((TextView)findViewById(R.id.longitude)).setText(String.format("%s", MapUtils.formatLongitude(tracker.getLocation().getLongitude())));
			}
		}
	}

	/**
	 * Marks which of the two coordinate formats is active: the first dot for 0, the second for 1.
	 */
	private void updateLocationTypeDots() {
		ImageView dot1 = findViewById(R.id.dot1ImageView);
		ImageView dot2 = findViewById(R.id.dot2ImageView);

		if(locationType == 0) {
			dot1.setImageResource(R.drawable.ic_green_dot);
			dot2.setImageResource(R.drawable.ic_white_dot);
		} else {
			dot1.setImageResource(R.drawable.ic_white_dot);
			dot2.setImageResource(R.drawable.ic_green_dot);
		}
	}

	/**
	 * Highlights the button matching mapType; any other value leaves all three backgrounds as they
	 * were.
	 */
	private void updateMapTypeButtons() {
		Button btNormal = findViewById(R.id.normalMapButton);
		Button btSatellite = findViewById(R.id.satelliteMapButton);
		Button btHybrid = findViewById(R.id.hybridMapButton);
		switch(mapType) {
			case GoogleMap.MAP_TYPE_NORMAL:
				btNormal.setBackgroundResource(R.drawable.selector_map_type_selected);
				btSatellite.setBackgroundResource(R.drawable.selector_map_type);
				btHybrid.setBackgroundResource(R.drawable.selector_map_type);
				break;
			case GoogleMap.MAP_TYPE_SATELLITE:
				btNormal.setBackgroundResource(R.drawable.selector_map_type);
				btSatellite.setBackgroundResource(R.drawable.selector_map_type_selected);
				btHybrid.setBackgroundResource(R.drawable.selector_map_type);
				break;
			case GoogleMap.MAP_TYPE_HYBRID:
				btNormal.setBackgroundResource(R.drawable.selector_map_type);
				btSatellite.setBackgroundResource(R.drawable.selector_map_type);
				btHybrid.setBackgroundResource(R.drawable.selector_map_type_selected);
				break;
		}
	}

	/**
	 * The metric button image and the temperature unit image both follow the tracker's unit.
	 */
	private void updateUnitButtons() {
		Tracker tracker = Tracker.getInstance();
		ImageView metricButton = findViewById(R.id.metricButton);
		ImageView temperatureUnitImageView = findViewById(R.id.temperatureUnitImageView);

		if(tracker.getUnit() == Unit.METRIC) {
			metricButton.setBackgroundResource(R.drawable.selector_metric_button);
			temperatureUnitImageView.setImageResource(R.drawable.txt_celsius);
		} else {
			metricButton.setBackgroundResource(R.drawable.selector_imperial_button);
			temperatureUnitImageView.setImageResource(R.drawable.txt_fahrenheit);
		}
	}

	/**
	 * Creates the position marker on the first fix through addEndMarker and only moves it
	 * afterwards. It is hidden while tracking with a route of two or more points, shown otherwise,
	 * and hidden when there is no location.
	 */
	private void updateCurrentMarker() {
		getMapFragment().getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				Tracker tracker = Tracker.getInstance();
				Location location = tracker.getLocation();
				if(location != null) {
					LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
					if(currentMarker == null) currentMarker = MapUtils.addEndMarker(Main.this, map, current);
					else currentMarker.setPosition(current);
					if(tracker.isTracking() && tracker.getRoute().size() > 1) {
						currentMarker.setVisible(false);
					} else {
						currentMarker.setVisible(true);
					}
				} else {
					if(currentMarker != null) currentMarker.setVisible(false);
				}
			}
		});
	}

	/**
	 * Measures the ground width along the bottom edge of the visible region and scales it by the
	 * scale bar's width over the screen width. For example, 2000 m across a 1080 px screen with a
	 * 216 px bar gives 400 m, shown as "0.40 km".
	 */
	private void updateScaleLabel(GoogleMap map) {
		VisibleRegion region = map.getProjection().getVisibleRegion();
		float distance = MapUtils.distanceBetween(region.nearLeft, region.nearRight);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		distance *= getResources().getDimensionPixelSize(R.dimen.scaleWidth) / (float)displayMetrics.widthPixels;
		Distance d = new Distance();
		d.setMeters(distance);

		Distance.DistanceUnit unit;
		if(Tracker.getInstance().getUnit() == Unit.METRIC) {
			unit = Distance.DistanceUnit.KM;
		} else {
			unit = Distance.DistanceUnit.MIL;
		}
		scaleLabel.setText(String.format("%.2f %s", d.convertTo(unit), unit.getLabel().toLowerCase()));
	}

	/**
	 * Always sets the icon. When notify is true it also passes the current time to onTimeChanged
	 * while tracking, or 0 when not; onResume passes false so it only redraws.
	 */
	private void updateTrackingButton(boolean notify) {
		Tracker tracker = Tracker.getInstance();
		ImageView trackingButton = findViewById(R.id.trackingButton);
		if(tracker.isTracking()) {
			if(notify) tracker.onTimeChanged(System.currentTimeMillis());
			trackingButton.setImageResource(R.drawable.tracking_on);
		} else {
			if(notify) tracker.onTimeChanged(0);
			trackingButton.setImageResource(R.drawable.tracking_off);
		}
	}

	@SuppressLint("DefaultLocale")
	private void updateTemperature() {
		WeatherData weatherData = WeatherFetcher.getInstance().getWeatherData();
		TextView temperatureTextView = findViewById(R.id.temperatureTextView);
		TempUnits.TempUnit unit;
		if(Tracker.getInstance().getUnit() == Unit.METRIC) {
			unit = TempUnits.TempUnit.C;
		} else {
			unit = TempUnits.TempUnit.F;
		}
		temperatureTextView.setText(String.format("%.1f", weatherData.getTemperature().convertTo(unit)));
	}

	@Override
	public void accept(String text) {
		placeLabel.setText(text);
	}

	/**
	 * setScaleX/Y only transform drawing, not layout bounds, so the top panel is scaled by screen
	 * width over design width and the map's top margin is set by hand. For example, a 1440 px
	 * screen over a 1080 px template gives 1.333; with topOffset 300 px and 19.8 dp equal to 60
	 * px, the margin is (300 - 60) * 1.333 = 320. The compass margin of 31.5 dp is scaled the same
	 * way.
	 */
	public void scaleLayoutToScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float layoutWidth = displayMetrics.widthPixels;
		float templateWidth = getResources().getDimensionPixelSize(R.dimen.topLayoutWidth);

		View topLayout = findViewById(R.id.topLayout);
		float zoom = layoutWidth / templateWidth;
		int topOffset = getResources().getDimensionPixelSize(R.dimen.topLayoutHeight);
		float testBarHeight = MapUtils.dpToPx(19.8f);
		int zoomTopOffset = (int)((topOffset - testBarHeight) * zoom);
		topLayout.setScaleX(zoom);
		topLayout.setScaleY(zoom);

		View mapLayout = findViewById(R.id.mapLayout);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mapLayout.getLayoutParams();
		layoutParams.topMargin = zoomTopOffset;
		mapLayout.setLayoutParams(layoutParams);

		View compassImageView = findViewById(R.id.compassImageView);
		layoutParams = (RelativeLayout.LayoutParams)compassImageView.getLayoutParams();
		layoutParams.topMargin = (int)(MapUtils.dpToPx(31.5f) * zoom);
		compassImageView.setLayoutParams(layoutParams);
	}

	/**
	 * Creates both geodesic polylines if they are missing. With two or more points it sets both
	 * polylines to the full route and places or moves the start and end markers. With fewer points
	 * it removes all four objects and nulls their fields, so the next call creates them again.
	 */
	public void drawRoute() {
		getMapFragment().getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				final List<LatLng> route = Tracker.getInstance().getRoute();

				if(routeBackground == null) {
					routeBackground = map.addPolyline(new PolylineOptions()
						.width(getResources().getDimensionPixelSize(R.dimen.routeStrokeWidth))
						.color(getResources().getColor(R.color.routeStrokeColor))
						.geodesic(true));
				}

				if(routeLine == null) {
					routeLine = map.addPolyline(new PolylineOptions()
						.width(getResources().getDimensionPixelSize(R.dimen.routeSolidWidth))
						.color(getResources().getColor(R.color.routeSolidColor))
						.geodesic(true));
				}

				if(route.size() > 1) {
					routeBackground.setPoints(route);
					routeLine.setPoints(route);

					if(startMarker == null)
						startMarker = MapUtils.addStartMarker(Main.this, map, route.get(0));
					else
						startMarker.setPosition(route.get(0));

					if(endMarker == null)
						endMarker = MapUtils.addEndMarker(Main.this, map, route.get(route.size() - 1));
					else
						endMarker.setPosition(route.get(route.size() - 1));
				} else {
					if(routeBackground != null) {
						routeBackground.remove();
						routeBackground = null;
					}

					if(routeLine != null) {
						routeLine.remove();
						routeLine = null;
					}

					if(startMarker != null) {
						startMarker.remove();
						startMarker = null;
					}

					if(endMarker != null) {
						endMarker.remove();
						endMarker = null;
					}
				}
			}
		});
	}

	@Override
	public void onWeatherLoaded(WeatherData weatherData) {
		updateTemperature();
	}

	@Override
	public void onEvent(final TrackerEvent event) {
		Tracker tracker = Tracker.getInstance();
		switch(event) {
			case Metric:
				updateUnitLabels();
				updateUnitButtons();
				updateTemperature();
				break;

			// Starts an address lookup for a new fix and refreshes the labels and marker. Until
			// the warning has shown, a running tracker cancels every pending copy of the timer,
			// and a tracker that is not running posts another copy for 5 s.
			case Gps:
				Location location = tracker.getLocation();
				if(location != null) {
					LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
					AddressResolver.getInstance().resolveAddress(this, pos);
				}
				updateUnitLabels();
				updateCurrentMarker();
				if(!lowAccuracyShown) {
					if(tracker.isRunning()) handler.removeCallbacks(showLowAccuracyRunnable);
					else handler.postDelayed(showLowAccuracyRunnable, 5000);
				}
				break;

			// Every route update redraws the lines and recenters the camera on the current
			// location.
			case Route:
				drawRoute();
				centerOnCurrentLocation();
				break;

			// Passes the tracker time through updateTrackingButton(true) and refreshes every
			// label.
			case Reset:
				updateTrackingButton(true);
				updateUnitLabels();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if(lowAccuracyLayout.getVisibility() == View.VISIBLE)
			lowAccuracyLayout.setVisibility(View.INVISIBLE);
		else
			moveTaskToBack(true);
	}

	@Override
	public void onClick(View v) {
		Tracker tracker = Tracker.getInstance();
		switch(v.getId()) {
			case R.id.share:
				// Shares a text link to the camera center at its current zoom, and only if some
				// app resolves the intent. showInterstitialAd runs right after the request,
				// possibly before the map callback.
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						LatLng currentLocation = map.getCameraPosition().target;
						float zoom = map.getCameraPosition().zoom;
						// A float zoom with %f gives for example "15.500000z".
						String locationUri = String.format(Locale.US, "https://www.google.com/maps/@%f,%f,%fz", currentLocation.latitude, currentLocation.longitude, zoom);
						ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(Main.this);
						builder.setType("text/plain");
						builder.setText(locationUri);
						Intent shareIntent = builder.getIntent();
						if(shareIntent.resolveActivity(getPackageManager()) != null) {
							startActivity(shareIntent);
						}
					}
				});
				showInterstitialAd();
				break;

			case R.id.plusButton:
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						LatLng currentLocation = map.getCameraPosition().target;
						// Truncates the zoom before adding 1, so 14.7 becomes 15, then clamps it
						// to the map's maximum; minus truncates and subtracts, so 14.7 becomes 13.
						int zoom = (int)map.getCameraPosition().zoom + 1;
						if(zoom > map.getMaxZoomLevel()) zoom = (int)map.getMaxZoomLevel();
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, zoom), 200, null);
					}
				});
				break;

			case R.id.minusButton:
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						LatLng currentLocation = map.getCameraPosition().target;
						int zoom = (int)map.getCameraPosition().zoom - 1;
						if(zoom < map.getMinZoomLevel()) zoom = (int)map.getMinZoomLevel();
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, zoom), 200, null);
					}
				});
				break;

			case R.id.myLocationButton:
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						// Uses the zoom remembered in the field, not the camera's current one.
						MapUtils.moveToLastKnownLocation(Main.this, map, zoom);
					}
				});
				showInterstitialAd();
				break;

			case R.id.metricButton:
				tracker.toggleUnit();
				showInterstitialAd();
				break;

			case R.id.trackingButton:
				// Flips tracking, then updateTrackingButton(true) passes the start time, or 0 when
				// stopping, to the tracker.
				tracker.setTracking(!tracker.isTracking());
				updateTrackingButton(true);
				showInterstitialAd();
				break;
			case R.id.reset:
				tracker.reset(this);
				showInterstitialAd();
				break;

			case R.id.normalMapButton:
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						mapType = GoogleMap.MAP_TYPE_NORMAL;
						map.setMapType(mapType);
						updateMapTypeButtons();
					}
				});
				showInterstitialAd();
				break;

			case R.id.satelliteMapButton:
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						mapType = GoogleMap.MAP_TYPE_SATELLITE;
						map.setMapType(mapType);
						updateMapTypeButtons();
					}
				});
				showInterstitialAd();
				break;

			case R.id.hybridMapButton:
				getMapFragment().getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						mapType = GoogleMap.MAP_TYPE_HYBRID;
						map.setMapType(mapType);
						updateMapTypeButtons();
					}
				});
				showInterstitialAd();
				break;

			case R.id.prevLocationTypeButton:
				// Steps through the two formats with wraparound: 0 goes back to 1 and 1 goes
				// forward to 0.
				locationType--;
				if(locationType < 0) locationType = 1;
				updateUnitLabels();
				updateLocationTypeDots();
				break;

			case R.id.nextLocationTypeButton:
				locationType++;
				if(locationType > 1) locationType = 0;
				updateUnitLabels();
				updateLocationTypeDots();
				break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before scaleLayoutToScreen and the findViewById calls that
		// follow.
		super.onCreate(savedInstanceState);

		getResources().getBoolean(R.bool.isTablet);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		scaleLayoutToScreen();
		placeLabel = findViewById(R.id.placeTextView);
		scaleLabel = findViewById(R.id.scaleTextView);
		lowAccuracyLayout = findViewById(R.id.lowAccuracyLayout);

		lowAccuracyButton = findViewById(R.id.lowAccuracyButton);
		lowAccuracyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lowAccuracyLayout.setVisibility(View.INVISIBLE);
			}
		});

		try {
			// If success - map ok, else - no map.
			MapsInitializer.initialize(Main.this);
		} catch(Exception ex) {
			// finish only marks the activity to close; execution continues into the Play Services
			// check.
			finish();
			ex.printStackTrace();
		}

		// Without Play Services this returns before click listeners, fonts and ads are set up;
		// interstitialAd stays null, which loadAd and showInterstitialAd check.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(result != ConnectionResult.SUCCESS) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, this, 31337);
			dialog.show();
			return;
		}

		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.plusButton).setOnClickListener(this);
		findViewById(R.id.minusButton).setOnClickListener(this);
		findViewById(R.id.myLocationButton).setOnClickListener(this);
		findViewById(R.id.trackingButton).setOnClickListener(this);
		findViewById(R.id.metricButton).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.normalMapButton).setOnClickListener(this);
		findViewById(R.id.satelliteMapButton).setOnClickListener(this);
		findViewById(R.id.hybridMapButton).setOnClickListener(this);
		findViewById(R.id.prevLocationTypeButton).setOnClickListener(this);
		findViewById(R.id.nextLocationTypeButton).setOnClickListener(this);

		new AlertDialog.Builder(this)
				.setTitle("No data to share")
				.setMessage("You have no data to share.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});

		TypefaceHelper.applyFont(this, findViewById(R.id.parent));

		// The Mobile Ads SDK is initialized before setupAds issues the first load.
		MobileAds.initialize(this, getString(R.string.app_id));
		setupAds();
	}

	@Override
	protected void onPause() {
		super.onPause();

		resumed = false;

		Tracker tracker = Tracker.getInstance();
		tracker.saveSettings(this);
		// Listeners are detached so tracker, weather and address callbacks do not touch this
		// activity's views while it is paused.
		tracker.setListener(null);

		WeatherFetcher weatherFetcher = WeatherFetcher.getInstance();
		weatherFetcher.saveCache(this);
		weatherFetcher.setListener(null);
		AddressResolver.getInstance().setListener(null);

		// These keys match the reads in onResume.
		Prefs.putInt(this, "layerType", mapType);
		Prefs.putInt(this, "currentLocationType", locationType);
		compassSensor.stopListening();
		// Drops the pending low-accuracy timer and ad retry.
		handler.removeCallbacksAndMessages(null);

		// LocationService keeps running in the background only while tracking is on.
		if(!tracker.isTracking())
			stopService(new Intent(this, LocationService.class));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 136:
				boolean allPermissionsGranted = true;

				for(int permission : grantResults) {
					if(permission != PackageManager.PERMISSION_GRANTED) {
						allPermissionsGranted = false;
						break;
					}
				}
				if(allPermissionsGranted) shareMapImage();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Tracker tracker = Tracker.getInstance();
		tracker.setListener(this);
		tracker.loadSettings(this);

		WeatherFetcher weatherFetcher = WeatherFetcher.getInstance();
		weatherFetcher.setListener(this);
		weatherFetcher.loadCache(this);

		AddressResolver.getInstance().setListener(this);

		mapType = Prefs.getInt(this, "layerType", GoogleMap.MAP_TYPE_NORMAL);
		locationType = Prefs.getInt(this, "currentLocationType", 0);

		if(zoom == 0) zoom = 16;

		// The service starts on every resume; onPause stops it unless tracking is on.
		startService(new Intent(this, LocationService.class));

		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

		getMapFragment().getMapAsync(new OnMapReadyCallback() {
			@Override
			@SuppressLint("MissingPermission")
			public void onMapReady(final GoogleMap map) {
				// The map's own zoom, location and compass controls are turned off; the screen's
				// buttons and compass view handle these instead.
				map.getUiSettings().setZoomControlsEnabled(false);
				map.getUiSettings().setMyLocationButtonEnabled(false);
				map.getUiSettings().setCompassEnabled(false);

				map.setMapType(mapType);

				// The scale label updates continuously while the camera moves and once more when
				// it stops, when the zoom is also stored.
				map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
					@Override
					@SuppressLint("DefaultLocale") public void onCameraMove() {
						updateScaleLabel(map);
					}
				});
				map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
					@Override
					public void onCameraIdle() {
						zoom = map.getCameraPosition().zoom;
						updateScaleLabel(map);
					}
				});
				// Shows the GPS dialog at most once per instance. If GPS is on, or the dialog has
				// already been shown, the tracker is seeded with the last GPS fix and the camera
				// is centered; the path that shows the dialog does neither.
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !gpsDialogShown) {
					gpsDialogShown = true;
					new AlertDialog.Builder(Main.this)
							.setTitle("GPS turned off")
							.setMessage("Please turn on GPS")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) { }
							}).show();
				} else {
					tracker.setLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
					centerOnCurrentLocation();
				}
			}
		});

		// A new sensor is created on each resume; onPause stops the previous one.
		compassSensor = new CompassSensor(this);
		compassSensor.setCompassImage(findViewById(R.id.compassImageView));
		compassSensor.startListening();

		// Passes false so resuming only redraws the icon and leaves the tracker's time alone.
		updateTrackingButton(false);
		updateUnitLabels();
		updateUnitButtons();
		updateTemperature();
		updateMapTypeButtons();
		updateLocationTypeDots();

		// resumed is set only after every view has been refreshed, so showInterstitialAd stays
		// inert during setup.
		resumed = true;
		// Restarts an ad retry that onPause cancelled.
		loadAd();
	}
}

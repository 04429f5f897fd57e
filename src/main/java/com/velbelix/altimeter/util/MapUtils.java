/*
 * Stateless static helpers for the map screen. Each works only from its arguments and from Android
 * or Maps services. They share no fields, so they can be called in any order.
 */
package com.velbelix.altimeter.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class MapUtils {
	public static boolean isLocationPermissionMissing(Context context) {
		// Reports missing if either fine or coarse location is not granted, so false requires
		// both.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
			|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
	}

	public static String formatLatitude(double latitude) {
		// Zero counts as north and east, since only negative values take S or W.
		return formatDegrees(latitude, latitude < 0 ? "S" : "N");
	}

	public static String formatLongitude(double longitude) {
		return formatDegrees(longitude, longitude < 0 ? "W" : "E");
	}

	/**
	 * Degrees, minutes and seconds to a tenth, rounded as a whole so 59.96" carries to the next
	 * minute: 46.5 gives 46°30'00.0".
	 */
	private static String formatDegrees(double degrees, String hemisphere) {
		// The whole value is counted in tenths of an arc second, 36000 per degree. Example:
		// 45.9237 gives round(1653253.2) = 1653253. Dividing by 36000 gives 45 degrees; the
		// remainder 33253 divided by 600 gives 55 minutes; the remaining 253 tenths give 25.3
		// seconds. The result is 45°55'25.3"N.
		long tenths = Math.round(Math.abs(degrees) * 36000);
		// Locale.US keeps the decimal point a dot in every device locale, and %04.1f pads the
		// seconds to two whole digits.
		return String.format(Locale.US, "%d\u00B0%02d'%04.1f\"%s", tenths / 36000, tenths % 36000 / 600, tenths % 600 / 10.0, hemisphere);
	}

	public static float distanceBetween(LatLng from, LatLng to) {
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		// Location.distanceBetween puts the distance in meters into results[0]; a one-element
		// array asks for no bearings.
		return results[0];
	}

	public static float dpToPx(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	public static Marker addStartMarker(Context context, GoogleMap map, LatLng position) {
		return map.addMarker(new MarkerOptions().position(position).title("Start"));
	}

	public static Marker addEndMarker(Context context, GoogleMap map, LatLng position) {
		return map.addMarker(new MarkerOptions().position(position).title("End"));
	}

	@SuppressLint("MissingPermission")
	public static void moveToLastKnownLocation(Context context, GoogleMap map, float zoom) {
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's cached fix is used; with none, the camera stays where it is.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(location != null)
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
	}

	public static Uri saveBitmapToUri(Context context, Bitmap bitmap) throws IOException {
		// Uses a fixed name in the app's external pictures folder, so each call overwrites the
		// previous picture.
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "map.png");
		try(OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}
}

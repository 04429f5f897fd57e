/*
 * A single shared instance turns a map position into a place name in the background.
 * resolveAddress may be called from any thread. Lookups run one at a time, in the order they were
 * requested, and each result is posted to the main looper. The listener field is read only when a
 * result is delivered, so replacing or clearing it also affects lookups already queued.
 */
package com.velbelix.altimeter.tracking;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.velbelix.altimeter.Callback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Looks up the place of a position with the Geocoder off the main thread and hands its first
 * address line to the listener on the main thread. No address or a geocoder error hands nothing on.
 */
public class AddressResolver {
	private static AddressResolver instance;

	/**
	 * A single worker thread, so results arrive in request order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Callback<String> listener;

	public static synchronized AddressResolver getInstance() {
		if(instance == null) instance = new AddressResolver();
		return instance;
	}

	public void setListener(Callback<String> listener) {
		this.listener = listener;
	}

	public void resolveAddress(Context context, final LatLng position) {
		// Built on the caller's thread from the application context, not from the caller's own
		// context.
		final Geocoder geocoder = new Geocoder(context.getApplicationContext());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<Address> addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
					// Delivers nothing unless there is a first address and it has a first line, so
					// the listener never receives null.
					if(addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null) return;
					final String place = addresses.get(0).getAddressLine(0);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(listener != null) listener.accept(place);
						}
					});
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}

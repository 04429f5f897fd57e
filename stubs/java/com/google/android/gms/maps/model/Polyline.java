// Stand-in for the Google Maps SDK's polyline: its points and whether it is still on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	final PolylineOptions options;
	List<LatLng> points = new ArrayList<>();
	boolean removed;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<>(points);
	}

	public void remove() {
		removed = true;
	}
}

// Stand-in for the Google Maps SDK's marker: its position, visibility and whether it is on the map.
package com.google.android.gms.maps.model;

public class Marker {
	final String title;
	LatLng position;
	boolean visible = true;
	boolean removed;

	public Marker(MarkerOptions options) {
		this.title = options.title;
		this.position = options.position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		removed = true;
	}
}

// Stand-in for the Google Maps SDK's visible region: b and c are the left and right ends of the
// visible width, at the camera's latitude.
package com.google.android.gms.maps.model;

public class VisibleRegion {
	public final LatLng b;
	public final LatLng c;

	public VisibleRegion(LatLng b, LatLng c) {
		this.b = b;
		this.c = c;
	}
}

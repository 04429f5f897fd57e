// Stand-in for the Google Maps SDK's visible region: nearLeft and nearRight are the left and right
// ends of the visible width, at the camera's latitude.
package com.google.android.gms.maps.model;

public class VisibleRegion {
	public final LatLng nearLeft;
	public final LatLng nearRight;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
	}
}

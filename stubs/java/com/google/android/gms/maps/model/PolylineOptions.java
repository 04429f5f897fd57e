// Stand-in for the Google Maps SDK's polyline options.
package com.google.android.gms.maps.model;

public class PolylineOptions {
	/**
	 * Width and color start at 0 here; the SDK defaults to 10 and opaque black.
	 */
	float width;
	int color;
	boolean geodesic;

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}
}

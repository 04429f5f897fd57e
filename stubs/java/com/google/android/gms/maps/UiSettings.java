// Stand-in for the Google Maps SDK's UI settings: the three switches that Main turns off.
package com.google.android.gms.maps;

public class UiSettings {
	boolean zoomControls = true;
	boolean myLocationButton = true;
	boolean compass = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}
}

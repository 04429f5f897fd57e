// Stand-in for the Google Maps SDK's UI settings: the three switches that Main turns off.
package com.google.android.gms.maps;

public class UiSettings {
	boolean zoomControls = true;
	boolean myLocationButton = true;
	boolean compass = true;

	public void a(boolean enabled) {
		zoomControls = enabled;
	}

	public void b(boolean enabled) {
		myLocationButton = enabled;
	}

	public void c(boolean enabled) {
		compass = enabled;
	}
}

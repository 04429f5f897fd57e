/*
 * Single-method receiver that Tracker calls directly, on the caller's thread, for each event.
 */
package com.velbelix.altimeter.model;

public interface TrackerListener {
	void onEvent(TrackerEvent event);
}

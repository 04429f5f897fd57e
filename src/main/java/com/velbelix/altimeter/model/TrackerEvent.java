/*
 * Names the kinds of change a TrackerListener is told about.
 */
package com.velbelix.altimeter.model;

public enum TrackerEvent {
	Metric,
	Gps,
	Route,
	Reset
}

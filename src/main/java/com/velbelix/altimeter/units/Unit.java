/*
 * The two display systems. Tracker saves the ordinal, so the order of the constants matters.
 */
package com.velbelix.altimeter.units;

public enum Unit {
	METRIC,
	IMPERIAL
}

/*
 * Holds the latest weather reading; its temperature object is created once and updated in place.
 */
package com.velbelix.altimeter.model;

import com.velbelix.altimeter.units.TempUnits;

public class WeatherData {
	private final TempUnits temperature = new TempUnits();

	public TempUnits getTemperature() {
		return temperature;
	}
}

/*
 * A mutable temperature, converted to Fahrenheit on request.
 */
package com.velbelix.altimeter.units;

/**
 * A temperature kept in degrees Celsius.
 */
public class TempUnits {
	public enum TempUnit {
		C,
		F
	}

	private double celsius;

	public void setValue(double celsius) {
		this.celsius = celsius;
	}

	public double convertTo(TempUnit unit) {
		// Example: 4.5 °C gives 4.5 * 9 / 5 + 32 = 40.1 °F.
		return unit == TempUnit.C ? celsius : celsius * 9 / 5 + 32;
	}
}

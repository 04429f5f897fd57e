/*
 * A mutable speed. Each SpeedUnit holds its size per 1 m/s, and convertTo multiplies by it.
 */
package com.velbelix.altimeter.units;

/**
 * A speed kept in meters per second, as Location.getSpeed gives it.
 */
public class SpeedStat {
	public enum SpeedUnit {
		KMH("KM/H", 3.6),
		/**
		 * 3600 seconds per hour over 1609.344 m per mile, about 2.237; 2.5 m/s gives about 5.59
		 * mph.
		 */
		MPH("MPH", 3600 / 1609.344);

		private final String label;
		private final double perMeterPerSecond;

		SpeedUnit(String label, double perMeterPerSecond) {
			this.label = label;
			this.perMeterPerSecond = perMeterPerSecond;
		}

		public String getLabel() {
			return label;
		}
	}

	private double metersPerSecond;

	public void setValue(double metersPerSecond) {
		this.metersPerSecond = metersPerSecond;
	}

	public double convertTo(SpeedUnit unit) {
		return metersPerSecond * unit.perMeterPerSecond;
	}
}

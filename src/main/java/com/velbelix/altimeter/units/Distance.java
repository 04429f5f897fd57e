/*
 * A mutable length stored in meters. Each DistanceUnit holds how many meters one of it spans, and
 * convertTo divides by that.
 */
package com.velbelix.altimeter.units;

/**
 * A length kept in meters and converted on demand.
 */
public class Distance {
	public enum DistanceUnit {
		M("M", 1),
		FT("FT", 0.3048),
		KM("KM", 1000),
		MIL("MI", 1609.344);

		private final String label;
		private final double meters;

		DistanceUnit(String label, double meters) {
			this.label = label;
			this.meters = meters;
		}

		public String getLabel() {
			return label;
		}
	}

	private double meters;

	public void setMeters(double meters) {
		this.meters = meters;
	}

	public void setValue(double meters) {
		this.meters = meters;
	}

	public double convertTo(DistanceUnit unit) {
		// Example: 1035.7 m in FT is 1035.7 / 0.3048 ≈ 3397.97.
		return meters / unit.meters;
	}
}

/*
 * Checks the app's fixed rules for numbers and text: distance, speed and temperature conversions
 * with their unit labels, the compass sector boundaries, and degrees-minutes-seconds coordinate
 * text with its hemisphere letter.
 */
package com.velbelix.altimeter;

import static org.junit.Assert.assertEquals;

import com.velbelix.altimeter.units.Distance;
import com.velbelix.altimeter.units.SpeedStat;
import com.velbelix.altimeter.units.TempUnits;
import com.velbelix.altimeter.util.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void unitConversionsAndLabels() {
		Distance distance = new Distance();
		// 1609.344 m is exactly one mile, so every target has an exact value: 5280 ft, 1.609344 km
		// and 1 mile.
		distance.setValue(1609.344);
		assertEquals(1609.344, distance.convertTo(Distance.DistanceUnit.M), 1e-9);
		assertEquals(5280, distance.convertTo(Distance.DistanceUnit.FT), 1e-9);
		assertEquals(1.609344, distance.convertTo(Distance.DistanceUnit.KM), 1e-9);
		assertEquals(1, distance.convertTo(Distance.DistanceUnit.MIL), 1e-9);
		SpeedStat speed = new SpeedStat();
		speed.setValue(10);
		// The 36 km/h result shows that speeds are held in metres per second. In mph, 10 / 0.44704
		// ≈ 22.369.
		assertEquals(36, speed.convertTo(SpeedStat.SpeedUnit.KMH), 1e-9);
		assertEquals(22.369, speed.convertTo(SpeedStat.SpeedUnit.MPH), 1e-3);
		TempUnits temperature = new TempUnits();
		temperature.setValue(-40);
		// −40 is the one point where both scales agree; 100 °C then checks the offset, since 100 ×
		// 9/5 + 32 = 212.
		assertEquals(-40, temperature.convertTo(TempUnits.TempUnit.F), 1e-9);
		temperature.setValue(100);
		assertEquals(212, temperature.convertTo(TempUnits.TempUnit.F), 1e-9);
		// MIL's label is MI, not MIL.
		assertEquals("M FT KM MI KM/H MPH", String.join(" ", Distance.DistanceUnit.M.getLabel(), Distance.DistanceUnit.FT.getLabel(),
			Distance.DistanceUnit.KM.getLabel(), Distance.DistanceUnit.MIL.getLabel(), SpeedStat.SpeedUnit.KMH.getLabel(), SpeedStat.SpeedUnit.MPH.getLabel()));
	}

	@Test
	public void compassSectorEdges() {
		// The values come in pairs around each boundary: N runs to 10 and from 350, NE 11–79, E
		// 80–100, SE 101–169, S 170–190, SW 191–259, W 260–280, NW 281–349. The values −1, 360 and
		// 361 show that inputs outside 0–359 still read N.
		int[] degrees = {-1, 0, 10, 11, 79, 80, 100, 101, 169, 170, 190, 191, 259, 260, 280, 281, 349, 350, 360, 361};
		String[] expected = {"N", "N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W", "NW", "NW", "N", "N", "N"};
		// The degree value serves as the assertion message, so a failure names its input.
		for(int i = 0; i < degrees.length; i++) assertEquals(degrees[i] + "", expected[i], CompassSensor.getDirection(degrees[i]));
	}

	@Test
	public void coordinatesInDegreesMinutesSeconds() {
		// 0.8568 × 60 = 51.408 gives 51′, and 0.408 × 60 = 24.48 rounds to 24.5″; the negative
		// sign becomes S.
		assertEquals("33\u00B051'24.5\"S", MapUtils.formatLatitude(-33.8568));
		// 0.2153 × 60 = 12.918 gives 12′, and 0.918 × 60 = 55.08 rounds to 55.1″; a negative
		// longitude is W.
		assertEquals("151\u00B012'55.1\"W", MapUtils.formatLongitude(-151.2153));
		// Zero longitude counts as E.
		assertEquals("0\u00B000'00.0\"E", MapUtils.formatLongitude(0));
		// 0.999999 × 60 = 59.99994′, and 0.99994 × 60 ≈ 59.9964″ rounds to 60.0. That carries up
		// through the minutes, so the text reads 11°00′00.0″.
		assertEquals("11\u00B000'00.0\"N", MapUtils.formatLatitude(10.999999));
	}
}

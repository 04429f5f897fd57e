/*
 * Runs the app end to end against a local weather server that serves the weather table, whose
 * address goes into the weather.url property. After installing Play services and giving the phone
 * a last known position, it launches through the splash. Each CSV row is then played as a GPS fix,
 * and the main screen's fields are printed once the place view shows that row's place and the
 * temperature view shows the nearest weather row's temperature.
 */
package com.velbelix.altimeter;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import weather.WeatherServer;

/**
 * Starts the app as a phone does and plays the GPS fixes of the CSV file that the system property
 * "fixes" names (latitude,longitude,altitude,speed,accuracy,satellites,place), printing the main
 * screen after each. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		WeatherServer server = new WeatherServer(Path.of("stubs/weather.csv"));
		// This is set before startMain, so the value is already in place when the app starts.
		System.setProperty("weather.url", server.url());
		Phone.installPlayServices();
		// Row 0 is the header. stubs/fixes.csv is used when the "fixes" property is absent.
		List<String> rows = Files.readAllLines(Path.of(System.getProperty("fixes", "stubs/fixes.csv")));
		// The phone's last GPS fix before the app starts: the first row's position.
		String[] first = rows.get(1).split(",");
		// Only the position matters here: altitude, speed, accuracy and satellites are 0 and place
		// is null, so geocoding this fix returns no address.
		Phone.fix(Phone.location(Double.parseDouble(first[0]), Double.parseDouble(first[1]), 0, 0, 0, 0), null);
		Main main = Phone.startMain().get();
		// Starting at index 1 skips the header. The first data row is therefore played again, now
		// with all of its values and its place.
		for(String row : rows.subList(1, rows.size())) {
			String[] f = row.split(",");
			double lat = Double.parseDouble(f[0]), lon = Double.parseDouble(f[1]);
			Phone.fix(Phone.location(lat, lon, Double.parseDouble(f[2]), Float.parseFloat(f[3]), Float.parseFloat(f[4]), Integer.parseInt(f[5])), f[6]);
			// Column 3 of the weather row nearest this position, with one decimal, is the text the
			// temperature view is expected to show.
			String temperature = String.format("%.1f", Double.parseDouble(server.nearest(lat, lon)[3]));
			// The result is not checked. After ten seconds the line is printed anyway, with
			// whatever the screen shows at that point.
			Phone.waitFor(() -> text(main, R.id.placeTextView).equals(f[6]) && text(main, R.id.temperatureTextView).equals(temperature));
			System.out.println(String.format(Locale.US, "%s | altitude %s %s | speed %s %s | %s | min %s %s max %s %s | bearing %s | %s %s | %s \u00B0C | scale %s",
				text(main, R.id.placeTextView), text(main, R.id.altitude), text(main, R.id.altitude_unit),
				text(main, R.id.speed), text(main, R.id.speed_unit), text(main, R.id.accuracyTextView),
				text(main, R.id.minAltTextView), text(main, R.id.minAltUnit), text(main, R.id.maxAltTextView), text(main, R.id.maxAltUnit),
				text(main, R.id.bearing), text(main, R.id.latitude), text(main, R.id.longitude),
				text(main, R.id.temperatureTextView), text(main, R.id.scaleTextView)));
		}
		server.stop();
	}

	private static String text(Main main, int id) {
		// The view is looked up inside R.id.parent, so only views within that container are found.
		return ((TextView)main.findViewById(R.id.parent).findViewById(id)).getText().toString();
	}
}

// Stand-in for the weather API that WeatherService calls: a small HTTP server on loopback that
// answers GET /data/2.5/weather?lat=..&lon=.. with a body in that API's JSON form, holding the
// temperature of the nearest reading in a CSV file (place,latitude,longitude,celsius).
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
	private final List<String[]> readings = new ArrayList<>();
	private final HttpServer server;

	/** Starts on a free loopback port. */
	public WeatherServer(Path csv) throws IOException {
		for(String line : Files.readAllLines(csv)) {
			if(!line.isBlank() && !line.startsWith("place,")) readings.add(line.split(","));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/data/2.5/weather", this::answer);
		server.start();
	}

	/** The base URL to give the "weather.url" setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The reading nearest to a position: place, latitude, longitude, celsius. */
	public String[] nearest(double lat, double lon) {
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for(String[] r : readings) {
			double d = Math.pow(Double.parseDouble(r[1]) - lat, 2) + Math.pow((Double.parseDouble(r[2]) - lon) * Math.cos(Math.toRadians(lat)), 2);
			if(d < best) {
				best = d;
				nearest = r;
			}
		}
		return nearest;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for(String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			if(kv.length == 2) query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String body;
		int status;
		try {
			double lat = Double.parseDouble(query.get("lat"));
			double lon = Double.parseDouble(query.get("lon"));
			// Sends only coord and main.temp, always in the CSV's celsius, and ignores appid and
			// units, unlike the real API, which needs a key, sends many more fields and defaults
			// to kelvin.
			body = String.format(Locale.US, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"main\":{\"temp\":%s}}", lon, lat, nearest(lat, lon)[3]);
			status = 200;
		} catch(RuntimeException ex) {
			body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
			status = 400;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try(OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

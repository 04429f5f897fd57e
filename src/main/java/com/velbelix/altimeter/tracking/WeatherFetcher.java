/*
 * A single shared instance fetches the temperature for a position with Retrofit and keeps it, in
 * Celsius, in one shared WeatherData. The listener is then told on the main thread. saveCache and
 * loadCache carry the reading across restarts through Prefs, rounded to a tenth of a degree.
 */
package com.velbelix.altimeter.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbelix.altimeter.WeatherService;
import com.velbelix.altimeter.model.WeatherData;
import com.velbelix.altimeter.units.TempUnits;
import com.velbelix.altimeter.util.Prefs;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Fetches the temperature at a position from the weather API. The system property "weather.url"
 * points it at another server. A failed call or an unreadable body keeps the last reading.
 */
public class WeatherFetcher {
	public interface WeatherListener {
		void onWeatherLoaded(WeatherData weatherData);
	}

	private static WeatherFetcher instance;

	private final WeatherData weatherData = new WeatherData();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WeatherListener listener;
	private WeatherService service;
	private String serviceUrl;

	public static synchronized WeatherFetcher getInstance() {
		if(instance == null) instance = new WeatherFetcher();
		return instance;
	}

	public WeatherData getWeatherData() {
		return weatherData;
	}

	public void setListener(WeatherListener listener) {
		this.listener = listener;
	}

	public void fetchWeather(Context context, double latitude, double longitude) {
		String url = System.getProperty("weather.url", "https://api.openweathermap.org/");
		// serviceUrl starts out null, so the first call always builds the service. Later calls
		// reuse it until the property changes, which lets tests redirect fetches between calls.
		if(!url.equals(serviceUrl)) {
			// The callback executor posts to the main looper, so onResponse, and the listener with
			// it, run on the main thread.
			service = new Retrofit.Builder()
				.baseUrl(url)
				.callbackExecutor(handler::post)
				.addConverterFactory(ScalarsConverterFactory.create())
				.build()
				.create(WeatherService.class);
			serviceUrl = url;
		}
		service.getWeather(latitude, longitude).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					// Expects a JSON body with main.temp, read as Celsius. A body that fails to
					// parse or lacks the field throws, and the exception is caught before the
					// reading or the listener is touched.
					double celsius = new JSONObject(response.body()).getJSONObject("main").getDouble("temp");
					weatherData.getTemperature().setValue(celsius);
					if(listener != null) listener.onWeatherLoaded(weatherData);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
	}

	/**
	 * The reading is kept in tenths of a degree, as the screen shows it.
	 */
	public void saveCache(Context context) {
		Prefs.putInt(context, "temperature", tenths());
	}

	public void loadCache(Context context) {
		// With nothing saved, the default is the current reading's own tenths, so the reading is
		// only rounded. Example: 4.46 °C saves as 45 and loads back as 4.5.
		weatherData.getTemperature().setValue(Prefs.getInt(context, "temperature", tenths()) / 10.0);
	}

	private int tenths() {
		return (int)Math.round(weatherData.getTemperature().convertTo(TempUnits.TempUnit.C) * 10);
	}
}

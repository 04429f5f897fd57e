/*
 * Declares one Retrofit GET call that fetches metric weather for a latitude and longitude and
 * returns the body as a String.
 */
package com.velbelix.altimeter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {
	/**
	 * Retrofit appends lat and lon after the fixed parameters, e.g.
	 * "...&units=metric&lat=51.5&lon=-0.1".
	 */
	@GET("data/2.5/weather?APPID=YOUR_WEATHER_APP_ID&units=metric")
	Call<String> getWeather(
		@Query("lat") double latitude,
		@Query("lon") double longitude
	);
}

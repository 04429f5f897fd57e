/*
 * A single shared instance holds the current fix statistics, the recorded route, the chosen unit
 * and the running and tracking flags. Callers write the current altitude and speed into the shared
 * Distance and SpeedStat objects, then call updateMinMaxAltitude and updateMaxSpeed so the
 * extremes follow. Route, unit and reset changes notify the one listener synchronously. The unit
 * setting outlives the process through saveSettings and loadSettings.
 */
package com.velbelix.altimeter.tracking;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.velbelix.altimeter.model.TrackerEvent;
import com.velbelix.altimeter.model.TrackerListener;
import com.velbelix.altimeter.units.Distance;
import com.velbelix.altimeter.units.SpeedStat;
import com.velbelix.altimeter.units.Unit;
import com.velbelix.altimeter.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics that LocationService fills from each fix and Main shows.
 */
public class Tracker {
	private static Tracker instance;

	private final Distance altitude = new Distance();
	private final Distance accuracy = new Distance();
	private final Distance minAltitude = new Distance();
	private final Distance maxAltitude = new Distance();
	private final SpeedStat speed = new SpeedStat();
	private final List<LatLng> route = new ArrayList<>();
	private Location location;
	/**
	 * Stays false until the first altitude after creation or reset, so the extremes are seeded
	 * from that altitude rather than compared with 0.
	 */
	private boolean hasAltitude;
	/**
	 * Highest speed since creation or reset, in km/h.
	 */
	private double maxSpeedKmh;
	private int satellites;
	private boolean running;
	private boolean tracking;
	private long startTime;
	private Unit unit = Unit.METRIC;
	private TrackerListener listener;

	public static synchronized Tracker getInstance() {
		if(instance == null) instance = new Tracker();
		return instance;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Distance getAltitude() {
		return altitude;
	}

	public Distance getAccuracy() {
		return accuracy;
	}

	public Distance getMinAltitude() {
		return minAltitude;
	}

	public Distance getMaxAltitude() {
		return maxAltitude;
	}

	public SpeedStat getSpeed() {
		return speed;
	}

	/**
	 * The first altitude after a start or reset sets both ends.
	 */
	public void updateMinMaxAltitude() {
		double meters = altitude.convertTo(Distance.DistanceUnit.M);
		// Example: after a reset, fixes at 1200, 1000 and 1100 m give min 1000 and max 1200;
		// without the flag the stored min of 0 would never rise.
		if(!hasAltitude || meters < minAltitude.convertTo(Distance.DistanceUnit.M)) minAltitude.setMeters(meters);
		if(!hasAltitude || meters > maxAltitude.convertTo(Distance.DistanceUnit.M)) maxAltitude.setMeters(meters);
		hasAltitude = true;
	}

	public void updateMaxSpeed() {
		// Compared in km/h, so the first nonnegative speed after a reset always replaces the
		// stored 0.
		maxSpeedKmh = Math.max(maxSpeedKmh, speed.convertTo(SpeedStat.SpeedUnit.KMH));
	}

	public void onStatusChanged(int satellites) {
		this.satellites = satellites;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isTracking() {
		return tracking;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	/**
	 * The time tracking started, or 0 when it stopped.
	 */
	public void onTimeChanged(long startTime) {
		this.startTime = startTime;
	}

	public List<LatLng> getRoute() {
		// Returns the live list rather than a copy, so callers see later additions and a reset's
		// clear.
		return route;
	}

	public void addPoint(LatLng point) {
		route.add(point);
		notifyListener(TrackerEvent.Route);
	}

	public Unit getUnit() {
		return unit;
	}

	public void toggleUnit() {
		unit = unit == Unit.METRIC ? Unit.IMPERIAL : Unit.METRIC;
		notifyListener(TrackerEvent.Metric);
	}

	public void reset(Context context) {
		// Clears only the route and the extremes; the unit, the flags, the current altitude and
		// the speed keep their values.
		route.clear();
		hasAltitude = false;
		minAltitude.setMeters(0);
		maxAltitude.setMeters(0);
		maxSpeedKmh = 0;
		notifyListener(TrackerEvent.Route);
		notifyListener(TrackerEvent.Reset);
	}

	public void saveSettings(Context context) {
		Prefs.putInt(context, "unit", unit.ordinal());
	}

	public void loadSettings(Context context) {
		// The stored ordinal indexes Unit.values(), so reordering Unit changes the meaning of
		// saved settings, and a stored number outside the enum throws
		// ArrayIndexOutOfBoundsException. With nothing stored, the current unit is kept.
		unit = Unit.values()[Prefs.getInt(context, "unit", unit.ordinal())];
	}

	public void setListener(TrackerListener listener) {
		this.listener = listener;
	}

	public void notifyListener(TrackerEvent event) {
		if(listener != null) listener.onEvent(event);
	}
}

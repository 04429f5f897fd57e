/*
 * Runs as a foreground service that receives GPS fixes, copies them into the shared Tracker
 * singleton and requests weather for each fix. onCreate registers for updates and posts an ongoing
 * notification on the channel MyApplication creates; onDestroy unregisters and removes it. Each
 * fix updates satellites, altitude, speed, running state and accuracy, and adds a map point while
 * tracking. Only after that are Tracker's listeners notified with a Gps event.
 */
package com.velbelix.altimeter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.velbelix.altimeter.model.TrackerEvent;
import com.velbelix.altimeter.tracking.Tracker;
import com.velbelix.altimeter.tracking.WeatherFetcher;

public class LocationService extends Service implements LocationListener {

    private LocationManager locationManager;

    private void initLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public void stopForegroundService() {
        // 36631 is the id passed to startForeground, so this cancels that notification before
        // foreground state is left.
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(36631);
        } catch (Exception e) { e.printStackTrace(); }
        // false means this call itself doesn't remove the notification; the cancel above already
        // did.
        stopForeground(false);
    }

    public void showForegroundNotification() {
        Intent notificationIntent = new Intent(this, Main.class);
        // Tapping the notification opens Main.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // "36632" must match the channel id registered in MyApplication.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "36632");

        builder.setSmallIcon(R.drawable.white_alt_icon);
        builder.setContentTitle("Altimeter");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("Altimeter is running");
        builder.setStyle(bigTextStyle);
        builder.setContentText("Altimeter is running");
        builder.setAutoCancel(false);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // The ongoing flag keeps the user from swiping the notification away.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;

        startForeground(36631, notification);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate() {
        initLocationManager();
        try {
            if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                // Only the GPS provider is used, with a 10 ms minimum interval and 0 m minimum
                // distance, so nearly every fix is delivered. Without that provider no updates are
                // requested, but the notification is still shown.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 0, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Guarded because locationManager stays null if the system service was unavailable.
            locationManager.removeUpdates(this);
        } catch (Exception e) { e.printStackTrace(); }
        stopForegroundService();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (location == null) {
            return;
        }
        Tracker tracker = Tracker.getInstance();
        tracker.setLocation(location);

        if (location.getExtras() != null) {
            // The satellite count comes from the fix's "satellites" extra. -1 marks it unknown,
            // and is also used when the fix has no extras.
            tracker.onStatusChanged(location.getExtras().getInt("satellites", -1));
        }
        else
        {
            tracker.onStatusChanged(-1);
        }

        // Without an accuracy value the fix gives no data: altitude and speed are zeroed and no
        // map point is added.
        if (location.hasAccuracy())
        {
            if (location.hasAltitude()) {
                tracker.getAltitude().setValue(location.getAltitude());
                // Min and max are updated here only from real altitudes, never from the 0.0
                // placeholders.
                tracker.updateMinMaxAltitude();
            } else {
                tracker.getAltitude().setValue(0.0);
            }
            if (location.hasSpeed()) {
                tracker.getSpeed().setValue(location.getSpeed());
                tracker.updateMaxSpeed();
            } else {
                tracker.getSpeed().setValue(0.0);
            }

            //Add the point to the map points while tracking
            if (tracker.isTracking())
            {
                tracker.addPoint(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
        else
        {
            tracker.getAltitude().setValue(0.0);
            tracker.getSpeed().setValue(0.0);
        }
        tracker.setRunning(location.hasAccuracy());
        tracker.getAccuracy().setValue(location.getAccuracy());
        // Sent after every value is set, so listeners read one consistent fix.
        tracker.notifyListener(TrackerEvent.Gps);

        //Fetch the weather everytime we get a location
        WeatherFetcher.getInstance().fetchWeather(this, location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Drops the notification and foreground state, but leaves the service and its location
        // updates running.
        stopForegroundService();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}

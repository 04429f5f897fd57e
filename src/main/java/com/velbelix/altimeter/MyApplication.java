/*
 * Creates the low-importance notification channel that LocationService posts its ongoing
 * notification to. This happens on Android 8.0 and later, when the application process starts.
 */
package com.velbelix.altimeter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    private void createNotificationChannel() {
        // Notification channels exist only from API 26, so older releases skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Tracking channel";
            String description = "Tracking channel is responsible for handling location updates in the background";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Id "36632" is the value LocationService passes to its notification builder.
            NotificationChannel channel = new NotificationChannel("36632", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Running in Application.onCreate means the channel exists before any service or activity
        // posts to it.
        createNotificationChannel();
    }
}

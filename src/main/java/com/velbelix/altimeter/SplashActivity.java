package com.velbelix.altimeter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.velbelix.altimeter.util.MapUtils;

public class SplashActivity extends AppCompatActivity {
    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Set the layout
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 matches the request code used in onResume.
        if (requestCode == 100) {
            // An empty result, as when the request is interrupted, counts as denied, so the
            // activity is finished instead of waiting for a request that never comes again.
            boolean allGranted = grantResults.length > 0;
            int i = 0;
            while (true) {
                if (i < grantResults.length) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }

            //If any of the permissions are denied, finish the activity
            if (!allGranted)
                finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //If the permissions are not granted, request them
        if (MapUtils.isLocationPermissionMissing(this)) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            // The permission dialog pauses and resumes this activity. Without this flag, every
            // resume would request again.
            if (!permissionRequested) {
                //  Request location permissions as it's required to access the device's location
                ActivityCompat.requestPermissions(this, permissions, 100);
                permissionRequested = true;
            }
        } else {
            // After a grant, onResume runs again and takes this path, opening Main after 1000 ms.
            int TIME_OUT = 1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, Main.class);
                    // Clearing the task removes the splash from the back stack, so Back does not
                    // return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }, TIME_OUT);
        }
    }
}

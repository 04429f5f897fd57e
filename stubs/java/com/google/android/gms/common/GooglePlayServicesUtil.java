// Stand-in for Play services' availability check (part of the phone, not rebuilt here): they are
// available when the phone has the Play services package installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		} catch(PackageManager.NameNotFoundException ex) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	/**
	 * Ignores errorCode and requestCode, whereas the SDK's dialog fits the error and offers its
	 * resolution.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
			.setTitle("Google Play services")
			.setMessage("This app needs Google Play services, which are missing on this phone.")
			.setPositiveButton("OK", null)
			.create();
	}
}

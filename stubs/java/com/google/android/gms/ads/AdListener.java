// Stand-in for the Mobile Ads SDK's ad listener: C when the ad closes, P when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void C() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void P() {
	}
}

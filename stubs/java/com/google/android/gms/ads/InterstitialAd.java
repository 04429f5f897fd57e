// Stand-in for the Mobile Ads SDK's interstitial ad (an ad service, not rebuilt here). A load
// completes on the main looper: loaded when the phone has a network, else failed with a network
// error. show uses up the loaded ad and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loading;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the request and fetches nothing; the outcome depends only on the network state.
	 */
	public void loadAd(AdRequest request) {
		loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if(network != null && network.isConnected()) {
					loaded = true;
					if(listener != null) listener.onAdLoaded();
				} else if(listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Shows nothing and closes at once, without the SDK's onAdOpened.
	 */
	public void show() {
		if(!loaded) return;
		loaded = false;
		if(listener != null) listener.onAdClosed();
	}
}

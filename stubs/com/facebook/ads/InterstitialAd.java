/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends PlaceholderAd<InterstitialAdListener> {

	public InterstitialAd(Context context, String placementId) {
		super(placementId);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/** A loaded interstitial is shown once; showing reports it displayed. */
	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		if (listener != null) {
			// Dismissal is never reported in this stub, unlike the SDK, which reports it when the
			// ad closes.
			listener.onInterstitialDisplayed(this);
		}
		return true;
	}
}

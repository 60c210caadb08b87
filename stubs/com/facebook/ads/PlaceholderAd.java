/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Loading and the loaded state shared by the interstitial and the native ads. */
abstract class PlaceholderAd<L extends AdListener> implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String placementId;
	L listener;
	boolean loaded;

	PlaceholderAd(String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(L listener) {
		this.listener = listener;
	}

	/** Answers on the main looper, as the service would once the ad arrives. */
	public void loadAd() {
		// Nothing is fetched in this stub; only a null or empty placement id fails.
		handler.removeCallbacksAndMessages(null);
		handler.post(() -> {
			if (placementId == null || placementId.isEmpty()) {
				if (listener != null) {
					listener.onError(this, new AdError("No placement id"));
				}
				return;
			}
			loaded = true;
			if (listener != null) {
				listener.onAdLoaded(this);
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		loaded = false;
	}
}

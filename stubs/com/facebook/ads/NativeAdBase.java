/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The placeholder ad's texts, and clicks on the registered views reported to the listener. */
public abstract class NativeAdBase extends PlaceholderAd<NativeAdListener> {

	private final List<View> registered = new ArrayList<>();

	NativeAdBase(String placementId) {
		super(placementId);
	}

	/**
	 * These texts are fixed in this stub, unlike the SDK, which returns the loaded ad's texts.
	 */
	public String getAdvertiserName() {
		return "Placeholder ad";
	}

	public String getAdSocialContext() {
		return "Ad stand-in";
	}

	public String getSponsoredTranslation() {
		return "Sponsored";
	}

	public String getAdCallToAction() {
		return "Open";
	}

	public boolean hasCallToAction() {
		return true;
	}

	void register(List<View> clickableViews) {
		for (View view : clickableViews) {
			view.setOnClickListener(v -> listener.onAdClicked(this));
			registered.add(view);
		}
		listener.onLoggingImpression(this);
	}

	public void unregisterView() {
		for (View view : registered) {
			view.setOnClickListener(null);
		}
		registered.clear();
	}
}

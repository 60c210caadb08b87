/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

	public NativeAd(Context context, String placementId) {
		super(placementId);
	}

	public String getAdBodyText() {
		return "An ad would show here.";
	}

	public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
			List<View> clickableViews) {
		// The view, media and icon arguments are ignored here, unlike the SDK, which fills them
		// from the ad.
		register(clickableViews);
	}
}

/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

	public NativeBannerAd(Context context, String placementId) {
		super(placementId);
	}

	public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
		// The view and icon arguments are ignored here, unlike the SDK.
		register(clickableViews);
	}
}

/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
	void onMediaDownloaded(Ad ad);
}

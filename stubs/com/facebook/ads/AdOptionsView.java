/*
 * Stand-in, own code, for the ad service SDK (com.facebook.ads): no ads are fetched; a plain placeholder
 * ad loads on the main looper so that the app's ad code runs. Only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A small solid square where the ad choices icon would be. */
public class AdOptionsView extends View {

	/**
	 * Always a fixed blue square that ignores the ad and the layout, unlike the SDK view, which
	 * shows the ad choices icon.
	 */
	public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
		super(context);
		setBackgroundColor(0xFF2196F3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(size, size);
	}
}

package com.galnelix.common;

import android.app.Activity;

/**
 * An adapter whose ad covers the activity: interstitial and rewarded.
 */
public interface FullscreenProvider extends AdProvider {
	void initializeProviderSDK(Activity activity, String... args);

	/**
	 * Read by FullscreenAdsManager to pick the provider that shows.
	 */
	boolean isAvailable();

	void showAd();
}

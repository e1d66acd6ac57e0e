/*
 * Receives the first interstitial load, and each click and close with its ad type and provider
 * name.
 */
package com.galnelix.interstitialads;

public interface InterstitialListener {
	void onFirstInterstitialLoad(String provider);

	void onInterstitialClicked(String adType, String provider);

	void onInterstitialClosed(String adType, String provider);
}

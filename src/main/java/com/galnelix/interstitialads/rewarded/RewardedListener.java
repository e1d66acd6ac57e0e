/*
 * Receives the first rewarded load, and the start, completion and dismissal of a shown ad.
 */
package com.galnelix.interstitialads.rewarded;

public interface RewardedListener {
	void onFirstRewardedLoad(String provider);

	void onRewardedStarted(String provider);

	void onRewardedCompleted(String provider);

	void onRewardedDismissed(String provider);
}

/*
 * Mediates rewarded adapters. createProvider builds one only for the name InMobi and only when
 * that SDK is installed, so the constructor logs any other entry and skips it. Each notify method
 * hands one stage of a rewarded ad to the listener with the provider name: first load, start,
 * completion or dismissal.
 */
package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.FullscreenAdsManager;

public class RewardedAdsManager extends FullscreenAdsManager<RewardedProvider> {
	private final RewardedListener listener;
	// Cleared by the provider that reports the first load.
	boolean firstAdLoad = true;

	public RewardedAdsManager(Activity activity, RewardedListener listener,
			String[]... providers) {
		super(activity, providers);
		this.listener = listener;
	}

	@Override
	protected RewardedProvider createProvider(String name) {
		if ("InMobi".equals(name) && ProviderInMobi.isProviderInstalled()) {
			return new ProviderInMobi(this);
		}
		return null;
	}

	public void notifyFirstRewardedLoad(String provider) {
		listener.onFirstRewardedLoad(provider);
	}

	public void notifyRewardedStarted(String provider) {
		listener.onRewardedStarted(provider);
	}

	public void notifyRewardedCompleted(String provider) {
		listener.onRewardedCompleted(provider);
	}

	public void notifyRewardedDismissed(String provider) {
		listener.onRewardedDismissed(provider);
	}
}

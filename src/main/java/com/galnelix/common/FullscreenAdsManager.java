package com.galnelix.common;

import android.app.Activity;

/**
 * A manager of ads that cover the activity; the first provider in order with an ad ready shows.
 */
public abstract class FullscreenAdsManager<P extends FullscreenProvider> extends AdsManager<P> {
	private final Activity activity;

	protected FullscreenAdsManager(Activity activity, String[]... order) {
		super(order);
		this.activity = activity;
	}

	@Override
	protected void initializeProvider(P provider, String... args) {
		// Every provider gets the activity given at construction.
		provider.initializeProviderSDK(activity, args);
	}

	public boolean isAvailable() {
		return availableProvider() != null;
	}

	public void showAd() {
		P provider = availableProvider();
		if (provider != null) {
			provider.showAd();
		}
	}

	/**
	 * Providers keep their eCPM order, so the first ready one is the highest listed. Returns null
	 * when none is ready, so showAd then does nothing.
	 */
	private P availableProvider() {
		for (P provider : providers) {
			if (provider.isAvailable()) {
				return provider;
			}
		}
		return null;
	}
}

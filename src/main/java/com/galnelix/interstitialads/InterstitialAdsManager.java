/*
 * Mediates interstitial adapters, building one only for the name MoPub and only when its SDK is
 * installed. Loads are recorded by provider name through providerLoadedSuccess.
 * notifyFirstInterstitialLoad clears the flag that isFirstAdLoad reads, so a caller that checks
 * the flag reports the first load once. Clicks and closes go straight to the listener with the ad
 * type and provider name.
 */
package com.galnelix.interstitialads;

import android.app.Activity;

import com.galnelix.common.FullscreenAdsManager;

public class InterstitialAdsManager extends FullscreenAdsManager<InterstitialProvider> {
	private final InterstitialListener listener;
	private boolean firstAdLoad = true;

	public InterstitialAdsManager(Activity activity, InterstitialListener listener,
			String[]... providers) {
		super(activity, providers);
		this.listener = listener;
	}

	@Override
	protected InterstitialProvider createProvider(String name) {
		if ("MoPub".equals(name) && ProviderMoPub.isProviderInstalled()) {
			return new ProviderMoPub(this);
		}
		return null;
	}

	public void providerLoadedSuccess(String provider, String adType) {
		providerLoadedSuccess(provider);
	}

	public boolean isFirstAdLoad() {
		return firstAdLoad;
	}

	public void notifyFirstInterstitialLoad(String provider) {
		firstAdLoad = false;
		listener.onFirstInterstitialLoad(provider);
	}

	public void notifyInterstitialClicked(String adType, String provider) {
		listener.onInterstitialClicked(adType, provider);
	}

	public void notifyInterstitialClosed(String adType, String provider) {
		listener.onInterstitialClosed(adType, provider);
	}
}

/*
 * Runs banner mediation on top of AdsManager's ordered provider list. Only a provider named MoPub
 * whose SDK is installed is kept. The constructor links the container back to this manager. start,
 * and later nextProviderToShowAd, starts the next adapter inside the container. A load report sets
 * the shared availability flag.
 */
package com.galnelix.adbanner;

import com.galnelix.common.AdsManager;

/**
 * The banner manager; the container's context must be an Activity.
 */
public class AdToAppBanner extends AdsManager<BannerProvider> {
	// Set when a provider loads a banner; the adapter clears it on failure.
	public static boolean isBannerAvailable;

	private final BannerAdContainer container;
	final BannerListener listener;

	public AdToAppBanner(BannerAdContainer container, BannerListener listener,
			String[]... providers) {
		super(providers);
		this.container = container;
		this.listener = listener;
		// The container reaches the listener through this back reference, so it throws if it
		// reports a load or click before a manager has been built for it.
		container.manager = this;
	}

	@Override
	protected BannerProvider createProvider(String name) {
		if ("MoPub".equals(name) && ProviderMoPub.isProviderInstalled()) {
			return new ProviderMoPub();
		}
		return null;
	}

	@Override
	protected void initializeProvider(BannerProvider provider, String... args) {
		provider.initializeProviderSDK(container.getContext(), container, args);
	}

	public void nextProviderToShowAd() {
		startInitializationNextProvider();
	}

	@Override
	public void providerLoadedSuccess(String name) {
		super.providerLoadedSuccess(name);
		isBannerAvailable = true;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		for (BannerProvider provider : providers) {
			provider.setAutoRefresh(autoRefresh);
		}
	}
}

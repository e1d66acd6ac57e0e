/*
 * A banner adapter adds three things to AdProvider: starting its SDK inside a container, loading
 * the next ad, and switching auto refresh.
 */
package com.galnelix.adbanner;

import android.content.Context;

import com.galnelix.common.AdProvider;

public interface BannerProvider extends AdProvider {
	void initializeProviderSDK(Context context, BannerAdContainer bac, String... args);

	void loadNextAd();

	void setAutoRefresh(boolean autoRefresh);
}

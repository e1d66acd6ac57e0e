package com.galnelix.common;

import android.app.Activity;

/**
 * What every ad network adapter offers its manager.
 */
public interface AdProvider {
	/**
	 * AdsManager.updateProviders calls this on every provider with the activity of the event.
	 */
	void updateProviderSDK(ProviderUpdateAction action, Activity activity);

	int getInitializationState();
}

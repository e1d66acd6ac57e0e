package com.galnelix.common;

/**
 * Activity lifecycle events that a manager passes on to its providers.
 */
public enum ProviderUpdateAction {
	/**
	 * AdsManager.updateProviders passes each value to every provider.
	 */
	RESUME, DESTROY
}

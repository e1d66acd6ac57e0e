package com.galnelix.common;

import android.app.Activity;

import com.galnelix.logger.AdsATALog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mediates between providers given in order, highest eCPM first, each as its name followed by
 * the arguments that its adapter reads. A provider whose SDK is missing is skipped.
 */
public abstract class AdsManager<P extends AdProvider> {
	protected final List<P> providers = new ArrayList<P>();
	private final List<String> names = new ArrayList<String>();
	private final List<String[]> arguments = new ArrayList<String[]>();
	// Index of the provider now being initialized or shown; -1 before start.
	private int active = -1;

	protected AdsManager(String[]... order) {
		for (String[] provider : order) {
			// provider[0] is the name, so each row must hold at least one element.
			P instance = createProvider(provider[0]);
			if (instance == null) {
				AdsATALog.i("#MANAGER =" + provider[0] + "= NOT INSTALLED. SKIPPED");
			} else {
				providers.add(instance);
				names.add(provider[0]);
				// The three lists stay index-aligned. Example: {"InMobi", "account", "2"} keeps
				// the arguments {"account", "2"}.
				arguments.add(Arrays.copyOfRange(provider, 1, provider.length));
			}
		}
	}

	/**
	 * Returns the adapter of that name, or null when it is unknown or its SDK is missing.
	 */
	protected abstract P createProvider(String name);

	protected abstract void initializeProvider(P provider, String... args);

	public void start() {
		// Restarting always begins again from the highest-eCPM provider.
		active = -1;
		startInitializationNextProvider();
	}

	public void startInitializationNextProvider() {
		// With 2 providers, active goes from 0 to 1, then is pinned at 2, where isProviderActive
		// is false for every name.
		if (active + 1 < providers.size()) {
			active++;
			initializeProvider(providers.get(active), arguments.get(active));
		} else {
			active = providers.size();
			AdsATALog.i("#MANAGER NO PROVIDERS LEFT TO SHOW AD");
		}
	}

	public boolean isProviderActive(String name) {
		// The bounds cover -1 before start and providers.size() once every provider is used up.
		return active >= 0 && active < names.size() && names.get(active).equals(name);
	}

	public boolean isProviderHighestECPM(String name) {
		return !names.isEmpty() && names.get(0).equals(name);
	}

	public void providerLoadedSuccess(String name) {
		// indexOf returns the first row of that name. With two MoPub rows, a load from the second
		// still sets active to 0.
		active = names.indexOf(name);
		AdsATALog.i("#MANAGER =" + name + "= AD LOADED");
	}

	/**
	 * Only logs; active is unchanged.
	 */
	public void initializeProviderCrash(String name, Activity activity) {
		AdsATALog.i("#MANAGER =" + name + "= CRASHED ON INITIALIZATION");
	}

	public void updateProviders(ProviderUpdateAction action, Activity activity) {
		for (P provider : providers) {
			provider.updateProviderSDK(action, activity);
		}
	}
}

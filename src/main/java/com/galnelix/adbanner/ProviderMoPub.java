/*
 * Wraps a MoPub banner view as one provider in a chain that the container's manager switches
 * between. initializeProviderSDK builds the view on the UI thread and starts a load, and the
 * listener callbacks report the result back to the manager. A successful load adds the view to the
 * container and marks the provider as loaded. A failure clears the container and asks the manager
 * for the next provider. initializationState is shared between setup and the callbacks: it becomes
 * 1 when the view is created, 2 on any failure and 3 on any load.
 */
package com.galnelix.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public final class ProviderMoPub implements BannerProvider, MoPubView.BannerAdListener {
	// Banner View
	private MoPubView adView;

	protected ProviderMoPub() {
	}

	/**
	 * Returns false instead of throwing when the MoPub banner class is not on the class path, so
	 * the provider can be skipped when the SDK is not bundled.
	 */
	static boolean isProviderInstalled() {
		boolean installed;

		try {
			Class.forName("com.mopub.mobileads.MoPubView");
			installed = true;
		} catch (ClassNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private BannerAdContainer mBac;
	private String AdUnitId;

	/**
	 * Kept here so that a value set before the view exists is applied when initializeProviderSDK
	 * creates the view.
	 */
	private boolean autoRefresh = true;

	// 0 = not initialized, 1 = initializing, 2 = failed, 3 = loaded
	private int initializationState = 0;

	/*
	 * Methods Implementation
	 */
	@Override
	public void initializeProviderSDK(final Context context,
			BannerAdContainer bac, String... args) {
		mBac = bac;
		// args[0] is the ad unit id; an empty args array throws here, before any work is posted to
		// the UI thread.
		AdUnitId = args[0];

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// An existing view is reused, so a repeat call only requests another ad.
					if (adView == null) {
						adView = new MoPubView(context);
						adView.setAdUnitId(AdUnitId);
						adView.setBannerAdListener(ProviderMoPub.this);
						adView.setAutorefreshEnabled(autoRefresh);

						// Moves the state only out of "not initialized"; a provider that has
						// already failed or loaded keeps its state until a callback changes it.
						if (initializationState == 0) {
							initializationState = 1;
						}

						AdsATALog.i("#PROVIDER =ADMOB=(Banner) INSTANTIATED");
					}
					loadNextAd();
				} catch (Exception e) {
					mBac.manager.initializeProviderCrash("MoPub",
							(Activity) context);
					// The guard stops repeated crashes from advancing the manager more than once.
					if (initializationState != 2) {
						initializationState = 2;
						mBac.manager.nextProviderToShowAd();
					}
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void loadNextAd() {
		// Throws if it is called before the UI-thread task has created the view, or after destroy
		// has cleared it.
		adView.loadAd();
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action,
			final Activity activity) {
		// Actions that arrive before the view exists are ignored; DESTROY is the only action that
		// has an effect.
		if (adView != null) {
			switch (action) {
			case DESTROY:
				destroy();
				break;
			default:
				break;
			}
		}
	}

	private void destroy() {
		if (adView != null) {
			adView.destroy();
			// Clearing the field lets a later initializeProviderSDK call build a fresh view.
			adView = null;
		}
	}

	@Override
	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
		if (adView != null) {
			adView.setAutorefreshEnabled(autoRefresh);
		}
	}

	@Override
	public int getInitializationState() {
		return initializationState;
	}

	@Override
	public void onBannerClicked(MoPubView view) {
		mBac.notifyBannerClicked();
	}

	@Override
	public void onBannerCollapsed(MoPubView view) {
	}

	@Override
	public void onBannerExpanded(MoPubView view) {
	}

	@Override
	public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
		// The failed state is recorded even when the manager no longer shows this provider; only
		// the switch to the next provider is skipped in that case.
		initializationState = 2;

		if (mBac.manager.isProviderActive("MoPub")) {
			AdToAppBanner.isBannerAvailable = false;
			AdsATALog.i("#PROVIDER =MOPUB=(Banner) Error: " + errorCode.toString());

			AdsATALog
					.i("#PROVIDER =MOPUB=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");

			mBac.removeAllViews();

			// Call callback to change provider.
			mBac.manager.nextProviderToShowAd();
		}
	}

	@Override
	public void onBannerLoaded(MoPubView view) {
		initializationState = 3;

		// The view is attached when this provider is the active one, or when isProviderHighestECPM
		// returns true for it.
		if (mBac.manager.isProviderActive("MoPub")
				|| mBac.manager.isProviderHighestECPM("MoPub")) {
			// Add Banner View to Layout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mBac.addView(adView, params);

			// Set current provider loaded with success.
			mBac.manager.providerLoadedSuccess("MoPub");

			AdsATALog.i("#PROVIDER =MOPUB=(Banner) AD AVAILABLE");

			mBac.notifyBannerLoad();
		}
	}
}

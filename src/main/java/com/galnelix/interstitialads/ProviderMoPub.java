/*
 * Adapts a MoPub interstitial to the interstitial manager. initializeProviderSDK binds one
 * MoPubInterstitial to the current Activity on the UI thread and loads it unless an ad is already
 * ready. The listener callbacks update initializationState and notify the manager. A load failure
 * or a setup crash marks the provider as failed and starts the next provider once; a successful
 * load marks it as loaded. showAd displays the ad and at once requests the next one, and a RESUME
 * update re-runs initialization so the interstitial follows the current Activity.
 */
package com.galnelix.interstitialads;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

public final class ProviderMoPub implements InterstitialProvider,
		MoPubInterstitial.InterstitialAdListener {

	/**
	 * Returns false instead of throwing when the MoPub interstitial class is not on the class
	 * path.
	 */
	static boolean isProviderInstalled() {
		boolean installed;

		try {
			Class.forName("com.mopub.mobileads.MoPubInterstitial");
			installed = true;
		} catch (ClassNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	// Interstitial Ad
	private MoPubInterstitial mInterstitialAd;
	/**
	 * Passed with every click and close notification; it is "image" until setAdType changes it.
	 */
	private String mAdType = "image";
	/**
	 * Weak so that the held Activity can be garbage collected; it starts empty, so the first
	 * initialization always creates an interstitial.
	 */
	private WeakReference<Activity> mActivity = new WeakReference<Activity>(
			null);
	private String mAdUnitId;
	// 0 = not initialized, 1 = initializing, 2 = failed, 3 = loaded
	private int initializationState = 0;
	private InterstitialAdsManager interstitialAdsManager;

	protected ProviderMoPub(InterstitialAdsManager manager) {
		interstitialAdsManager = manager;
	}

	/*
	 * Methods Implementation
	 */
	@Override
	public void initializeProviderSDK(final Activity activity, String... args) {
		mAdUnitId = args[0];
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Activity cActivity = mActivity.get();

					// A new interstitial is built when the old Activity was collected, when a
					// different Activity is passed in, or when no interstitial exists; otherwise
					// the existing one is kept.
					if (cActivity == null || !cActivity.equals(activity)
							|| mInterstitialAd == null) {

						mActivity = new WeakReference<Activity>(activity);
						// The previous interstitial is destroyed before it is replaced, so it is
						// not left bound to the old Activity.
						destroy();
						mInterstitialAd = new MoPubInterstitial(activity,
								mAdUnitId);

						mInterstitialAd.setInterstitialAdListener(ProviderMoPub.this);

						AdsATALog.i("#PROVIDER =MOPUB=(Interstitial) INSTANTIATED");

						if (initializationState == 0) {
							initializationState = 1;
						}
					}

					// Skips the request when a loaded ad is still ready, for example on a RESUME
					// with a cached ad.
					if (!isAvailable()) {
						mInterstitialAd.load();
					}

				} catch (Exception e) {
					e.printStackTrace();
					interstitialAdsManager.initializeProviderCrash("MoPub",
							activity);
					if (initializationState != 2) {
						initializationState = 2;
						interstitialAdsManager.startInitializationNextProvider();
					}
				}

			}
		});
	}

	@Override
	public boolean isAvailable() {
		// Both checks are needed because the state stays 3 after an ad is shown, while isReady
		// reflects whether the SDK still holds an ad.
		return initializationState == 3
				&& mInterstitialAd != null && mInterstitialAd.isReady();
	}

	@Override
	public void showAd() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show();
			// Requests the next ad straight after showing, so the provider can be ready for the
			// following show.
			mInterstitialAd.load();
		}
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action,
			final Activity activity) {
		// Updates that arrive before any interstitial exists are ignored, so RESUME cannot start
		// the first initialization.
		if (mInterstitialAd != null) {
			switch (action) {
			case RESUME:
				// mAdUnitId is passed back as args[0], which repeats setup against the Activity
				// that is resuming.
				initializeProviderSDK(activity, mAdUnitId);
				break;
			case DESTROY:
				destroy();
				break;
			default:
				break;
			}
		}
	}

	private void destroy() {
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
			mInterstitialAd = null;
		}
	}

	@Override
	public String getAdType() {
		return mAdType;
	}

	@Override
	public void setAdType(String type) {
		this.mAdType = type;
	}

	@Override
	public int getInitializationState() {
		return initializationState;
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		interstitialAdsManager.notifyInterstitialClicked(mAdType, "MoPub");
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		interstitialAdsManager.notifyInterstitialClosed(mAdType, "MoPub");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode error) {
		// Only the first failure starts the next provider; later failures only log. A later
		// successful load sets the state back to 3.
		if (initializationState != 2) {
			initializationState = 2;
			interstitialAdsManager.startInitializationNextProvider();
		}

		AdsATALog.i("#PROVIDER =MOPUB=(ImageInterstitial) AD UNAVAILABLE.");
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		initializationState = 3;
		interstitialAdsManager.providerLoadedSuccess("MoPub", mAdType);

		AdsATALog.i("#PROVIDER =MOPUB=(ImageInterstitial) AD AVAILABLE");

		if (interstitialAdsManager.isFirstAdLoad()) {
			interstitialAdsManager.notifyFirstInterstitialLoad("MoPub");
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
	}

}

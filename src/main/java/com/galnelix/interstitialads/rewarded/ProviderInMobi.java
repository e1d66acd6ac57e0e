/*
 * Adapts an InMobi interstitial as a rewarded-ad provider for RewardedAdsManager.
 * initializeProviderSDK initialises the InMobi SDK with an account id and, on the UI thread,
 * builds an interstitial for a numeric placement id, then loads it unless an ad is ready. The
 * callbacks pass load, display, reward and dismissal events to the manager. initializationState is
 * shared between setup and the callbacks: 1 after creation, 2 after a crash or a load failure
 * (which starts the next provider once), and 3 after a load. showAd does not request another ad; a
 * RESUME update re-runs initialization, which loads when no ad is ready.
 */
package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderInMobi implements RewardedProvider,
		InMobiInterstitial.InterstitialAdListener {

	/**
	 * Returns false instead of throwing when the InMobi SDK class is not on the class path.
	 */
	static boolean isProviderInstalled() {
		boolean installed;

		try {
			Class.forName("com.inmobi.sdk.InMobiSdk");
			installed = true;
		} catch (ClassNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	// Interstitial Ad
	private InMobiInterstitial mInterstitialAd;
	/**
	 * Weak so that the Activity can be collected; it starts empty, so the first initialization
	 * always builds an interstitial.
	 */
	private WeakReference<Activity> mActivity = new WeakReference<Activity>(
			null);
	private String mAccountID;
	private String mPlacementID;
	// 0 = not initialized, 1 = initializing, 2 = failed, 3 = loaded
	private int initializationState = 0;

	private RewardedAdsManager rewardedAdsManager;

	protected ProviderInMobi(RewardedAdsManager manager) {
		rewardedAdsManager = manager;
	}

	/*
	 * Methods Implementation
	 */
	@Override
	public void initializeProviderSDK(final Activity activity, String... args) {
		// args[0] is the account id and args[1] is the placement id; fewer than two arguments
		// throws here, before anything is posted.
		mAccountID = args[0];
		mPlacementID = args[1];
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Activity cActivity = mActivity.get();

					if (cActivity == null || !cActivity.equals(activity)
							|| mInterstitialAd == null) {
						mActivity = new WeakReference<Activity>(activity);
						// The SDK is initialised each time a new interstitial is built, using the
						// account id from the latest call.
						InMobiSdk.init(activity, mAccountID);
						// Long.parseLong throws NumberFormatException for a non-numeric placement
						// id such as "abc"; the catch below then reports a crash and moves to the
						// next provider.
						mInterstitialAd = new InMobiInterstitial(activity,
								Long.parseLong(mPlacementID),
								ProviderInMobi.this);

						AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) INSTANTIATED");

						if (initializationState == 0) {
							initializationState = 1;
						}
					}

					// A load is requested only when no ready ad is cached, so repeated RESUME
					// updates do not discard a loaded ad.
					if (!isAvailable()) {
						mInterstitialAd.load();
					}
				} catch (Exception e) {
					e.printStackTrace();
					rewardedAdsManager.initializeProviderCrash("InMobi",
							activity);
					if (initializationState != 2) {
						initializationState = 2;
						rewardedAdsManager.startInitializationNextProvider();
					}
				}
			}
		});
	}

	@Override
	public boolean isAvailable() {
		// The state stays 3 after a show, so isReady is what tells whether an ad can still be
		// displayed.
		return initializationState == 3
				&& mInterstitialAd != null && mInterstitialAd.isReady();
	}

	@Override
	public int getInitializationState() {
		return initializationState;
	}

	@Override
	public void showAd() {
		if (mInterstitialAd != null) {
			// No reload follows a show; the next load comes from a RESUME update or a new
			// initializeProviderSDK call, once isAvailable returns false.
			mInterstitialAd.show();
		}
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action,
			final Activity activity) {
		// Updates before any interstitial exists are ignored, and RESUME is the only action
		// handled.
		if (mInterstitialAd != null) {
			switch (action) {
			case RESUME:
				initializeProviderSDK(activity, mAccountID, mPlacementID);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAdRewardActionCompleted(InMobiInterstitial interstitial,
			Map<Object, Object> rewards) {
		// Reports completion whatever the rewards map contains.
		rewardedAdsManager.notifyRewardedCompleted("InMobi");
	}

	/*
	 * INMOBI Callbacks
	 */
	@Override
	public void onAdDisplayed(InMobiInterstitial interstitial) {
		rewardedAdsManager.notifyRewardedStarted("InMobi");
	}

	@Override
	public void onAdDismissed(InMobiInterstitial interstitial) {
		rewardedAdsManager.notifyRewardedDismissed("InMobi");
	}

	@Override
	public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params) {
	}

	@Override
	public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
		initializationState = 3;
		rewardedAdsManager.providerLoadedSuccess("InMobi");

		AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) AD AVAILABLE");

		// The provider clears the manager's flag itself, so later loads through this manager skip
		// the first-load notification until the flag is set again.
		if (rewardedAdsManager.firstAdLoad) {
			rewardedAdsManager.firstAdLoad = false;
			rewardedAdsManager.notifyFirstRewardedLoad("InMobi");
		}
	}

	@Override
	public void onAdLoadFailed(InMobiInterstitial interstitial,
			InMobiAdRequestStatus status) {
		// Only the first failure starts the next provider; repeated failures only log.
		if (initializationState != 2) {
			initializationState = 2;
			rewardedAdsManager.startInitializationNextProvider();
		}
		AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) AD UNAVAILABLE.");
	}

	@Override
	public void onUserLeftApplication(InMobiInterstitial interstitial) {

	}

}

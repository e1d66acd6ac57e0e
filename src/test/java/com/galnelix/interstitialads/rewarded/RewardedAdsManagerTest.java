/*
 * Tests the rewarded manager under Robolectric, logging each listener call. Each start helper call
 * uses a new activity and drains the main looper after start. One case shows an ad, checks the
 * started, completed and dismissed events, and checks that no ad is left afterwards. The other
 * checks handover past two bad entries to a third one that loads.
 */
package com.galnelix.interstitialads.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsManagerTest {
	private final List<String> events = new ArrayList<String>();

	private RewardedAdsManager start(String[]... providers) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RewardedAdsManager manager = new RewardedAdsManager(activity, new RewardedListener() {
			@Override
			public void onFirstRewardedLoad(String provider) {
				events.add("first " + provider);
			}

			@Override
			public void onRewardedStarted(String provider) {
				events.add("started " + provider);
			}

			@Override
			public void onRewardedCompleted(String provider) {
				events.add("completed " + provider);
			}

			@Override
			public void onRewardedDismissed(String provider) {
				events.add("dismissed " + provider);
			}
		}, providers);
		manager.start();
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	@Test
	public void loadsShowsAndTellsStartedCompletedDismissed() {
		RewardedAdsManager manager = start(new String[] {"InMobi", "account", "1471550843414"});
		assertTrue(manager.isAvailable());

		manager.showAd();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Dismissing the dialog and draining the looper lets the adapter report completion and
		// dismissal before the asserts run.
		ad.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		// Only one entry was given, so once its ad is used no provider is expected to have another
		// one ready.
		assertFalse(manager.isAvailable());
		assertEquals(Arrays.asList("first InMobi", "started InMobi", "completed InMobi",
				"dismissed InMobi"), events);
	}

	@Test
	public void badPlacementCrashAndFailedLoadHandOver() {
		// Three InMobi entries with different arguments. As the test name says, the first two are
		// expected to yield no ad, one by a crash on initialization and one by a failed load, and
		// the third is expected to load.
		RewardedAdsManager manager = start(new String[] {"InMobi", "account", "placement"},
				new String[] {"InMobi", "", "1"}, new String[] {"InMobi", "account", "2"});

		assertTrue(manager.isAvailable());
		assertEquals(Arrays.asList("first InMobi"), events);
	}
}

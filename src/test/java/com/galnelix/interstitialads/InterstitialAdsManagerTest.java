/*
 * Tests the interstitial manager under Robolectric. Shown ads appear as dialogs found through
 * ShadowDialog, and listener calls are logged as strings. The start helper starts the manager and
 * drains the main looper. The cases check loading, showing, clicking and closing, and handover
 * after a failed load. They also check rebinding to another activity on resume, then release on
 * destroy.
 */
package com.galnelix.interstitialads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.ViewGroup;

import com.galnelix.common.ProviderUpdateAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsManagerTest {
	private final List<String> events = new ArrayList<String>();
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private InterstitialAdsManager start(String[]... providers) {
		InterstitialAdsManager manager = new InterstitialAdsManager(activity,
				new InterstitialListener() {
					@Override
					public void onFirstInterstitialLoad(String provider) {
						events.add("first " + provider);
					}

					@Override
					public void onInterstitialClicked(String adType, String provider) {
						events.add("clicked " + adType + " " + provider);
					}

					@Override
					public void onInterstitialClosed(String adType, String provider) {
						events.add("closed " + adType + " " + provider);
					}
				}, providers);
		manager.start();
		idle();
		return manager;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsShowsAndTellsFirstLoadOnceClickAndClose() {
		InterstitialAdsManager manager = start(new String[] {"MoPub", "interstitial-unit"});
		assertTrue(manager.isAvailable());

		manager.showAd();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Draining the looper here lets the next ad load while the current one is still showing.
		// Clicking the first child of the dialog's content frame then stands in for a tap on the
		// ad.
		idle();
		assertTrue("the next ad is loaded while one shows", manager.isAvailable());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ad.dismiss();
		idle();

		// The first load is reported once even though a second ad loaded, because
		// notifyFirstInterstitialLoad clears the flag. The ad type text comes from the adapter.
		assertEquals(Arrays.asList("first MoPub", "clicked image MoPub", "closed image MoPub"),
				events);
	}

	@Test
	public void failedLoadHandsOverToNextProvider() {
		// Two MoPub entries: the one with an empty unit is expected to fail, and the one with a
		// unit to load. Only that load is reported as first.
		InterstitialAdsManager manager = start(new String[] {"MoPub", ""},
				new String[] {"MoPub", "interstitial-unit"});

		assertTrue(manager.isAvailable());
		// isProviderActive compares names only, so it holds whichever MoPub entry is active.
		assertTrue(manager.isProviderActive("MoPub"));
		assertEquals(Arrays.asList("first MoPub"), events);
	}

	@Test
	public void resumeInAnotherActivityRebuildsAndDestroyReleases() {
		InterstitialAdsManager manager = start(new String[] {"MoPub", "interstitial-unit"});
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();

		manager.updateProviders(ProviderUpdateAction.RESUME, other);
		idle();
		manager.showAd();
		// The dialog's context wraps the activity passed with RESUME, which shows that the adapter
		// rebuilt its ad for the other activity.
		assertSame(other, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

		manager.updateProviders(ProviderUpdateAction.DESTROY, other);
		// After DESTROY, a later RESUME in the first activity is expected to leave no ad
		// available.
		manager.updateProviders(ProviderUpdateAction.RESUME, activity);
		idle();
		assertFalse(manager.isAvailable());
	}
}

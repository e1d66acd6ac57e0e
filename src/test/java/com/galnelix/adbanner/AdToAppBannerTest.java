/*
 * Runs the banner manager under Robolectric with a real activity and container, recording listener
 * callbacks as strings in order. The start helper builds the manager, starts it and drains the
 * main looper, so posted work has run before the asserts. The cases cover a load followed by a
 * click, and skipping an unknown name with handover after a failed load. They also cover a failure
 * with no provider left, and destroy before any load.
 */
package com.galnelix.adbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galnelix.common.ProviderUpdateAction;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdToAppBannerTest {
	private final List<String> events = new ArrayList<String>();
	private Activity activity;
	private BannerAdContainer container;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new BannerAdContainer(activity);
		// The flag is static and outlives each test, so it is reset here to keep one test's load
		// from satisfying the next.
		AdToAppBanner.isBannerAvailable = false;
	}

	private AdToAppBanner start(String[]... providers) {
		AdToAppBanner manager = new AdToAppBanner(container, new BannerListener() {
			@Override
			public void onBannerLoad() {
				events.add("load");
			}

			@Override
			public void onBannerClicked() {
				events.add("clicked");
			}
		}, providers);
		manager.start();
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	@Test
	public void bannerLoadsIntoContainerAndTellsLoadAndClick() {
		start(new String[] {"MoPub", "banner-unit"});

		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof MoPubView);
		assertTrue(AdToAppBanner.isBannerAvailable);
		container.getChildAt(0).performClick();
		assertEquals(Arrays.asList("load", "clicked"), events);
	}

	@Test
	public void skipsUnknownProviderAndHandsOverWhenLoadFails() {
		// createProvider drops the Unknown entry, so the kept names are MoPub and MoPub. The entry
		// with the empty argument is expected to fail, and the next one to load.
		AdToAppBanner manager = start(new String[] {"Unknown", "x"}, new String[] {"MoPub", ""},
				new String[] {"MoPub", "banner-unit"});

		assertEquals(1, container.getChildCount());
		assertEquals(Arrays.asList("load"), events);
		// Highest eCPM means first in the kept list. Unknown never entered that list, so the check
		// is false for it even though it came first in the call.
		assertTrue(manager.isProviderHighestECPM("MoPub"));
		assertFalse(manager.isProviderHighestECPM("Unknown"));
	}

	@Test
	public void failureWithNoProviderLeftStops() {
		AdToAppBanner manager = start(new String[] {"MoPub", ""});

		assertEquals(0, container.getChildCount());
		assertFalse(AdToAppBanner.isBannerAvailable);
		// If the failure moved the manager past its one provider, active equals 1 and the active <
		// names.size() check fails.
		assertFalse(manager.isProviderActive("MoPub"));
		assertTrue(events.isEmpty());
	}

	@Test
	public void destroyReleasesViewBeforeItLoads() {
		// The listener is null, so any load or click reported to it would throw. The test
		// therefore also shows that none arrives.
		AdToAppBanner manager = new AdToAppBanner(container, null,
				new String[] {"MoPub", "banner-unit"});
		manager.start();
		// DESTROY comes before the looper is drained, so it reaches the adapter before any posted
		// load work runs.
		manager.updateProviders(ProviderUpdateAction.DESTROY, activity);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, container.getChildCount());
		assertFalse(AdToAppBanner.isBannerAvailable);
	}
}

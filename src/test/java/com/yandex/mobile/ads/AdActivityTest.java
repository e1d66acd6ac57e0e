/*
 * Robolectric tests start AdActivity from intents that carry a window type, a result receiver, one
 * content extra and an InterstitialConfig, and then check the views it builds and the result codes
 * it sends back. Each test goes through launch, drives the WebView's clients by hand through
 * Robolectric shadows, and compares the codes collected in events with an exact ordered list.
 * JUnit makes a new instance for each test, so the receiver and events are fresh each time and
 * codes from one test cannot show up in another. The last test calls
 * InterstitialConfig.getRequestedOrientation directly, without any activity.
 */
package com.yandex.mobile.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    /**
     * Result codes are kept in arrival order, and the final assertions depend on that order.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    /**
     * With a null Handler, ResultReceiver.send runs onReceiveResult at once on the calling thread,
     * so each code is already in events when the next assertion reads it.
     */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            events.add(resultCode);
        }
    };

    /**
     * setup() runs create, start, postCreate, resume and visible, so when launch returns the
     * activity has read its extras and built its views; extra and value choose the single content
     * extra for each test.
     */
    private ActivityController<AdActivity> launch(final String windowType, final String extra,
            final String value) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("window_type", windowType)
                .putExtra("extra_receiver", receiver)
                .putExtra(extra, value)
                .putExtra("extra_interstitial_cfg", new InterstitialConfig(320, 480));
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    @Test
    public void interstitialShowsHtmlWithCloseButtonAndReportsEvents() {
        final ActivityController<AdActivity> controller =
                launch("window_type_interstitial", "extra_raw_interstitial", "<p>ad</p>");
        final AdActivity activity = controller.get();
        // The test relies on the interstitial WebView having view id 2.
        final WebView webView = activity.findViewById(2);
        final ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("<p>ad</p>", shadowWebView.getLastLoadDataWithBaseURL().data);
        // The close button must be the second child of the WebView's parent.
        final View closeButton = ((ViewGroup) webView.getParent()).getChildAt(1);
        assertTrue(closeButton instanceof AdResources.CrossView);

        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself and then
        // expects the WebView's container to be visible.
        shadowWebView.getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals(View.VISIBLE, ((View) webView.getParent()).getVisibility());
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/");
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The tel: link, the custom view shown with a null callback and then hidden, the close
        // click and the teardown make no assertions of their own; only the ordered list at the end
        // checks them.
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:100");
        shadowWebView.getWebChromeClient().onShowCustomView(new View(activity), null);
        shadowWebView.getWebChromeClient().onHideCustomView();
        closeButton.performClick();
        assertTrue(activity.isFinishing());
        // Teardown runs before the check, so codes sent during pause, stop or destroy are also in
        // the list.
        controller.pause().stop().destroy();

        // List equality compares element by element, so a code that arrives earlier or later than
        // expected fails the test just as a missing one does.
        assertEquals(Arrays.asList(5, 2, 0, 1, 11, 9, 10, 12, 3, 4), events);
    }

    @Test
    public void browserLoadsUrlShowsProgressAndGoesBack() {
        final ActivityController<AdActivity> controller =
                launch("window_type_browser", "extra_browser_url", "https://example.com/");
        final AdActivity activity = controller.get();
        // browserView is read as a field, which works because the test is in the same package.
        final ShadowWebView shadowWebView = shadowOf(activity.browserView);
        assertEquals("https://example.com/", shadowWebView.getLastLoadedUrl());
        // The browser panel has view id 1 and three children, and its sibling at index 1 is the
        // progress bar, which is hidden at the start.
        final LinearLayout panel = activity.findViewById(1);
        assertEquals(3, panel.getChildCount());
        final View progressBar = ((ViewGroup) panel.getParent()).getChildAt(1);
        assertEquals(View.GONE, progressBar.getVisibility());

        // The progress bar appears when a page starts and is hidden again once progress reaches
        // 100.
        shadowWebView.getWebViewClient().onPageStarted(activity.browserView, "https://example.com/", null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        shadowWebView.getWebChromeClient().onProgressChanged(activity.browserView, 100);
        assertEquals(View.GONE, progressBar.getVisibility());
        // The first child of the panel must show the WebView's title.
        assertEquals(activity.browserView.getTitle(), ((TextView) panel.getChildAt(0)).getText().toString());

        // If the WebView has history, back calls goBack exactly once and leaves the activity open.
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();

        // In this flow only two codes are sent, 6 and then 8.
        assertEquals(Arrays.asList(6, 8), events);
    }

    @Test
    public void redirectOpensAnotherAppAndFinishesOnReturn() {
        // The resolve info makes the package manager report an app for ACTION_VIEW with this exact
        // URL.
        final String url = "https://example.com/app";
        final ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.store";
        app.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), app);

        final ActivityController<AdActivity> controller =
                launch("window_type_whiteness", "extra_reviewer_url", url);
        assertEquals(url, shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();

        assertTrue(controller.get().isFinishing());
        assertEquals(Arrays.asList(6, 7), events);
    }

    @Test
    public void redirectWithoutWindowTypeFallsBackToBrowserWindow() {
        final ActivityController<AdActivity> controller =
                launch(null, "extra_reviewer_url", "https://example.com/app");
        final Intent browser = shadowOf(controller.get()).getNextStartedActivity();

        // The fallback starts AdActivity again in browser mode with the same URL, and assertSame
        // requires the very same receiver object to be passed on.
        assertEquals(AdActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("window_type_browser", browser.getStringExtra("window_type"));
        assertEquals("https://example.com/app", browser.getStringExtra("extra_browser_url"));
        assertSame(receiver, browser.getParcelableExtra("extra_receiver"));
        // This path sends no codes at all.
        assertTrue(events.isEmpty());
    }

    @Test
    public void unknownWindowTypeFinishes() {
        // An unrecognized window type makes the activity finish and start nothing; the empty value
        // under the key "extra" is not checked.
        final ActivityController<AdActivity> controller = launch("window_type_other", "extra", "");

        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void orientationIsRequestedOnlyWhenTheAdDoesNotFit() {
        final InterstitialConfig wide = new InterstitialConfig(480, 320);
        final InterstitialConfig tall = new InterstitialConfig(320, 480);

        // A 480 by 320 ad shown in portrait asks for landscape, and a 320 by 480 ad shown in
        // landscape asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                wide.getRequestedOrientation(null, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                tall.getRequestedOrientation(null, Configuration.ORIENTATION_LANDSCAPE));
        // -1 means no orientation is requested: for a tall ad already in portrait, and for a
        // square ad, which fits either way; the null first argument must be accepted, at least for
        // these inputs.
        assertEquals(-1, tall.getRequestedOrientation(null, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(-1, new InterstitialConfig(320, 320)
                .getRequestedOrientation(null, Configuration.ORIENTATION_LANDSCAPE));
    }
}

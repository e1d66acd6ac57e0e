/*
 * Creates the interstitial's web view with JavaScript enabled and two clients. A finished page is
 * reported as both displayed and loaded. A followed link is reported as a redirection for http or
 * https, or as an action otherwise, and is then handed to the system. Full-screen video start and
 * end are reported as playback events. loadHtml then puts the ad markup into the view.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yandex.mobile.ads.utils.UrlOpener;

/**
 * Builds the interstitial's web view: links open outside, page and video events reach the
 * listeners.
 */
final class InterstitialWebViewFactory {
    private InterstitialWebViewFactory() {
    }

    static InterstitialWebView create(final Context context, final Object unused,
            final OrientationHelper.InterstitialListener listener, final AdEventListener eventListener) {
        final InterstitialWebView webView = new InterstitialWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                listener.onAdDisplayed(view);
                eventListener.onAdLoaded();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    listener.onRedirectionFollowed(url, context);
                } else {
                    listener.onActionFollowed(url, context);
                }
                UrlOpener.openUrl(context, url, false);
                // Returning true stops the web view from loading the link itself, so the ad page
                // stays on screen.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(final View view, final CustomViewCallback callback) {
                listener.onAdPlaybackStarted();
            }

            @Override
            public void onHideCustomView() {
                listener.onAdPlaybackFinished();
            }
        });
        return webView;
    }

    static void loadHtml(final InterstitialWebView webView, final String html) {
        // With a null base URL the markup loads with no site origin, so relative links in it do
        // not resolve against any site.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}

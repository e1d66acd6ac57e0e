/*
 * Shows the in-app browser page with JavaScript enabled. It reports page starts and finishes, and
 * loading progress, to the context it was created with. That context must implement both
 * BrowserEventListener and WebProgressListener. Small wrappers let the owner pause, resume, go
 * back and release the view.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser's web view; the context it is created with hears its progress.
 */
class BrowserWebView extends WebView {

    interface BrowserEventListener {
        void showProgressBar();

        void hideProgressBar();
    }

    BrowserWebView(final Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // These casts throw ClassCastException during construction if the context lacks either
        // interface, rather than later on a page event.
        final BrowserEventListener eventListener = (BrowserEventListener) context;
        final WebProgressListener progressListener = (WebProgressListener) context;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                eventListener.showProgressBar();
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                eventListener.hideProgressBar();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int progress) {
                progressListener.onWebProgressChanged(view, progress);
            }
        });
    }

    void pause() {
        onPause();
    }

    void resume() {
        onResume();
    }

    void navigateBack() {
        goBack();
    }

    /**
     * Stops any load before destroy. The view must not be used after this call.
     */
    void cleanUp() {
        stopLoading();
        destroy();
    }
}

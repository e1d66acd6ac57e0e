/*
 * A plain web view for the interstitial ad. cleanUp stops any load and then destroys it.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.webkit.WebView;

class InterstitialWebView extends WebView {

    InterstitialWebView(final Context context) {
        super(context);
    }

    void cleanUp() {
        stopLoading();
        destroy();
    }
}

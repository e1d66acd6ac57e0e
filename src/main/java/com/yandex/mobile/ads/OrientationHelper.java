/*
 * Holds only the listener type through which the interstitial reports display, skipping,
 * redirects, actions and video playback.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.view.View;

final class OrientationHelper {
    private OrientationHelper() {
    }

    interface InterstitialListener {
        void onAdDisplayed(View view);

        void onAdSkipped();

        void onRedirectionFollowed(String redirection, Context context);

        void onAdPlaybackStarted();

        void onAdPlaybackFinished();

        void onActionFollowed(String action, Context context);
    }
}

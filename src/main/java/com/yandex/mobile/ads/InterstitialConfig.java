package com.yandex.mobile.ads;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import java.io.Serializable;

/**
 * The size of an interstitial ad in dp, passed to the ad window as extra_interstitial_cfg.
 */
public final class InterstitialConfig implements Serializable {
    /**
     * Fixed so that the serialized extra still reads back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * In dp; the ad layout converts them to px.
     */
    final int width;
    final int height;

    public InterstitialConfig(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the orientation that fits the ad better than the current one, or
     * SCREEN_ORIENTATION_UNSPECIFIED to keep it.
     */
    int getRequestedOrientation(final Context context, final int currentOrientation) {
        // Example: 480 x 320 in portrait asks for landscape. Equal sides, or any other current
        // orientation, return unspecified. The context is not read.
        if (width > height && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (height > width && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}

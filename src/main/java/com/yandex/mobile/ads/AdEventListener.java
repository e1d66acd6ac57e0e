/*
 * Callbacks for an ad's load, failed load, opening, closing and leaving the app.
 */
package com.yandex.mobile.ads;

interface AdEventListener {
    void onAdClosed();

    void onAdFailedToLoad(AdRequestError error);

    void onAdLeftApplication();

    void onAdOpened();

    void onAdLoaded();
}

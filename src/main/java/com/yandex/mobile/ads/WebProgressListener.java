/*
 * Receives a web view's loading progress as a value from 0 to 100.
 */
package com.yandex.mobile.ads;

import android.webkit.WebView;

interface WebProgressListener {
    void onWebProgressChanged(WebView view, int progress);
}

/*
 * Checks the device's Android API level against a minimum, inclusive: isAtLeast(21) is true on
 * level 21.
 */
package com.yandex.mobile.ads;

import android.os.Build;

final class SdkVersion {
    private SdkVersion() {
    }

    static boolean isAtLeast(final int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}

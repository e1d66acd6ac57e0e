// Stand-in for the InMobi SDK, which is not served: build and tests only, never packaged.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

public final class InMobiSdk {
    private static boolean initialized;

    private InMobiSdk() {
    }

    /** Without a network, any account id that is not empty is taken. */
    public static void init(Context context, String accountId) {
        initialized = !TextUtils.isEmpty(accountId);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

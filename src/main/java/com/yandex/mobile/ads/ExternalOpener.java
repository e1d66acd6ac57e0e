package com.yandex.mobile.ads;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

/**
 * Opens a URL in the library's own browser window, which reports to the same receiver.
 */
final class ExternalOpener {
    private ExternalOpener() {
    }

    static void open(final Context context, final String url, final ResultReceiver receiver) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        context.startActivity(new Intent(context, AdActivity.class)
                .putExtra("window_type", "window_type_browser")
                .putExtra("extra_browser_url", url)
                .putExtra("extra_receiver", receiver));
    }
}

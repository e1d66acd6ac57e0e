package com.yandex.mobile.ads.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlOpener {
    private UrlOpener() {
    }

    /**
     * Starts a view intent for the URL and returns whether it was started; with onlyWhenResolved,
     * nothing starts unless an installed app takes the URL.
     */
    public static boolean openUrl(final Context context, final String url,
            final boolean onlyWhenResolved) {
        // Uri.parse does no checks, so a malformed URL only fails when an activity is sought.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With onlyWhenResolved false, an unresolved URL reaches startActivity and is caught
        // below.
        if (onlyWhenResolved && intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (final ActivityNotFoundException e) {
            // Both paths report a URL that no app takes as false instead of throwing.
            return false;
        }
    }
}

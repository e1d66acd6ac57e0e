/*
 * Converts dp to px and reads the screen size from the context's display metrics. It also returns
 * a view's bounds from its layout position.
 */
package com.yandex.mobile.ads.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(final Context context, final float dp) {
        // Rounds to the nearest pixel: 10.5 dp at density 1.5 is 15.75, so the result is 16 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Rect getViewBounds(final View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}

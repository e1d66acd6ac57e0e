/*
 * Holds two shared interpolators: a decelerating one for primary motion, and one that accelerates
 * then decelerates for secondary motion.
 */
package com.yandex.mobile.ads;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class Animations {
    private Animations() {
    }

    static final class Interpolators {
        static final Interpolator PRIMARY = new DecelerateInterpolator();
        static final Interpolator SECONDARY = new AccelerateDecelerateInterpolator();
    }
}

/*
 * Builds the ad window's look in code: views, colours, sizes, images and layout params. AdAnimator
 * stacks a backdrop that fades in under a content layer, which is revealed as a growing circle.
 * CrossView paints the close button. The nested holders supply fixed drawables, a colour, dp
 * sizes, decoded images and centred layout params. Sizes given in dp become pixels through
 * DisplayUtils.dpToPx at the context's screen density, so the same number gives larger views on
 * denser screens.
 */
package com.yandex.mobile.ads;

import android.animation.Animator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.utils.DisplayUtils;

/**
 * The ad window's views, colours and sizes, made in code.
 */
final class AdResources {
    /**
     * The class holds only nested types, and nothing calls this private constructor.
     */
    private AdResources() {
    }

    /**
     * Holds the backdrop layer under the content layer and reveals both when started.
     */
    static final class AdAnimator extends RelativeLayout {
        /**
         * Both layers stay null until their setters run, and start dereferences both, so both
         * setters must be called before start.
         */
        private View content, background;
        /**
         * The reveal's centre is relative to the content view, and radius is its end size. All
         * three stay 0 until set. start casts the centre to int, so any fraction is dropped.
         */
        private float centerX, centerY, radius;
        /**
         * One duration in milliseconds, shared by the reveal and the backdrop fade so that both
         * finish together.
         */
        private long duration;
        /**
         * The primary interpolator shapes the circular reveal, and the secondary one shapes the
         * backdrop fade.
         */
        private Interpolator primaryInterpolator, secondaryInterpolator;

        AdAnimator(final Context context) {
            super(context);
        }

        void setContentLayer(final View view, final RelativeLayout.LayoutParams params) {
            content = view;
            // Kept hidden until start, so the content does not show before the reveal begins.
            content.setVisibility(INVISIBLE);
            addView(view, params);
        }

        void setBackgroundLayer(final View view, final RelativeLayout.LayoutParams params) {
            background = view;
            // Fully transparent until start fades it in to full opacity.
            background.setAlpha(0f);
            // Index 0 puts the backdrop first in drawing order, so it draws under the content
            // whichever setter runs first.
            addView(view, 0, params);
        }

        void setCenter(final float x, final float y) {
            centerX = x;
            centerY = y;
        }

        void setRadius(final float radius) {
            this.radius = radius;
        }

        void setDuration(final long duration) {
            this.duration = duration;
        }

        void setPrimaryInterpolator(final Interpolator interpolator) {
            primaryInterpolator = interpolator;
        }

        void setSecondaryInterpolator(final Interpolator interpolator) {
            secondaryInterpolator = interpolator;
        }

        /**
         * Runs the reveal and the fade side by side over the same duration. ViewAnimationUtils
         * needs API level 21 or newer.
         */
        void start() {
            // The reveal's clip is dropped when it ends, so the content then shows whole.
            final Animator reveal = ViewAnimationUtils.createCircularReveal(content,
                    (int) centerX, (int) centerY, 0f, radius);
            reveal.setDuration(duration);
            reveal.setInterpolator(primaryInterpolator);
            // Made visible right before the reveal starts, so the first frame shown is already
            // clipped to the circle.
            content.setVisibility(VISIBLE);
            reveal.start();
            // animate() starts by itself on the next frame, so no start call is needed here.
            background.animate().alpha(1f).setDuration(duration)
                    .setInterpolator(secondaryInterpolator);
        }
    }

    /**
     * A close button: a white cross on a dark circle.
     */
    static final class CrossView extends View {
        /**
         * Anti-aliasing keeps the circle's edge and the round-capped strokes smooth.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CrossView(final Context context) {
            super(context);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        /**
         * Takes dp and stores px: 2 dp on a screen of density 3 becomes 6 px. invalidate redraws
         * with the new width.
         */
        void setStrokeWidth(final float dp) {
            paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), dp));
            invalidate();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            // Draws in a square the size of the shorter side, anchored top-left. A 100 by 60 view
            // gets a 60 px circle centred at 30,30, and the strip to its right stays empty.
            final float size = Math.min(getWidth(), getHeight());
            // The cross covers the middle 40 percent: with size 60 the inset is 18, so each arm
            // runs from 18 to 42.
            final float inset = size * 0.3f;
            // One paint draws both shapes, so its colour is set before each. Alpha 204 of 255
            // makes the circle 80 percent opaque.
            paint.setColor(Color.argb(204, 0, 0, 0));
            canvas.drawCircle(size / 2, size / 2, size / 2, paint);
            paint.setColor(Color.WHITE);
            // The two diagonals, top-left to bottom-right and top-right to bottom-left, form the
            // cross.
            canvas.drawLine(inset, inset, size - inset, size - inset, paint);
            canvas.drawLine(size - inset, inset, inset, size - inset, paint);
        }
    }

    /**
     * Each drawable is a single static instance, and a drawable used by more than one view shares
     * its bounds and level among them.
     */
    static final class Drawables {
        /**
         * Dims what lies behind the interstitial window with black at alpha 179 of 255, about 70
         * percent.
         */
        static final Drawable interstitialWindowBackground = new ColorDrawable(Color.argb(179, 0, 0, 0));
        static final Drawable defaultWindowBackground = new ColorDrawable(Color.WHITE);
        static final Drawable interstitialBackdrop = new ColorDrawable(Color.rgb(245, 245, 245));
        /**
         * Clipped from the left by its level. Level 0 shows nothing and 10000 shows the full bar,
         * so 50 percent progress needs level 5000.
         */
        static final Drawable progress = new ClipDrawable(new ColorDrawable(Color.rgb(33, 150, 243)),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    static final class Colors {
        static final int controlPanelBackground = Color.rgb(224, 224, 224);
    }

    /**
     * Fixed control panel sizes in dp. getPixelSize converts them at the density of the context it
     * is given.
     */
    enum Dimensions {
        BROWSER_CONTROL_PANEL_TITLE_TEXT_SIZE(16f),
        BROWSER_CONTROL_PANEL_BUTTON_PADDING(10f),
        BROWSER_CONTROL_PANEL_HEIGHT(48f);

        private final float dpSize;

        Dimensions(final float dpSize) {
            this.dpSize = dpSize;
        }

        float getDpSize(final Context context) {
            return dpSize;
        }

        int getPixelSize(final Context context) {
            // Rounded to whole pixels: 48 dp at density 2.625 gives 126 px, and 16 dp at density
            // 1.5 gives 24 px.
            return DisplayUtils.dpToPx(context, dpSize);
        }
    }

    static final class Images {
        /**
         * Decodes the base64 text after the first comma of a data URI. With no comma, indexOf
         * gives -1 and the whole string is decoded. Base64.decode throws IllegalArgumentException
         * on bad base64. Bytes that are not an image make decodeByteArray return null, which
         * leaves the view empty.
         */
        static ImageView createImageView(final Context context, final String dataUri,
                final int paddingPx) {
            final byte[] png = Base64.decode(dataUri.substring(dataUri.indexOf(',') + 1), Base64.DEFAULT);
            final ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
            // FIT_CENTER keeps the image's aspect ratio and centres it inside the padding.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            return imageView;
        }
    }

    static final class Layouts {
        /**
         * The ad's size in px, centred; the whole parent for a null config.
         */
        static RelativeLayout.LayoutParams createLayoutParams(final Context context,
                final InterstitialConfig config) {
            // The config's dp size becomes px here: a 320 by 480 config at density 2 gives 640 by
            // 960 px.
            final RelativeLayout.LayoutParams params = config == null
                    ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT)
                    : new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, config.width),
                            DisplayUtils.dpToPx(context, config.height));
            // Centred in both cases, so an ad smaller than its parent has equal margins on
            // opposite sides.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            return params;
        }

        /**
         * Each button is as wide as its content and as tall as the row it sits in.
         */
        static LinearLayout.LayoutParams createButtonLayoutParams() {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }
}

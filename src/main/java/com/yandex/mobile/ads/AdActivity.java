/*
 * Runs three kinds of ad window in one activity, picked by the "window_type" intent extra. The
 * interstitial mode shows ad HTML in a web view with an animated reveal and a close cross. The
 * browser mode shows a page under a panel with a title, an open-externally button, a close button
 * and a progress bar. The whiteness mode hands a URL to another app and finishes on a later
 * resume. onCreate sets windowType first and every later branch and callback depends on it;
 * lifecycle and listener callbacks then turn into numeric event codes sent to an optional
 * ResultReceiver taken from the intent.
 */
package com.yandex.mobile.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.utils.DisplayUtils;
import com.yandex.mobile.ads.utils.UrlOpener;

/**
 * Implements the listener interfaces so the web views built here call back into this activity,
 * which maps each callback to a receiver code for the active mode only.
 */
public final class AdActivity extends Activity implements AdEventListener,
        BrowserWebView.BrowserEventListener, OrientationHelper.InterstitialListener, WebProgressListener {
    /**
     * Set only in interstitial mode, to a drawn cross view.
     */
    private View closeButton;
    private ImageView openInBrowserButton, browserCloseButton;
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;
    private LinearLayout controlPanel;
    private InterstitialWebView interstitialView;
    /**
     * Created only in browser mode; onPause, onResume, onDestroy and onBackPressed touch it only
     * behind isBrowser().
     */
    BrowserWebView browserView;
    /**
     * Null when the intent has no receiver extra or reading it throws; sendToReceiver then drops
     * every event.
     */
    private ResultReceiver receiver;
    private TextView titleView;
    /**
     * Each of these is filled from an intent extra only in the mode that uses it, so the others
     * stay null.
     */
    private String browserUrl, interstitialHtml, reviewerUrl, windowType;
    private RelativeLayout backgroundContainer, interstitialContainer;
    /**
     * Owns both the backdrop layer and the content layer of the interstitial and plays the reveal
     * animation in onAdDisplayed.
     */
    private AdResources.AdAnimator adAnimator;
    private InterstitialConfig interstitialConfig;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String windowTypeExtra = intent.getStringExtra("window_type");
        // A missing or empty extra falls back to whiteness mode; an unrecognised non-empty value
        // matches no mode and reaches the finish() branch below.
        windowType = TextUtils.isEmpty(windowTypeExtra) ? "window_type_whiteness" : windowTypeExtra;

        // requestFeature must run before any content is set on the window, or Android throws, so
        // it comes ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (isInterstitial()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isWhiteness() || isBrowser()) {
            // setSystemUiVisibility and SYSTEM_UI_FLAG_LAYOUT_STABLE exist only from API 16, hence
            // the version check.
            if (SdkVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        rootLayout = new RelativeLayout(this);
        if (isInterstitial()) {
            rootLayout.setBackgroundDrawable(AdResources.Drawables.interstitialWindowBackground);
        } else {
            rootLayout.setBackgroundDrawable(AdResources.Drawables.defaultWindowBackground);
        }

        // Read before the mode branches so the onAdOpened calls later in this method already have
        // a receiver to report to.
        receiver = readReceiver();

        if (isInterstitial()) {
            interstitialConfig = readInterstitialConfig();
            // applyOrientation reads interstitialConfig, so it must follow readInterstitialConfig.
            applyOrientation();
            interstitialHtml = getIntent().getStringExtra("extra_raw_interstitial");
            // This activity is passed in as the listeners, so the ad's events arrive at the
            // callbacks below.
            interstitialView = InterstitialWebViewFactory.create(this, null, this, this);
            InterstitialWebViewFactory.loadHtml(interstitialView, interstitialHtml);
            final AdResources.CrossView crossView = new AdResources.CrossView(this);
            crossView.setStrokeWidth(1.0f);
            closeButton = crossView;
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Sending the skip code before finish() means the receiver gets 12 first and
                    // then 4 from onAdClosed when onDestroy runs.
                    onAdSkipped();
                    finish();
                }
            });
        } else if (isBrowser()) {
            browserUrl = intent.getStringExtra("extra_browser_url");
            browserView = new BrowserWebView(this);
        } else if (isWhiteness()) {
            reviewerUrl = intent.getStringExtra("extra_reviewer_url");
            // Resets the stored flag at creation. The first onResume then reads false and stores
            // true; a later onResume, after the user comes back from the external app, reads true
            // and finishes the activity.
            swapWhitenessResumed(false);
        } else {
            // No known mode, so the activity closes without building any view.
            finish();
        }

        if (isInterstitial()) {
            // A fixed id lets the close button's ALIGN_RIGHT and ALIGN_TOP rules refer to the web
            // view.
            interstitialView.setId(2);
            adAnimator = new AdResources.AdAnimator(this);

            interstitialContainer = new RelativeLayout(this);
            interstitialContainer.setBackgroundColor(Color.TRANSPARENT);

            backgroundContainer = new RelativeLayout(this);
            backgroundContainer.setBackgroundDrawable(AdResources.Drawables.interstitialBackdrop);

            final RelativeLayout.LayoutParams interstitialLayoutParams =
                    AdResources.Layouts.createLayoutParams(this, interstitialConfig);
            interstitialContainer.addView(interstitialView, interstitialLayoutParams);

            final RelativeLayout.LayoutParams contentLayerLayoutParams =
                    AdResources.Layouts.createLayoutParams(this, interstitialConfig);
            // 25 dp on a density-2 screen is 50 px, so halfCloseSizePx is 25.
            final int closeSizePx = DisplayUtils.dpToPx(this, 25.0f);
            final int halfCloseSizePx = closeSizePx / 2;
            // Widens the content layer by the button size so a cross that sticks out is not
            // clipped, capped at the screen. Example: a 600 px wide ad with a 50 px button gives
            // 650 px, or the screen width if that is smaller.
            contentLayerLayoutParams.width = Math.min(contentLayerLayoutParams.width + closeSizePx, DisplayUtils.getScreenWidth(this));
            contentLayerLayoutParams.height = Math.min(contentLayerLayoutParams.height + closeSizePx, DisplayUtils.getScreenHeight(this));

            // The content layer gets the enlarged params while the backdrop keeps the ad's own
            // size.
            adAnimator.setContentLayer(interstitialContainer, contentLayerLayoutParams);
            adAnimator.setBackgroundLayer(backgroundContainer, interstitialLayoutParams);

            final RelativeLayout.LayoutParams closeViewLp = new RelativeLayout.LayoutParams(closeSizePx, closeSizePx);
            closeViewLp.addRule(RelativeLayout.ALIGN_RIGHT, interstitialView.getId());
            closeViewLp.addRule(RelativeLayout.ALIGN_TOP, interstitialView.getId());
            final ViewGroup.LayoutParams webViewParams = interstitialView.getLayoutParams();
            final int webViewHeightPx = webViewParams.height;
            final int webViewWidthPx = webViewParams.width;
            // The close button sticks out of the ad unless it would leave the screen.
            final int topMargin, rightMargin;
            // Example with half size 25 and screen height 1280: a 1270 px tall ad gives 1295 ≥
            // 1280, so the margin is +25 and the cross stays inside; a 600 px ad gives −25 and the
            // cross rises above the ad's top edge.
            topMargin = webViewHeightPx + halfCloseSizePx >= DisplayUtils.getScreenHeight(this) ? halfCloseSizePx : -halfCloseSizePx;
            // Same test for the width, with the comparison reversed: there is room to overhang on
            // the right only when width plus half size is below the screen width.
            rightMargin = (webViewWidthPx + halfCloseSizePx) < DisplayUtils.getScreenWidth(this) ? -halfCloseSizePx : halfCloseSizePx;
            closeViewLp.setMargins(0, topMargin, rightMargin, 0);

            interstitialContainer.addView(closeButton, closeViewLp);

            // Only the animator is added to the root; the ad and the cross reach the screen
            // through its two layers.
            rootLayout.addView(adAnimator, AdResources.Layouts.createLayoutParams(this, null));

            setContentView(rootLayout);
            // Reported after setContentView, so code 5 follows the content being set.
            onAdOpened();
        } else if (isBrowser()) {
            controlPanel = new LinearLayout(this);
            // A fixed id lets the progress bar and the web view be placed BELOW the panel.
            controlPanel.setId(1);
            controlPanel.setOrientation(LinearLayout.HORIZONTAL);
            controlPanel.setBackgroundColor(AdResources.Colors.controlPanelBackground);

            titleView = new TextView(this, null, android.R.attr.textViewStyle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResources.Dimensions.BROWSER_CONTROL_PANEL_TITLE_TEXT_SIZE.getPixelSize(this));
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTypeface(Typeface.SANS_SERIF);
            titleView.setMaxLines(1);
            titleView.setSingleLine(true);
            titleView.setHorizontallyScrolling(false);
            titleView.setHorizontalFadingEdgeEnabled(false);
            titleView.setVerticalScrollBarEnabled(false);
            titleView.setVerticalFadingEdgeEnabled(false);
            titleView.setTextColor(getResources().getColor(android.R.color.primary_text_light));
            final int titlePaddingPx = DisplayUtils.dpToPx(this, 8.0f);
            titleView.setPadding(titlePaddingPx, 0, titlePaddingPx, 0);

            final int buttonPad =
                    DisplayUtils.dpToPx(this, AdResources.Dimensions.BROWSER_CONTROL_PANEL_BUTTON_PADDING.getDpSize(this));

            // The last argument is the button padding in dp minus 2, converted to px, so this icon
            // gets less space around it than the close icon.
            openInBrowserButton = AdResources.Images.createImageView(this,
                    "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAA3NpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NDkxMSwgMjAxMy8xMC8yOS0xMTo0NzoxNiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOk9yaWdpbmFsRG9jdW1lbnRJRD0ieG1wLmRpZDplYTU1MjZhNi03OTE2LTRmMTgtODYzMS0yNzhhZDExMmYzZTEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6NjU5RTY2QUVFRkQ5MTFFMzhDMDlBNTRBQThBMUNENDAiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6NjU5RTY2QURFRkQ5MTFFMzhDMDlBNTRBQThBMUNENDAiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIChNYWNpbnRvc2gpIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6OTI2NGYzMTUtN2UxOS00ZmMzLWEwMTMtMTk4Y2FmMzE3ODYyIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOmVhNTUyNmE2LTc5MTYtNGYxOC04NjMxLTI3OGFkMTEyZjNlMSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjfoweoAAAlESURBVHjazFsJbFRlEP53W1tLW6BUkEKxUEAsFZDLqERbFChERA4FQfDkkHgBUUPkiOFOUKKCQJEYPDAaBVSQoiCHGMpRRA5BEctRobRAOZeCQOsM/R6dPnf3vX373m4n+bLXO/6ZN//MN/P/61LOSyKhNaE54TZCfUJtQi1CJI65SjhLOEMoJBwhHCDsIZxwcnAuh66bTniQ0J6QEuS1jhI2E1YT/qzOBogl9CZ0JyQ7ZFj2jJWE5YSL1cUA7MqPQ/lY8X0ZYSdhK14vED4kRNtwz/OEZYSvcN2wGIDPfZgwnBAvvvcQficshfLl4renCM9auFcepsEjuinFcSObsEp3H8cNwMFsLCHNzzH8ZPoTSsV3UYSPCA11x/Lgj8PFD+P9eVyDX08SijDeToQhhNvF+RwspyGAOm6ALoQxhBh8LiZ8g/cNCG0JJYR3oIxeWPm+hK7wnN2Et3COL5lEcMMQnCn2w5gvIcsoxISZhPVOGYAH8CIGrz01dvHJiAFFMAY/jX8JN+HVl3AsaEfYhjToT0YS7oPx2O3fg6I1CM8T+ghdOC7MRwyyzQCszDhCBj6fwVPZgc8/4hiFQJeMNLiCsMDAEHZIR8J4Qk183ojxXbXDAExWphM6iFT0miAokQh48T7OPwQvyXfQAHWRgSaLFMxBc4KRESJMuP0EuJ9Mew/gwkxSphIa+7lGbbC/NQ4pfydhFqbGbMJdhFtgCI5JvwRjgFdAbPQSR2hDyCTc4ePcTYT3kTGuIkIX26w8T7MpiCdMtb/EdGwHr0jF1PzVigG6IMf7iwu1fPy2GmxtOyEHXsCDXWezATzQgb2wG57+GsSADEzLVvDU/EBiwG2IpDGI9oGmSx7EBwiWoRKOUUMR/U/gczQMxFxkGAxhaACe9/N0RMNIOCVtIFyBm/+lQi/6YC1JFuu5izBKzxi9GaAfCIZZMRVtHZQU6MGkqx7hC93v18RUn44Y4dMAnEcXI8iZcf19hNGEyyp88iRc/xxcvylqh6N4KC3gzVGYkoMRO264jZT+UN4MR+AbvBlm5RXYoPbwaiLYTRQ1SDQKphQE4wGoR/6nZBzcJ9bETdnSr1opPhyQBPCSAcg+OSimpNwMz66DAmugVkbLNMh8/h6TN2V+UKCqh1yCF7KLf0poQuiBNlwyMtlxpOFEMRX2Sg/g18/B2OTcLwD1LQI47w8idFbVR3qgIEr08ftORH/W6RMYJR/n3IgBbaC8flpMBJeXDc5BsGppNTFAXz/Ka7GhHtLzD1CcGWIzwgFtCgwApZVP/wLIkJRSlK/FVjswNkoalGkH7uIvRvRCbNuA9y7okqcpy+6fpCq6ri3w3RZ0faTcjQvsAa0tCpPy7K2LLPQXzyEFJoE3PBOJiyUJUtMYF2Y3b0Q4jV7eMjRAtsKqoxFV14EJngqhAV5W1pqrNQVh47RYh10nXRywDcRiBb7/GBVWV13KY6PMQKnZEeVnqKQBip5g0qYm6RFID61RRLwLF8nFk22ItFKEjCDn/hVMhTUhfvrnQWjSLZ7vErGuwC06KIU6Pl+AGDAdrj5TtL3CLfcHeb5WpTZyo/RVfogNFw9fg0xcEt8nIyi6Q6x8c5GyrYq2mJIUKbi/Pzf+DnmzG8pK7stngUmeQn7dCk/5GRWYU2IH/9DGF+dCwOMcye3kuQYnZiLvdoKy3sR0RzaIOTyH0DKIaxzAAy1xi2rKjGXXowF50GB+TnIwXnAAeyPIpovmATXcytrqkNHq773g3QMRse0WzlSzgzhf8063W1gjxuTJ3Fy41SRbG44Su64DRtAWYK/5ULDEhAdciQQ9TBBTwUiyAhxoNErtuTYboAxesAJ1TAn6FCUizY0gPOEjjlznFJFgdQkm2Rwf38XCYHuqit78FgeKqIN+YtICxCT9anSUxmjdqnIFt5GJm7Hrx1sYZAwI1UIYMEKFRhJAnfWixaVCtyBA9U1E7qMqwOVnnXAdPg6dm97Knt0iRvfTB/ki9AdYDkfAShk4kGuAkwYX/ZvwaJAMMB7tt54w+llwfLunRyEKJ8kc9wuvWOrWemOiM2Qk/6iKxqMdUhtNjUXK/wJrMJwhx0sK1WSPGy5xTDQ8zAiXyZdtHqhTewgKdelPS+HcFzzjFt0fzQPqmLgoT5Nsm1yWC5OJ8CwnRG60/A3FlELtcmMea4HNHUCa4w7R1CA5P7vjSGWwhh+k9BLvS0RQXC0NsFu4SvcA6PFP4OUei4M75uCTv17ugoRpGSxdFEP50gDsysvxvgm4vFnZATZmRY47nAYTBefYLqL/KiVcXtb8WqNgSIA3SrPYlcl22AAekbnSRMxZ6c0AHsxrBW6dYfImTI9bBFCFHUbPYLzysmHBZjmEvJ8rgt8SWfq7vBCUxXjl6Pm0iT4BG2ueicHwRsbHVOhXlHjlaDAIXwm8+6I3D1BgY4vwnkvY50zcoJXJgXyvwrOclqoqW+FzlW6XuTc6y9te9+F9PxMBsZkJksPNkflhUD5TVWzo1oL1Wl91sbeOTzZ6BOwVvAPD1xY3bpd38FGv78KUyguD8skweix0GKa8LOX5y/edwdAUAtco5X3XV7aquqGqAErnotkSDuEaYw76AOUIuJu8HRhhEEG5Zd4SF2wD4qNnfkNU5a4SnuNj0PwI19YZHsssUVzxwu+3vg42akzkwYqpCIrtkcKkckORCrk+mCLiRzgkAVOyuSA8c/ydYKYzk4tU1xBG4DWBzYI0JSMQ8hrh0jAqn4wn3wSf+UFNMyrYzBigDMWS5gm8TSZLVW6f2QmOfRnGKguD8plouWk7RdaiUDNcoQpkTYCPfUFVbKXT0hszR/5/wCX8HhXiuc9ZaoSu4uM2/AKzpbrLorVfV5Vt9EIwwY0hVJzHzcv6vO5QTzDNt1WAG7Kt/mmKq6qxOhbInPsz1PblDiqeAWrbVHzPfGOGCtGfpuS5WZgWtXQ8IAcp067/BySiUdNTVV2W42bqQtDskP5tTgpzBV596aOqri7xgPaiDmca+oequr/AaG5zhckr0W3BRVy6UnoJYpAnWJeyS+LwhLqJVKSXYtTmp0CaPOJc3s6q/dXF11piPp72ygCMGTIDSGFq/BCIU2oQ9ylH+2o7enj5TgQVp4XjA2/CSgEagLHFqMoV6VLgNDzkCKj4bqfrif8EGADQ1iXZeIK9DwAAAABJRU5ErkJggg==",
                    DisplayUtils.dpToPx(this, AdResources.Dimensions.BROWSER_CONTROL_PANEL_BUTTON_PADDING.getDpSize(this) - 2));
            browserCloseButton = AdResources.Images.createImageView(this,
                    "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAA2tpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NDkxMSwgMjAxMy8xMC8yOS0xMTo0NzoxNiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOk9yaWdpbmFsRG9jdW1lbnRJRD0ieG1wLmRpZDo1OGQxOWE2NS0yODhhLTQ2MjctODllMi01ZGQyMzkxZjc5OTYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6NjU5RTY2QjJFRkQ5MTFFMzhDMDlBNTRBQThBMUNENDAiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6NjU5RTY2QjFFRkQ5MTFFMzhDMDlBNTRBQThBMUNENDAiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIChNYWNpbnRvc2gpIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6QkM1NDk2MENFRkQ3MTFFMzhDMDlBNTRBQThBMUNENDAiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6QkM1NDk2MERFRkQ3MTFFMzhDMDlBNTRBQThBMUNENDAiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz4i7sDRAAACLElEQVR42uTbPU4CQRTA8fHRkRgLQkMCsbCw4QqeSTkDhQVR46X0HJhQkFDoBfRNnImbDbCzs+9j5jnJI1F3i/8vrMAA4P7WFOcVZ+7srnlonMZfQCP+BWeJ82wUYR7alqF1GgFi/CwcODGIEOMn4edZRBjhzSPOTeuEMc4dzhvOl7H4uC5xbv09YINzOHKihXvCqXgXmjceYIuzMojQFe+bt/GfoDWEpPjmo4AlhOT4NoAFhF7xxwBqRugdfwqgRoSs+HMANSFkx3cB1IAwKD4FoGSEwfGpACUikMT3ASgJgSy+L0AJCKTxOQCaCOTxuQAaCCzxQwAkEdjihwJIILDGUwBwIrDHUwFwIIjEUwJQIojFUwNQIIjGcwAMQRCP5wLIQVCJ92vE+LT1E+fd/b6/MG79rfm+w5VWvF8XAi9eFjhPZwKdVjznJdDnclCLlwLoQlCLlwRIRRCNlwbw65vomCoBzj3UaewsiQKkxKsggHL8wSnvMYJy/Mopb7SCcvzWKW+0gnI896aKCkDuCxsVBCgkXg0BCopXQYDC4sURoMB4UQQoNF4MAQqOF0GAwuPZEaCCeFYEqCSeDQEqimdBAKL4Bye4jUWJAETxH05+kSBApfFkCFBxPAkCVB4/GAEMxA9CACPx2QhgKD4LAYzF90YYGYyPK+nzCR5gjXNtLD4V4QYCwM5gfNfl4JvXHmCPc99AsBR/CmEXmvfNg/7D1+cXrvX1+R8BBgCgYlliXOirewAAAABJRU5ErkJggg==",
                    buttonPad);

            openInBrowserButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Uses the page currently shown in the browser view, not the initial
                    // browserUrl, so it follows any navigation the user made.
                    UrlOpener.openUrl(AdActivity.this, browserView.getUrl(), false);
                }
            });
            browserCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onAdSkipped();
                    finish();
                }
            });

            // Zero width with weight 1 lets the title take whatever width the two buttons leave.
            controlPanel.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            controlPanel.addView(openInBrowserButton, AdResources.Layouts.createButtonLayoutParams());
            controlPanel.addView(browserCloseButton, AdResources.Layouts.createButtonLayoutParams());

            final RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    AdResources.Dimensions.BROWSER_CONTROL_PANEL_HEIGHT.getPixelSize(this));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rootLayout.addView(controlPanel, layoutParams);

            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressDrawable(AdResources.Drawables.progress);
            progressBar.setProgress(0);
            // WebView progress runs 0 to 100 and onWebProgressChanged multiplies it by 100, so 37
            // % becomes 3700 of 10000.
            progressBar.setMax(10000);

            final RelativeLayout.LayoutParams progressLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPx(this, 2));
            progressLayoutParams.addRule(RelativeLayout.BELOW, controlPanel.getId());
            rootLayout.addView(progressBar, progressLayoutParams);
            // Starts hidden; the first progress report below 100 shows it.
            setProgressVisibility(View.GONE);

            RelativeLayout.LayoutParams webViewLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            webViewLayoutParams.addRule(RelativeLayout.BELOW, controlPanel.getId());
            rootLayout.addView(browserView, webViewLayoutParams);
            setContentView(rootLayout);
            // The URL is loaded only after the view is attached and the content is set.
            browserView.loadUrl(browserUrl);
            onAdOpened();
        } else if (isWhiteness() && !TextUtils.isEmpty(reviewerUrl)) {
            // When openUrl reports success, both the opened and left-application codes are sent;
            // otherwise ExternalOpener is tried and given the receiver.
            if (UrlOpener.openUrl(this, reviewerUrl, true)) {
                onAdOpened();
                onAdLeftApplication();
            } else {
                ExternalOpener.open(this, reviewerUrl, receiver);
            }
        }
    }

    /**
     * Any failure to read or cast the extra is swallowed, so the result is null.
     */
    private InterstitialConfig readInterstitialConfig() {
        InterstitialConfig result = null;
        try {
            result = (InterstitialConfig) getIntent().getSerializableExtra("extra_interstitial_cfg");
        } catch (final Exception e) {
        }
        return result;
    }

    /**
     * Same pattern: a missing extra or a failed read leaves the result null.
     */
    private ResultReceiver readReceiver() {
        ResultReceiver result = null;
        try {
            result = getIntent().getParcelableExtra("extra_receiver");
        } catch (final Exception e) { /* ignore */
        }
        return result;
    }

    @Override
    public void onAdDisplayed(final View view) {
        // Only interstitials report display or run the reveal.
        if (!isInterstitial()) {
            return;
        }

        sendToReceiver(0, null);
        Rect r = DisplayUtils.getViewBounds(interstitialContainer);
        // The reveal is centred in the container with a radius of half its width. Example: a
        // 600×400 container gives centre (300, 200) and radius 300.
        float x = r.width() / 2.f;
        float y = r.height() / 2.f;
        adAnimator.setCenter(x, y);
        adAnimator.setRadius(x);
        adAnimator.setDuration(400L);
        adAnimator.setPrimaryInterpolator(Animations.Interpolators.PRIMARY);
        adAnimator.setSecondaryInterpolator(Animations.Interpolators.SECONDARY);
        adAnimator.start();
    }

    @Override
    public void onAdSkipped() {
        if (isInterstitial()) {
            // Code 12 marks a skip; the browser close button calls this too, but it sends nothing
            // in that mode.
            sendToReceiver(12, null);
        }
    }

    @Override
    public void onRedirectionFollowed(final String redirection, final Context context) {
        if (!isInterstitial()) {
            return;
        }

        final Bundle data = new Bundle();
        data.putString("followed_redirection_url", redirection);
        // Code 1 carries the followed URL under "followed_redirection_url".
        sendToReceiver(1, data);
    }

    @Override
    public void onAdClosed() {
        // Called from onDestroy, so every finish in either branch mode reports a close: 4 for
        // interstitials, 8 for browser and whiteness.
        if (isInterstitial()) {
            sendToReceiver(4, null);
        } else if (isWhiteness() || isBrowser()) {
            sendToReceiver(8, null);
        }
    }

    /**
     * Load failures send no code.
     */
    @Override
    public void onAdFailedToLoad(final AdRequestError error) {
    }

    @Override
    public void onAdLeftApplication() {
        // Code 7 is sent only in whiteness mode, after the URL opened in another app.
        if (isWhiteness()) {
            sendToReceiver(7, null);
        }
    }

    @Override
    public void onAdOpened() {
        // Code 5 for interstitials and 6 for browser or whiteness, matching the close codes 4 and
        // 8.
        if (isInterstitial()) {
            sendToReceiver(5, null);
        } else if (isWhiteness() || isBrowser()) {
            sendToReceiver(6, null);
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdPlaybackStarted() {
        if (isInterstitial()) {
            // Playback start (9) and finish (10) are reported only for interstitials.
            sendToReceiver(9, null);
        }
    }

    @Override
    public void onAdPlaybackFinished() {
        if (isInterstitial()) {
            sendToReceiver(10, null);
        }
    }

    @Override
    public void onActionFollowed(final String action, final Context context) {
        if (!isInterstitial()) {
            return;
        }
        final Bundle data = new Bundle();
        data.putString("followed_action", action);
        // Code 11 carries the action string under "followed_action".
        sendToReceiver(11, data);
    }

    /**
     * Codes sent are 0 displayed, 1 redirection, 2 resumed, 3 paused, 4 and 8 closed, 5 and 6
     * opened, 7 left application, 9 and 10 playback, 11 action and 12 skipped; with no receiver
     * each one is dropped.
     */
    private void sendToReceiver(final int event, final Bundle data) {
        if (receiver != null) {
            receiver.send(event, data);
        }
    }

    private boolean isInterstitial() {
        // Comparing with the literal on the left keeps these checks false instead of throwing when
        // windowType is null.
        return "window_type_interstitial".equals(windowType);
    }

    private boolean isBrowser() {
        return "window_type_browser".equals(windowType);
    }

    private boolean isWhiteness() {
        return "window_type_whiteness".equals(windowType);
    }

    @Override
    protected void onDestroy() {
        // Each mode cleans up only the web view it created; whiteness mode has none.
        if (isBrowser()) {
            browserView.cleanUp();
        } else if (isInterstitial()) {
            interstitialView.cleanUp();
        }
        // Views are removed and the close code is sent before the superclass tears the activity
        // down.
        rootLayout.removeAllViews();
        onAdClosed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (isInterstitial()) {
            // Interstitials only report pause (3) and resume (2); the browser view is paused and
            // resumed directly instead.
            sendToReceiver(3, null);
        } else if (isBrowser()) {
            browserView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isInterstitial()) {
            sendToReceiver(2, null);
        } else if (isWhiteness()) {
            // True here means an earlier onResume already stored the flag, so the user is coming
            // back from the opened URL and the activity closes.
            if (swapWhitenessResumed(true)) {
                finish();
            }
        } else if (isBrowser()) {
            browserView.resume();
        }
        super.onResume();
    }

    void applyOrientation() {
        if (!isInterstitial()) {
            return;
        }

        final Configuration configuration = getResources().getConfiguration();
        final int orientation = configuration.orientation;
        // The config maps the current orientation to the one to request.
        final int requestedOrientation = interstitialConfig.getRequestedOrientation(this,
                orientation);
        // An unspecified orientation means none is requested, so the current one is kept.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onBackPressed() {
        // In browser mode Back first walks the web history; with no history, or in any other mode,
        // the default behaviour finishes the activity.
        if (!isBrowser() || !browserView.canGoBack()) {
            super.onBackPressed();
            return;
        }

        browserView.navigateBack();
    }

    // Stores the new flag and returns the previously stored one.
    private boolean swapWhitenessResumed(final boolean value) {
        // Private shared preferences keep the flag across activity instances, so it survives
        // recreation between the open and the return.
        final SharedPreferences preferences = getSharedPreferences("YadPreferenceFile", Context.MODE_PRIVATE);
        final boolean currentValue = preferences.getBoolean("extra_preference_whiteness_resumed", false);
        // commit() writes synchronously, so the new value is stored before the old one is
        // returned.
        preferences.edit().putBoolean("extra_preference_whiteness_resumed", value).commit();
        return currentValue;
    }

    @Override
    public void onWebProgressChanged(WebView view, int progress) {
        // Only the browser view reports progress, and progressBar and titleView exist only in that
        // mode.
        progressBar.setProgress(progress * 100);
        if (progress * 100 < 10000) {
            setProgressVisibility(View.VISIBLE);
        } else {
            // At 100 % the bar hides and the title is taken from the finished page, so the title
            // updates only when a load completes.
            titleView.setText(view.getTitle());
            setProgressVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressBar() {
        setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        setProgressVisibility(View.GONE);
    }

    private void setProgressVisibility(int visibility) {
        // Only a hidden-to-visible change brings the bar to the front; bringToFront reorders the
        // children, and the layout and redraw requests make the new order take effect.
        if (visibility == View.VISIBLE
                && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.bringToFront();
            rootLayout.requestLayout();
            rootLayout.invalidate();
        }
        progressBar.setVisibility(visibility);
    }

}

// Stand-in for the MoPub SDK, which is not served: build and tests only, never packaged.
// No network: a load succeeds when the ad unit id is not empty; the ad is a plain dialog.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The only failure this stub reports is an empty ad unit id, whereas the real SDK
                // can also fail for network or no-fill reasons.
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onInterstitialFailed(MoPubInterstitial.this,
                            MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** A shown ad is used up: the next one needs another load. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("Interstitial ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(63, 81, 181));
        ad.setMinHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInterstitialClicked(MoPubInterstitial.this);
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        dialog.show();
        listener.onInterstitialShown(this);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }
}

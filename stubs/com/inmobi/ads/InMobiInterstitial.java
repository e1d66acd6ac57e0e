// Stand-in for the InMobi SDK, which is not served: build and tests only, never packaged.
// No network: a load succeeds once InMobiSdk is initialized; the ad is a plain dialog whose
// closing completes the reward.
package com.inmobi.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final InterstitialAdListener listener;
    private boolean ready;

    /**
     * placementId is ignored here, whereas the real SDK uses it to choose which ad to request.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (InMobiSdk.isInitialized()) {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this,
                            InMobiAdRequestStatus.SDK_NOT_INITIALIZED);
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
        TextView ad = new TextView(context);
        ad.setText("Rewarded ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 121, 107));
        ad.setMinHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdInteraction(InMobiInterstitial.this, new HashMap<Object, Object>());
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdRewardActionCompleted(InMobiInterstitial.this,
                        new HashMap<Object, Object>());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        dialog.show();
        listener.onAdDisplayed(this);
    }
}

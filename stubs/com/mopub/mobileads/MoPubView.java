// Stand-in for the MoPub SDK, which is not served: build and tests only, never packaged.
// No network: a load succeeds when the ad unit id is not empty, and the banner is a plain block.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * MoPubView is a FrameLayout in the MoPub SDK but a TextView here. This stub never sends the
 * expanded or collapsed events.
 */
public class MoPubView extends TextView {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(63, 81, 181));
        setMinHeight(Math.round(50 * getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBannerClicked(MoPubView.this);
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        // The stand-in serves one ad per load, so there is nothing to refresh.
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    listener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}

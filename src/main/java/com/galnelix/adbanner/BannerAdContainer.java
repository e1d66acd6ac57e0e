package com.galnelix.adbanner;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The layout that the active provider's banner view is added to.
 */
public class BannerAdContainer extends LinearLayout {
	/**
	 * Set by the AdToAppBanner constructor and null before it runs.
	 */
	AdToAppBanner manager;

	public BannerAdContainer(Context context) {
		super(context);
	}

	public void notifyBannerLoad() {
		manager.listener.onBannerLoad();
	}

	public void notifyBannerClicked() {
		manager.listener.onBannerClicked();
	}
}

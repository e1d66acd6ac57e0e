/*
 * Callbacks that the banner container passes on when its banner loads or is clicked.
 */
package com.galnelix.adbanner;

public interface BannerListener {
	void onBannerLoad();

	void onBannerClicked();
}

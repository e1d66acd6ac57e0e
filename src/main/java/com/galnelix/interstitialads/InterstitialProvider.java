/*
 * A full-screen adapter that also stores and returns an ad type string.
 */
package com.galnelix.interstitialads;

import com.galnelix.common.FullscreenProvider;

public interface InterstitialProvider extends FullscreenProvider {
	String getAdType();

	void setAdType(String type);
}

/*
 * Marks full-screen adapters meant for rewarded ads and adds no methods of its own.
 */
package com.galnelix.interstitialads.rewarded;

import com.galnelix.common.FullscreenProvider;

public interface RewardedProvider extends FullscreenProvider {
}

// Stand-in for the MoPub SDK, which is not served: build and tests only, never packaged.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}

// Stand-in for the InMobi SDK, which is not served: build and tests only, never packaged.
package com.inmobi.ads;

public enum InMobiAdRequestStatus {
    SDK_NOT_INITIALIZED
}

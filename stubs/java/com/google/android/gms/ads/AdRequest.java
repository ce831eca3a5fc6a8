// Stand-in for Google Mobile Ads (old API): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's network error code. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

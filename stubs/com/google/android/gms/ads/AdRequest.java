// Stand-in for Google Mobile Ads' AdRequest (not the real library, which is not served here).
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code every load reports: no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

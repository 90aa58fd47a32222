// Stand-in for Google Mobile Ads' AdSize (not the real library, which is not served here).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

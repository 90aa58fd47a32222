// Stand-in for Google Mobile Ads' old InterstitialAd (not the real library, which is not served
// here): it never loads; every load reports, on the main looper, that no ad is available.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements AdListener.AdListenerHolder {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener adListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdListener.postNoFill(this);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}

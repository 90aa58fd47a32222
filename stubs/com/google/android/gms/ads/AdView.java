// Stand-in for Google Mobile Ads' AdView (not the real library, which is not served here): an
// empty View whose every load reports, on the main looper, that no ad is available.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements AdListener.AdListenerHolder {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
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

    public void pause() {
    }

    public void resume() {
    }

    /** No callback comes after this. */
    public void destroy() {
        adListener = null;
    }
}

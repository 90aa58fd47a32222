// Stand-in for Google Mobile Ads' AdListener, old and new failure callbacks (not the real library,
// which is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    /** The old callback; the new one below hands its code on to it. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    /** Reports on the main looper that no ad is available, to the listener current by then. */
    static void postNoFill(final AdListenerHolder holder) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = holder.adListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    interface AdListenerHolder {
        AdListener adListener();
    }
}

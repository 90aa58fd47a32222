package com.calroro.galaxylauncher.util;

import com.google.android.gms.ads.AdRequest;

/**
 * Told by AdsUtils.updateConsentForm, once the consent form is done, the ad request to load ads
 * with.
 */
public interface OnConsentFormDismissedListener {
    void onSuccess(AdRequest adRequest);
}

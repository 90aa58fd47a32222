package com.calroro.galaxylauncher.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Banner loading and the ads consent form.
 */
public class AdsUtils {

    public static void loadBanner(AdView adView, AdRequest adRequest, Activity activity) {
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);
    }

    /**
     * Brings the user's consent up to date, showing the consent form when it is required. Once
     * ads may be requested, the listener gets the request to load them with.
     */
    public static void updateConsentForm(final Activity activity, final OnConsentFormDismissedListener listener) {
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (consentInformation.canRequestAds())
                        listener.onSuccess(new AdRequest.Builder().build());
                }),
                requestError -> {
                    if (consentInformation.canRequestAds())
                        listener.onSuccess(new AdRequest.Builder().build());
                });
    }
}

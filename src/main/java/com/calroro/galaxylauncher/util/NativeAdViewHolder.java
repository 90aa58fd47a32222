/*
 * Holds one native-ad row for a RecyclerView. The constructor finds the NativeAdView and registers
 * each asset child view with it once. Later binding then only fills those views and hands the ad
 * to the NativeAdView.
 */
package com.calroro.galaxylauncher.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Row of a native ad in the market lists (layout ad_unified): registers the asset views that
 * ThemeMarketAdapter fills.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up under R.id.ad_view inside the row; every asset view registered below is searched
     * for inside it.
     */
    private final NativeAdView adView;

    public NativeAdView getAdView() {
        return adView;
    }

    public NativeAdViewHolder(View view) {
        super(view);
        // If the inflated layout has no R.id.ad_view, this is null and the next line throws a
        // NullPointerException.
        adView = view.findViewById(R.id.ad_view);

        // Registering tells the NativeAdView which child shows which asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }
}

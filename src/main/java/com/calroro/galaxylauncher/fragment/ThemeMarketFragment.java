/*
 * Shows a market screen of apps, games, lock screens or themes whose content arrives as JSON from
 * Firebase Remote Config, with native ads mixed into the list. The fragment arguments supply the
 * config key ("url") and the screen name ("screen"). onCreateView picks the layout, builds the
 * adapter over appThemes and starts fetchResponse. On a successful fetch the values are activated,
 * read and parsed into appThemes, and then native ads are loaded when ads are enabled. Ads go into
 * the same list once the AdLoader finishes, so appThemes holds both market items and NativeAd
 * objects.
 */
package com.calroro.galaxylauncher.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.adapters.ThemeMarketAdapter;
import com.calroro.galaxylauncher.model.AppMarketItem;
import com.calroro.galaxylauncher.model.firebase.AppTheme;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import decoration.CardSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class ThemeMarketFragment extends Fragment {
    /**
     * Backing list shared with the adapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<Object> appThemes = new ArrayList<>();
    /**
     * Number of ads requested from the AdLoader; the parsed adsCount overwrites it, and a value of
     * 0 disables insertion.
     */
    public int NUMBER_OF_ADS = 5;
    private ThemeMarketAdapter adapter;
    private Activity mContext;
    private AdLoader adLoader;
    private final List<NativeAd> mNativeAds = new ArrayList<>();
    private ProgressDialog pd_progressDialog;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Puts the first ad at index 5 and each later ad 5 indexes further on, counting ads already
     * placed. For example, with 12 items and 3 ads, the first goes to 5 (size 13), the second to
     * 10 (size 14), and the third would go to 15, which is not below 14, so it is skipped.
     */
    private void insertAdsInTheme() {
        if (mNativeAds.size() <= 0 || NUMBER_OF_ADS == 0) {
            return;
        }
        int offset = 5;
        for (NativeAd ad : mNativeAds) {
            if (offset < appThemes.size()) {
                appThemes.add(offset, ad);
                offset = offset + 5;
            }
        }
        adapter.notifyDataSetChanged();

    }

    private void loadNativeAds() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(mContext, getString(R.string.native_ad_unit_id));
            // Clears earlier ads so a reload does not insert them a second time.
            mNativeAds.clear();

            adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // A native ad loaded successfully, check if the ad loader has finished loading
                            // and if so, insert the ads into the list.
                            mNativeAds.add(nativeAd);
                            // Ads arrive one at a time; insertion waits until the loader is no
                            // longer loading, so the whole batch goes into the list in one pass.
                            if (!adLoader.isLoading()) {
                                insertAdsInTheme();
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                    + " load another.");
                            // A failure also counts as completion, so if it was the last pending
                            // request the ads that did load are still inserted.
                            if (!adLoader.isLoading()) {
                                insertAdsInTheme();
                            }
                        }
                    }).build();

            // Start loading the ads here.
            adLoader.loadAds(MainActivity.adRequest, NUMBER_OF_ADS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps the config JSON onto AppTheme; screenName chooses which section fills the list and
     * supplies the ad count and base URL.
     */
    private void parseAppThemesResponse(String json, String screenName) {

        Gson gson = new Gson();

        try {

            AppTheme appTheme = gson.fromJson(json, AppTheme.class);

            // The list is cleared before the count is parsed, so a malformed adsCount throws after
            // the clear and leaves the list empty for the notify below.
            appThemes.clear();
            switch (screenName) {
                case "appsMarket":

                    NUMBER_OF_ADS = Integer.parseInt(appTheme.getApps().getAdsCount());
                    appThemes.addAll(appTheme.getApps().getApps());
                    adapter.setBaseUrl(appTheme.getApps().getBaseUrl());
                    break;
                case "gamesMarket":

                    NUMBER_OF_ADS = Integer.parseInt(appTheme.getGames().getAdsCount());
                    appThemes.addAll(appTheme.getGames().getGames());
                    adapter.setBaseUrl(appTheme.getGames().getBaseUrl());
                    break;
                case "lockMarket":

                    NUMBER_OF_ADS = Integer.parseInt(appTheme.getLockObj().getAdsCount());
                    appThemes.addAll(appTheme.getLockObj().getLock());
                    adapter.setBaseUrl(appTheme.getLockObj().getBaseUrl());
                    break;
                case "themeMarket":

                    NUMBER_OF_ADS = Integer.parseInt(appTheme.getThemesObj().getAdsCount());
                    // The theme screen puts a local "Default theme" entry ahead of the remote
                    // themes.
                    appThemes.add(new AppMarketItem("Default theme"));
                    appThemes.addAll(appTheme.getThemesObj().getTheme());
                    adapter.setBaseUrl(appTheme.getThemesObj().getBaseUrl());
                    break;
            }
            // load ads, only if ads are enable
            if (!MainActivity.isAdRemoved && AppSettings.getIsAdEnabled(mContext)) {
                if (MainActivity.adRequest != null) {
                    loadNativeAds();
                } else {
                    MainActivity.adRequest = new AdRequest.Builder().build();
                    loadNativeAds();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the adapter shows whatever the list holds.
        adapter.notifyDataSetChanged();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        mContext = getActivity();
        pd_progressDialog = new ProgressDialog(new androidx.appcompat.view.ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        // Without arguments, configKey stays null and screenName stays empty, which leads to the
        // default linear layout.
        String configKey = null, screenName = "";
        Bundle args = getArguments();
        if (args != null) {
            configKey = args.getString("url");
            screenName = args.getString("screen");
        }
        RecyclerView recycler = v.findViewById(R.id.recycler);
        if (screenName != null) {
            switch (screenName) {
                // Games use a three-column grid with card spacing; every other screen gets a
                // vertical list.
                case "gamesMarket":
                    recycler.setHasFixedSize(true);
                    int spanCount = 3;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                    recycler.setLayoutManager(gridLayoutManager);
                    recycler.addItemDecoration(new CardSpacingDecoration(mContext, R.dimen.card_elevation));
                    break;
                default:
                    recycler.setLayoutManager(new LinearLayoutManager(mContext));
                    break;
            }
        }

        // The adapter keeps a reference to appThemes itself, so later in-place changes appear
        // after a notify call.
        adapter = new ThemeMarketAdapter(getActivity(), appThemes, screenName);
        recycler.setAdapter(adapter);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        fetchResponse(configKey, screenName);


        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pd_progressDialog != null && pd_progressDialog.isShowing()) {
            pd_progressDialog.dismiss();
        }
    }

    private void fetchResponse(String configKey, String screenName) {
        // Values cached for less than 3600 seconds can be returned without a new network fetch.
        long cacheExpiration = 3600; // 1 hour in seconds.

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The value is read once the fetched values are active.
                            mFirebaseRemoteConfig.activate().addOnCompleteListener(mContext, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> activation) {
                                    String json = mFirebaseRemoteConfig.getString(configKey);
                                    parseAppThemesResponse(json, screenName);
                                }
                            });
                        } else {
                            // On a failed fetch, only the theme screen falls back to a single
                            // "Default" entry; the other screens keep their list unchanged.
                            switch (screenName) {
                                case "themeMarket":
                                    appThemes.clear();
                                    appThemes.add(new AppMarketItem("Default"));
                                    adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}

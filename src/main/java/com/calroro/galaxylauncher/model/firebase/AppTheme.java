package com.calroro.galaxylauncher.model.firebase;

import com.calroro.galaxylauncher.model.AppMarketItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target of the Remote Config market JSON ("appMarket3"). Each of the four tabs is a section
 * with an ads count, a base URL for pictures and its list of items:
 * {"themes": {"adsCount", "baseUrl", "theme": [..]}, "lock": {.., "lock": [..]},
 * "apps": {.., "apps": [..]}, "games": {.., "games": [..]}}.
 */
public class AppTheme {

    @SerializedName("themes")
    private Section themesObj;
    @SerializedName("lock")
    private Section lockObj;
    @SerializedName("apps")
    private Section apps;
    @SerializedName("games")
    private Section games;

    public Section getThemesObj() {
        return themesObj;
    }

    public Section getLockObj() {
        return lockObj;
    }

    public Section getApps() {
        return apps;
    }

    public Section getGames() {
        return games;
    }

    public static class Section {
        private String adsCount;
        private String baseUrl;
        private List<AppMarketItem> theme;
        private List<AppMarketItem> lock;
        private List<AppMarketItem> apps;
        private List<AppMarketItem> games;

        public String getAdsCount() {
            return adsCount;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public List<AppMarketItem> getTheme() {
            return theme;
        }

        public List<AppMarketItem> getLock() {
            return lock;
        }

        public List<AppMarketItem> getApps() {
            return apps;
        }

        public List<AppMarketItem> getGames() {
            return games;
        }
    }
}

package com.calroro.galaxylauncher.model.firebase;

import com.calroro.galaxylauncher.model.AppInfo2;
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
        private List<AppInfo2> theme;
        private List<AppInfo2> lock;
        private List<AppInfo2> apps;
        private List<AppInfo2> games;

        public String getAdsCount() {
            return adsCount;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public List<AppInfo2> getTheme() {
            return theme;
        }

        public List<AppInfo2> getLock() {
            return lock;
        }

        public List<AppInfo2> getApps() {
            return apps;
        }

        public List<AppInfo2> getGames() {
            return games;
        }
    }
}

package com.calroro.galaxylauncher.model;

import java.util.ArrayList;

/**
 * Gson target of the wallpaper-apps answer: {"wallpaperList": [WallpaperApp, ...]}.
 */
public class WallpaperAppsResponse {

    private ArrayList<WallpaperApp> wallpaperList;

    public ArrayList<WallpaperApp> getWallpaperList() {
        return wallpaperList;
    }
}

package com.calroro.galaxylauncher.model;

/**
 * One recommended wallpaper app from the wallpaper-apps server: name, icon URL, rating and package.
 */
public class WallpaperApp {

    private String name;
    private String icon;
    private String rating;
    private String pkg;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRating() {
        return rating;
    }

    public String getPkg() {
        return pkg;
    }
}

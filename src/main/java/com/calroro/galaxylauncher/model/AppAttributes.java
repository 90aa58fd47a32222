package com.calroro.galaxylauncher.model;

/**
 * What a tap on a desktop item hands to MainActivity.onItemClickListener: the item's name, whether
 * it is an app, its package and activity, and the time of a promoted-app item (null otherwise).
 */
public class AppAttributes {

    public String name;
    public boolean isApp;
    public String pkg;
    public String infoName;
    public String time;

    public AppAttributes() {
    }

    public AppAttributes(String name, boolean isApp, String pkg, String infoName, String time) {
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.time = time;
    }
}

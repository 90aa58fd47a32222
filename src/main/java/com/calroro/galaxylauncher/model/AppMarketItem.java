package com.calroro.galaxylauncher.model;

/**
 * One item of the theme market (Gson target of the Remote Config JSON): name, pictures, package,
 * rating, colours ("#RRGGBB") and download count.
 */
public class AppMarketItem {

    public String name;
    public String image;
    public String icon;
    public String pkg;
    public String rating;
    public String txtColor;
    public String bgColor;
    public String downloads;

    public AppMarketItem() {
    }

    public AppMarketItem(String name) {
        this.name = name;
    }
}

package com.calroro.galaxylauncher.a;

/**
 * The icon iconName of the theme themePackage for the app or system icon label.
 */
public class ThemeAppIcon {
    public String themePackage;
    public String iconName;
    public String label;
    public String type;
}

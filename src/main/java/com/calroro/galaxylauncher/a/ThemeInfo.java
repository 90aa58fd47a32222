package com.calroro.galaxylauncher.a;

/**
 * A theme drawable: drawableID (named iconName) in the theme package, for the app or launcher
 * part pkgName.
 */
public class ThemeInfo {
    public int drawableID;
    public String pkgName;
    public int position;
    public String iconName;
}

package com.calroro.galaxylauncher.i;

/**
 * One entry of a theme's appfilter.xml: the component (or setting name) and the drawable or value
 * given for it. An entry with a single attribute carries that value in both fields, so the first
 * entry's pkgName can name the icon background drawable.
 */
public class ParsedXmlInfo {

    public String pkgName;
    public String iconName;

    public ParsedXmlInfo(String pkgName, String iconName) {
        this.pkgName = pkgName;
        this.iconName = iconName;
    }

    public ParsedXmlInfo(String iconName) {
        this(iconName, iconName);
    }
}

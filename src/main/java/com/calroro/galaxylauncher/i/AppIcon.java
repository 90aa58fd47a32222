package com.calroro.galaxylauncher.i;

import java.util.List;

/**
 * Gson target of the promoted-app JSON (Remote Config "AppIconsLite"):
 * {"AppIcons": [{"pkg", "name", "icon", "time"}]}, time being the ad-free days granted for
 * installing the app.
 */
public class AppIcon {

    public List<AppIconItem> AppIcons;

    public static class AppIconItem {
        public String pkg;
        public String name;
        public String icon;
        public String time;
    }
}

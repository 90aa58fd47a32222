package com.calroro.galaxylauncher.model;

import android.graphics.Bitmap;

/**
 * One item on the desktop or in a folder: an app, a system icon, a folder, the promoted-app icon
 * or a widget. mID is its row in database.FolderUtils; xP, yP and xL, yL are its portrait and
 * landscape positions.
 */
public class DesktopItem {

    public long mID;
    public String label;
    public String type;
    public String pkg;
    public String infoName;
    public boolean isHidden;
    public int noti_count;
    public int notiColor;
    public boolean useTheme;
    public boolean useMask;
    public String themePackage;
    public String themeResIdName;
    public String resIdName;
    public String url;
    public String time;
    public int widgetId;
    public String parentFolder;
    public int folderIconIndex;
    public boolean isSystemWidget;
    public int xP;
    public int yP;
    public int xL;
    public int yL;
    public Bitmap icon;

    public DesktopItem() {
    }

    /**
     * An icon drawn from the launcher's own drawable resIdName.
     */
    public DesktopItem(String label, String type, String resIdName, String pkg) {
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
    }

    public DesktopItem(String label, String type, String resIdName, String pkg, int noti_count) {
        this(label, type, resIdName, pkg);
        this.noti_count = noti_count;
    }

    /**
     * A folder with the folder_imgs_name icon at folderIconIndex.
     */
    public DesktopItem(String label, String type, String resIdName, String pkg, boolean isHidden,
                       int noti_count, int folderIconIndex) {
        this(label, type, resIdName, pkg, noti_count);
        this.isHidden = isHidden;
        this.folderIconIndex = folderIconIndex;
    }

    /**
     * An app started by its activity infoName.
     */
    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden) {
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }

    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden,
                       int noti_count) {
        this(label, type, pkg, infoName, isHidden);
        this.noti_count = noti_count;
    }

    /**
     * An app with a theme: themeResIdName is the theme's icon for it, or null when its own icon is
     * masked.
     */
    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden,
                       int noti_count, boolean useTheme, boolean useMask, String themePackage,
                       String themeResIdName) {
        this(label, type, pkg, infoName, isHidden, noti_count);
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
    }

    /**
     * The promoted app ("AppAdIcon"): url is its icon, time the days of the ad-free reward.
     */
    public DesktopItem(String label, String type, String pkg, String url, String time) {
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.url = url;
        this.time = time;
    }
}

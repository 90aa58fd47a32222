package com.calroro.galaxylauncher.a;

/**
 * A row of desktop_apps: an app (isApp) or a folder on the desktop.
 */
public class DesktopApp {
    public boolean isApp;
    public String name;
    public String pkg;
    public String infoName;
    public boolean isHidden;
    public int noti_count;
    public int folderIconIndex;
}

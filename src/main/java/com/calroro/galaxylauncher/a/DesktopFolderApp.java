package com.calroro.galaxylauncher.a;

/**
 * A row of desktop_folder_apps.
 */
public class DesktopFolderApp {
}

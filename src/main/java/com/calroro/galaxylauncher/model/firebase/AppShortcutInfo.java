/*
 * Pairs one launchable app with the list of shortcuts it publishes; the constructor keeps both
 * references exactly as passed, without copying or checking them for null.
 */
package com.calroro.galaxylauncher.model.firebase;

import android.content.pm.ShortcutInfo;

import com.calroro.galaxylauncher.model.AppInfo;

import java.util.List;

/**
 * An app together with the launcher shortcuts it publishes.
 */
public class AppShortcutInfo {

    public AppInfo appDetail;
    public List<ShortcutInfo> shortcutInfoList;

    public AppShortcutInfo(AppInfo appDetail, List<ShortcutInfo> shortcutInfoList) {
        this.appDetail = appDetail;
        this.shortcutInfoList = shortcutInfoList;
    }
}

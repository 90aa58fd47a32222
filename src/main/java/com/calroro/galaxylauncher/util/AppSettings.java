/*
 * Reads and writes the launcher's settings in the default shared preferences, each value under its
 * own key constant. Every setter goes through one of three put helpers, which open an editor,
 * write a single key and apply it. Each getter names its own default, which is returned while the
 * key has never been written. Several defaults are true, null or a non-empty string rather than
 * false or empty, so callers must handle those cases. Nothing is cached: every call looks the
 * preferences up again through the Context it is given.
 */
package com.calroro.galaxylauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The launcher's settings, all in the default shared preferences, one key per value. Some keys are
 * also read or written directly by name elsewhere: "hideAppPin" (MainActivity), "screen"
 * (SplashActivity, push messages), "isPushNotiEnabled" (push messages) and "isAdEnabled".
 */
public class AppSettings {

    /**
     * These string values are the key names on disk. Renaming one makes existing installs fall
     * back to the getter's default, because the value saved under the old name is no longer found.
     */
    private static final String PKG_NAME = "pkgName";
    private static final String APP_PIN = "hideAppPin";
    private static final String USER_NAME = "userName";
    private static final String USER_PIC_PATH = "userPicPath";
    /**
     * Only read in this class. AlarmBroadcast writes the same literal back to true when the
     * ad-free period ends, so both spellings must stay identical.
     */
    private static final String IS_AD_ENABLED = "isAdEnabled";
    private static final String SHOW_HIDDEN_APPS = "showHiddenApps";
    private static final String RELOAD_APPS = "reloadApps";
    private static final String LOCK_FILE_MANAGER = "lockFileManager";
    private static final String GRID_POS = "gridPos";
    private static final String APP_DRAWER_GRID_POS = "appDrawerGridPos";
    private static final String NAV_KEYS_SELECTION = "navKeysSelection";
    private static final String NAV_KEYS_ENABLED = "navKeysEnabled";
    private static final String HIDE_WIDGETS_ENABLED = "hideWidgetsEnabled";
    private static final String REFRESH_GRID = "refreshGrid";
    private static final String SCREEN = "screen";
    private static final String PORT_FIRST_TIME = "portFirstTime";
    private static final String LAND_FIRST_TIME = "landFirstTime";
    private static final String PUSH_NOTI_ENABLED = "isPushNotiEnabled";
    private static final String START_LAUNCHER_ENABLED = "startLauncherEnabled";
    private static final String FAHRENHEIT_UNIT = "fahrenheitUnit";
    private static final String TIME_COLOR = "timeColor";
    private static final String DESKTOP_APP_COLOR = "desktopAppColor";
    private static final String THEME_FOLDER_NAME = "themeFolderName";
    private static final String THEME_COUNT = "themeCount";

    /**
     * Resolved anew on each call instead of being held in a field, so this class keeps no state
     * and any Context of the app reaches the same preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply() writes to disk in the background and reports no failure, but a read right after it
     * in the same process already sees the new value. Passing null removes the key, so a later
     * getter returns its default. For example, setPkgName(context, null) makes getPkgName return
     * null again.
     */
    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The package of the applied theme, null when the default theme is in use.
     */
    public static String getPkgName(Context context) {
        // The null default means a fresh install reads as the default theme; callers must
        // null-check before using the result as a package name.
        return prefs(context).getString(PKG_NAME, null);
    }

    public static void setPkgName(Context context, String pkgName) {
        putString(context, PKG_NAME, pkgName);
    }

    /**
     * The PIN guarding hidden apps and the locked file manager; empty when none is set.
     */
    public static String getAppPin(Context context) {
        // Defaults to an empty string rather than null, so "no PIN set" is tested with isEmpty()
        // and needs no null check.
        return prefs(context).getString(APP_PIN, "");
    }

    public static void setAppPin(Context context, String pin) {
        putString(context, APP_PIN, pin);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public static String getUserPicPath(Context context) {
        return prefs(context).getString(USER_PIC_PATH, "");
    }

    public static void setUserPicPath(Context context, String path) {
        putString(context, USER_PIC_PATH, path);
    }

    /**
     * False while the promoted app's ad-free period runs.
     */
    public static boolean getIsAdEnabled(Context context) {
        // Defaults to true: ads stay on unless a false value has been stored for an ad-free
        // period.
        return prefs(context).getBoolean(IS_AD_ENABLED, true);
    }

    public static boolean getShowHiddenApps(Context context) {
        return prefs(context).getBoolean(SHOW_HIDDEN_APPS, false);
    }

    public static void setShowHiddenApps(Context context, boolean show) {
        putBoolean(context, SHOW_HIDDEN_APPS, show);
    }

    public static boolean getReloadApps(Context context) {
        return prefs(context).getBoolean(RELOAD_APPS, false);
    }

    public static void setReloadApps(Context context, boolean reload) {
        putBoolean(context, RELOAD_APPS, reload);
    }

    public static boolean getLockFileManager(Context context) {
        return prefs(context).getBoolean(LOCK_FILE_MANAGER, false);
    }

    public static void setLockFileManager(Context context, boolean lock) {
        putBoolean(context, LOCK_FILE_MANAGER, lock);
    }

    /**
     * Index into R.array.grid_size of the desktop grid.
     */
    public static int getGridPos(Context context) {
        // The default 0 selects the first entry of R.array.grid_size. The stored index is not
        // range-checked here, so every caller that writes it must keep it within that array.
        return prefs(context).getInt(GRID_POS, 0);
    }

    public static void setGridPos(Context context, int pos) {
        putInt(context, GRID_POS, pos);
    }

    /**
     * Index into R.array.grid_size of the app drawer grid.
     */
    public static int getAppDrawerGridPos(Context context) {
        // Stored separately from the desktop grid, so the drawer and the desktop can use different
        // sizes; it also defaults to the first entry.
        return prefs(context).getInt(APP_DRAWER_GRID_POS, 0);
    }

    public static void setAppDrawerGridPos(Context context, int pos) {
        putInt(context, APP_DRAWER_GRID_POS, pos);
    }

    /**
     * One of AppConstants.HIDE_NAV_BAR_STATUS_BAR, SHOW_NAV_KEYS, SHOW_STATUS_BAR.
     */
    public static String getNavKeysSelection(Context context) {
        // With nothing stored, both the navigation bar and the status bar count as hidden.
        return prefs(context).getString(NAV_KEYS_SELECTION, AppConstants.HIDE_NAV_BAR_STATUS_BAR);
    }

    public static void setNavKeysSelection(Context context, String selection) {
        putString(context, NAV_KEYS_SELECTION, selection);
    }

    public static boolean getNavKeysEnabled(Context context) {
        return prefs(context).getBoolean(NAV_KEYS_ENABLED, false);
    }

    public static void setNavKeysEnabled(Context context, boolean enabled) {
        putBoolean(context, NAV_KEYS_ENABLED, enabled);
    }

    public static boolean getHideWidgetsEnabled(Context context) {
        return prefs(context).getBoolean(HIDE_WIDGETS_ENABLED, false);
    }

    public static void setHideWidgetsEnabled(Context context, boolean enabled) {
        putBoolean(context, HIDE_WIDGETS_ENABLED, enabled);
    }

    public static boolean getRefreshGrid(Context context) {
        return prefs(context).getBoolean(REFRESH_GRID, false);
    }

    public static void setRefreshGrid(Context context, boolean refresh) {
        putBoolean(context, REFRESH_GRID, refresh);
    }

    /**
     * The screen a push message or the splash asked to open ("theme", "more_app", "lock_screen");
     * empty once it has been opened.
     */
    public static String getScreen(Context context) {
        // The empty default means no screen is waiting to be opened. Setting it back to "" after
        // opening one keeps it from opening again.
        return prefs(context).getString(SCREEN, "");
    }

    public static void setScreen(Context context, String screen) {
        putString(context, SCREEN, screen);
    }

    public static void setPortFirstTime(Context context, boolean firstTime) {
        putBoolean(context, PORT_FIRST_TIME, firstTime);
    }

    public static void setLandFirstTime(Context context, boolean firstTime) {
        putBoolean(context, LAND_FIRST_TIME, firstTime);
    }

    public static boolean getPushNotiEnabled(Context context) {
        // Defaults to true, so push messages are on until the user turns them off.
        return prefs(context).getBoolean(PUSH_NOTI_ENABLED, true);
    }

    public static void setPushNotiEnabled(Context context, boolean enabled) {
        putBoolean(context, PUSH_NOTI_ENABLED, enabled);
    }

    public static boolean getStartLauncherEnabled(Context context) {
        return prefs(context).getBoolean(START_LAUNCHER_ENABLED, false);
    }

    public static void setStartLauncherEnabled(Context context, boolean enabled) {
        putBoolean(context, START_LAUNCHER_ENABLED, enabled);
    }

    public static boolean getFahrenheitUnit(Context context) {
        return prefs(context).getBoolean(FAHRENHEIT_UNIT, false);
    }

    public static void setFahrenheitUnit(Context context, boolean fahrenheit) {
        putBoolean(context, FAHRENHEIT_UNIT, fahrenheit);
    }

    /**
     * Colour ("#rrggbb") of the desktop clock, set by the theme.
     */
    public static void setTimeColor(Context context, String color) {
        // The value is stored as given and is neither parsed nor validated here; a malformed
        // colour only fails wherever it is later parsed.
        putString(context, TIME_COLOR, color);
    }

    /**
     * Colour ("#rrggbb") of the desktop icon labels, set by the theme.
     */
    public static String getDesktopAppColor(Context context) {
        // Labels default to white ("#ffffff") when no theme has set a colour.
        return prefs(context).getString(DESKTOP_APP_COLOR, "#ffffff");
    }

    public static void setDesktopAppColor(Context context, String color) {
        putString(context, DESKTOP_APP_COLOR, color);
    }

    /**
     * The theme's folder drawable name, null with the default theme.
     */
    public static String getThemeFolderName(Context context) {
        // Null means no theme folder drawable, so callers fall back to the launcher's own folder
        // icons.
        return prefs(context).getString(THEME_FOLDER_NAME, null);
    }

    public static void setThemeFolderName(Context context, String name) {
        putString(context, THEME_FOLDER_NAME, name);
    }

    /**
     * Number of themes in the market, as last announced by a push message.
     */
    public static void setThemeCount(Context context, String count) {
        // Kept as the string the push message carried, not converted to a number, so any parsing
        // happens wherever it is read.
        putString(context, THEME_COUNT, count);
    }
}

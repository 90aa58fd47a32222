package com.calroro.galaxylauncher.activity;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.calroro.galaxylauncher.a.k;
import com.calroro.galaxylauncher.a.l;
import com.calroro.galaxylauncher.e.j;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import desktop.CustomViews.DesktopView;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home-screen activity that builds the desktop items, opens the taskbar apps and switches quick
 * settings. It also registers itself as the listener for clicks, surface changes and permission
 * results.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback, com.calroro.galaxylauncher.util.i.a_2.a_3,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * This flag is static, so it is shared by every instance in the process. parseAppsResponse
     * reads it to skip the promoted desktop shortcut.
     */
    public static boolean isAdRemoved = false;
    public SharedPreferences.Editor editor;
    public com.calroro.galaxylauncher.a.a_2 desktopAppsDAO;
    public ArrayList<com.calroro.galaxylauncher.i.b_2> allApps;
    com.calroro.galaxylauncher.i.d_2 appIconObj;
    public DesktopView desktopView;
    public ArrayList<c.b.b_2> desktopItems = new ArrayList<>();
    LinearLayout grid_layout;
    Resources resources;
    InterstitialAd mInterstitialAd;
    Boolean isFlashOn = false, isRotationOn = false;
    com.calroro.galaxylauncher.i.t.c_2 gps;
    private List<l> taskBar_list;
    k taskBarDao;
    private SharedPreferences sharedPreferences;
    private List<com.calroro.galaxylauncher.a.b_2> desktopDaoApps;
    private com.calroro.galaxylauncher.a.o themeInfoDao;

    /**
     * Builds desktopItems from scratch: system shortcuts first, then the stored entries in the
     * order getAll returns them. Each shortcut flag defaults to true, so a missing key means the
     * shortcut is shown.
     */
    private void makeDesktopAppsList() {

        desktopItems.clear();

        desktopAppsDAO.deleteAll();

        desktopDaoApps = desktopAppsDAO.getAll();

        /*Theme shortcut*/
        if (sharedPreferences.getBoolean("isThemesShortcutPresent", true)) {
            desktopItems.add(new c.b.b_2(getString(R.string.theme1), "SystemIcon", "themes_desktop_icon", "computer.theme"));
            // Only the theme and recycle-bin flags are written back. The app shortcut flags stay
            // unset until something else stores them.
            editor.putBoolean("isThemesShortcutPresent", true);
            editor.commit();
        }

        /*Recycle bin*/
        if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
            // When checkIfEmpty is true the empty bin icon is used; otherwise the filled one.
            if (checkIfEmpty()) {
                desktopItems.add(new c.b.b_2(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin", "computer.recycle.bin"));
            } else {
                desktopItems.add(new c.b.b_2(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin_filled", "computer.recycle.bin"));
            }

            editor.putBoolean("isRecycleBinShortcutPresent", true);
            editor.commit();
        }

        /*WhatsApp shortcut*/
        if (sharedPreferences.getBoolean("isWhatsAppShortcutPresent", true)) {
            desktopItems.add(new c.b.b_2("WhatsApp", "AppIcon", "whatsapps", "com.whatsapp", 0));
        }

        /*YouTube shortcut*/
        if (sharedPreferences.getBoolean("isYouTubeShortcutPresent", true)) {
            desktopItems.add(new c.b.b_2("YouTube", "AppIcon", "youtube_icon", "com.google.android.youtube", 0));
        }

        /*Google shortcut*/
        if (sharedPreferences.getBoolean("isGoogleShortcutPresent", true)) {
            desktopItems.add(new c.b.b_2("Google", "AppIcon", "google_icon", "com.google.android.googlequicksearchbox", 0));
        }

        for (int i = 0; i < desktopDaoApps.size(); i++) {
            if (desktopDaoApps.get(i).isApp) {
                desktopItems.add(new c.b.b_2(desktopDaoApps.get(i).name,
                        "AppIcon",
                        desktopDaoApps.get(i).pkg,
                        desktopDaoApps.get(i).infoName,
                        desktopDaoApps.get(i).isHidden,
                        desktopDaoApps.get(i).noti_count));
            } else {
                // A folderIconIndex of -1 selects the default "dir_icon". Any other value indexes
                // folder_imgs_name and throws if it is past the end of that array.
                if (desktopDaoApps.get(i).folderIconIndex != -1) {
                    // A pkg containing "/" is treated as a file-system path and gets a file
                    // folder. Any other pkg gets an app folder.
                    if (desktopDaoApps.get(i).pkg.contains("/")) {
                        desktopItems.add(new c.b.b_2(desktopDaoApps.get(i).name,
                                "FileFolderIcon",
                                getResources().getStringArray(R.array.folder_imgs_name)[desktopDaoApps.get(i).folderIconIndex],
                                desktopDaoApps.get(i).pkg));
                    } else {
                        desktopItems.add(new c.b.b_2(desktopDaoApps.get(i).name,
                                "AppFolderIcon",
                                getResources().getStringArray(R.array.folder_imgs_name)[desktopDaoApps.get(i).folderIconIndex],
                                desktopDaoApps.get(i).pkg));
                    }

                } else {
                    if (desktopDaoApps.get(i).pkg.contains("/")) {
                        desktopItems.add(new c.b.b_2(desktopDaoApps.get(i).name, "FileFolderIcon", "dir_icon", desktopDaoApps.get(i).pkg));
                    } else {
                        desktopItems.add(new c.b.b_2(desktopDaoApps.get(i).name, "AppFolderIcon", "dir_icon", desktopDaoApps.get(i).pkg));
                    }

                }
            }
        }
    }

    /**
     * Uses the taskbar's "call" entry if it has one. Otherwise it uses the stored phone component,
     * and failing that the plain dialer.
     */
    private void openCallApp() {
        int index = isTaskBarItemExist("call");
        if (index != -1) {
            try {
                // An explicit component is used only when infoName is set and pkg does not split
                // into exactly two dot parts. For example, "com.foo" (2 parts) falls through to
                // the package launch intent, while "com.foo.bar" (3 parts) uses pkg plus infoName.
                if (taskBar_list.get(index).pkg.split("\\.").length != 2 && taskBar_list.get(index).infoName != null && !taskBar_list.get(index).infoName.isEmpty()) {
                    Intent toLaunch = new Intent();
                    toLaunch.setComponent(new ComponentName(taskBar_list.get(index).pkg, taskBar_list.get(index).infoName));
                    startActivity(toLaunch);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(taskBar_list.get(index).pkg);
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity. Copying a null intent throws, and the catch below only logs it.
                    startActivity(new Intent(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String call_pkg = sharedPreferences.getString("phone_pkg", "");
                String call_info = sharedPreferences.getString("phone_info", "");
                // Both stored values are needed to build a component. If either is empty, the
                // dialer is opened with an empty "tel:" number.
                if (!call_pkg.isEmpty() && !call_info.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(call_pkg, call_info));
                    startActivity(intent);
                } else {
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:"));
                    startActivity(i);
                }


            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Telephone app not found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    Camera cam;

    private void openCameraApp() {
        final int index = isTaskBarItemExist("camera");
        if (index != -1) {
            try {
                if (taskBar_list.get(index).pkg.split("\\.").length != 2 && taskBar_list.get(index).infoName != null && !taskBar_list.get(index).infoName.isEmpty()) {
                    Intent toLaunch = new Intent();
                    toLaunch.setComponent(new ComponentName(taskBar_list.get(index).pkg, taskBar_list.get(index).infoName));
                    startActivity(toLaunch);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(taskBar_list.get(index).pkg);
                    startActivity(new Intent(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String camera_pkg = sharedPreferences.getString("camera_pkg", "");

                if (!camera_pkg.isEmpty()) {
                    // The stored package is read twice. Both reads use the same key and default.
                    startActivity(new Intent(getPackageManager().getLaunchIntentForPackage(sharedPreferences.getString("camera_pkg", ""))));
                } else {
                    h.openCamera(this);
                }


            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Camera is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The steps run in this order so no preview callback arrives after release. Setting cam to
     * null makes a repeated call do nothing.
     */
    private void releaseCamera() {
        if (cam != null) {
            cam.stopPreview();
            cam.setPreviewCallback(null);
            cam.release();
            cam = null;
        }
    }

    private void openChromeApp() {
        int index = isTaskBarItemExist("chrome");
        if (index != -1) {
            try {
                if (taskBar_list.get(index).pkg.split("\\.").length != 2 && taskBar_list.get(index).infoName != null && !taskBar_list.get(index).infoName.isEmpty()) {
                    Intent toLaunch = new Intent();
                    toLaunch.setComponent(new ComponentName(taskBar_list.get(index).pkg, taskBar_list.get(index).infoName));
                    startActivity(toLaunch);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(taskBar_list.get(index).pkg);
                    startActivity(new Intent(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                Intent chromeIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                startActivity(new Intent(chromeIntent));
            } catch (Exception e) {
                // Any failure to launch Chrome, including a null launch intent, shows dialog j for
                // the Chrome package instead of a toast.
                new j(MainActivity.this, "com.android.chrome", R.drawable.chrome_icon, "", true).showDialog();

            }
        }

    }

    private void openMessageApp() {
        int index = isTaskBarItemExist("message");
        if (index != -1) {
            try {
                if (taskBar_list.get(index).pkg.split("\\.").length != 2 && taskBar_list.get(index).infoName != null && !taskBar_list.get(index).infoName.isEmpty()) {
                    Intent toLaunch = new Intent();
                    toLaunch.setComponent(new ComponentName(taskBar_list.get(index).pkg, taskBar_list.get(index).infoName));
                    startActivity(toLaunch);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(taskBar_list.get(index).pkg);
                    startActivity(new Intent(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // If msg_pkg is not installed, the launch intent is null and startActivity throws.
                // That exception routes to openMSGApp.
                Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage(sharedPreferences.getString("msg_pkg", "com.google.android.apps.messaging"));
                startActivity(i);
            } catch (Exception e) {
                openMSGApp();
            }

        }

    }

    /**
     * Last-resort messaging launcher. Only ActivityNotFoundException is caught here; any other
     * exception propagates.
     */
    private void openMSGApp() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // getDefaultSmsPackage can return null. In that case the send intent is left
                // unrestricted, so any app that handles text/plain may receive it.
                if (defaultApplication != null)
                    sendIntent.setPackage(defaultApplication);

                startActivity(sendIntent);

            } else {
                Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
                mmsIntent.setData(Uri.parse("sms:"));
                startActivity(mmsIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, "Messaging app not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void openStoreApp() {
        int index = isTaskBarItemExist("store");
        if (index != -1) {
            try {
                if (taskBar_list.get(index).pkg.split("\\.").length != 2 && taskBar_list.get(index).infoName != null && !taskBar_list.get(index).infoName.isEmpty()) {
                    Intent toLaunch = new Intent();
                    toLaunch.setComponent(new ComponentName(taskBar_list.get(index).pkg, taskBar_list.get(index).infoName));
                    startActivity(toLaunch);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(taskBar_list.get(index).pkg);
                    startActivity(new Intent(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent androidIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                startActivity(new Intent(androidIntent));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Play store is not available", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Parses the promoted app from JSON and may add it to the desktop as an "AppAdIcon". Only the
     * first AppIcons entry is used. A null or empty list throws, and the outer catch swallows it.
     */
    private void parseAppsResponse(String apps) {

        Gson gson = new Gson();
        try {
            appIconObj = gson.fromJson(apps, com.calroro.galaxylauncher.i.d_2.class);
            boolean isAlreadyInstalled = false;


            // These early returns happen after appIconObj is assigned, so the parsed object is
            // kept even when no shortcut is added.
            if (isAdRemoved) {
                return;
            }

            if (!sharedPreferences.getBoolean("isAdEnabled", true)) {
                return;
            }

            for (int s = 0; s < allApps.size(); s++) {
                if (appIconObj.AppIcons.get(0).pkg.equals(allApps.get(s).pkg)) {
                    isAlreadyInstalled = true;
                    break;
                }
            }
            // The promotion also counts as present when it is already the first "Desktop" ad item,
            // which avoids adding a duplicate.
            if (!isAlreadyInstalled) {
                List<c.a.b_2> adsItem = c.a.b_2.getAdsItem("Desktop");
                if (adsItem.size() > 0)
                    if (adsItem.get(0).pkg.equals(appIconObj.AppIcons.get(0).pkg)) {
                        isAlreadyInstalled = true;
                    }
            }

            // If the stored promotion differs from the parsed one, the stored value is cleared so
            // the new promotion can be added below.
            if (!sharedPreferences.getString("promotionAppPkg", "").isEmpty()) {
                if (!appIconObj.AppIcons.get(0).pkg.equals(sharedPreferences.getString("promotionAppPkg", ""))) {
                    // Promotion App is updated

                    editor.putString("promotionAppPkg", "");
                    editor.apply();
                }
            }

            if (!isAlreadyInstalled && sharedPreferences.getString("promotionAppPkg", "").isEmpty()) {
                addShortcut(new c.b.b_2(appIconObj.AppIcons.get(0).name, "AppAdIcon", appIconObj.AppIcons.get(0).pkg, appIconObj.AppIcons.get(0).icon, appIconObj.AppIcons.get(0).time));

                desktopView.refreshAppGrid();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the screen that a notification requested, then clears the request so it opens only
     * once. Unknown values are cleared without opening anything.
     */
    private void openDesiredNotificationActivity() {
        String whichScreenToOpen = com.calroro.galaxylauncher.util.g.getScreen(MainActivity.this);

        if (whichScreenToOpen == null || whichScreenToOpen.isEmpty()) {
            return;
        }

        switch (whichScreenToOpen) {
            case "theme":
                // Request codes 20 and 24 tell the two ThemesActivity launches apart in the result
                // handler.
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class).putExtra("isThemeActivity", true),
                        20);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case "more_app":
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class).putExtra("isThemeActivity", false),
                        24);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case "lock_screen":
                startActivity(new Intent(MainActivity.this, LiveWallpaperActivity.class).putExtra("fetchString",
                        "AppLockScreen"));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

        }
        com.calroro.galaxylauncher.util.g.setScreen(MainActivity.this, "");
    }

    /**
     * Runs only while the refresh-grid flag is set. The flag is cleared at the very end, so an
     * exception part-way through leaves it set for the next call.
     */
    private void refreshGridSize() {

        if (!com.calroro.galaxylauncher.util.g.getRefreshGrid(MainActivity.this))
            return;


        c.e.c_2.setDefaultPositions("Desktop", "ASC");
        com.calroro.galaxylauncher.util.g.setPortFirstTime(MainActivity.this, true);
        com.calroro.galaxylauncher.util.g.setLandFirstTime(MainActivity.this, true);

        // The items are read before deleteAllDesktopItems runs; otherwise nothing would be left to
        // re-add. The first refreshAppGrid shows the emptied grid.
        List<c.a.b_2> itemsForRefresh = c.a.b_2.getAll("Desktop", "ASC");
        c.a.b_2.deleteAllDesktopItems();

        desktopView.refreshAppGrid();

        desktopItems.clear();

        for (int i = 0; i < itemsForRefresh.size(); i++) {
            // Only these five icon types are copied back. Stored items of any other type are not
            // re-added by this loop.
            if (itemsForRefresh.get(i).type.equals("AppIcon") ||
                    itemsForRefresh.get(i).type.equals("AppFolderIcon") ||
                    itemsForRefresh.get(i).type.equals("FileFolderIcon") ||
                    itemsForRefresh.get(i).type.equals("AppAdIcon") ||
                    itemsForRefresh.get(i).type.equals("SystemIcon")) {

                c.b.b_2 item = new c.b.b_2();
                item.pkg = itemsForRefresh.get(i).pkg;
                item.label = itemsForRefresh.get(i).label;
                item.type = itemsForRefresh.get(i).type;
                item.useMask = itemsForRefresh.get(i).useMask;
                item.widgetId = itemsForRefresh.get(i).widgetId;
                item.parentFolder = itemsForRefresh.get(i).parentFolder;
                item.useTheme = itemsForRefresh.get(i).useTheme;
                item.notiColor = itemsForRefresh.get(i).notiColor;
                item.themePackage = itemsForRefresh.get(i).themePackage;
                item.themeResIdName = itemsForRefresh.get(i).themeResIdName;
                item.url = itemsForRefresh.get(i).url;
                item.resIdName = itemsForRefresh.get(i).resIdName;
                item.time = itemsForRefresh.get(i).time;
                item.infoName = itemsForRefresh.get(i).infoName;
                item.noti_count = itemsForRefresh.get(i).noti_count;
                item.folderIconIndex = itemsForRefresh.get(i).folderIconIndex;
                item.isHidden = itemsForRefresh.get(i).isHidden;
                item.isSystemWidget = itemsForRefresh.get(i).isSystemWidget;

                desktopItems.add(item);
            }

        }

        c.e.c_2.addItems(desktopItems, "Desktop");

        // container height in dp: desktop height minus a 75dp margin
        addWidgetViews((int) h.convertPixelsToDp(desktopView.getHeight() - h.convertDpToPixel(75.0F, this), this),
                10006, false);

        desktopView.refreshAppGrid();
        com.calroro.galaxylauncher.util.g.setRefreshGrid(MainActivity.this, false);

    }


    /**
     * The location helper is created once and then reused. The check runs 6000ms later on the UI
     * thread via grid_layout.
     */
    private void refreshWeather(final boolean forceRefresh) {

        if (gps == null) {
            gps = new com.calroro.galaxylauncher.i.t.c_2(MainActivity.this);
        }

        grid_layout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // check if GPS enabled
                gps.getLocation();

                if (gps.canGetLocation()) {
                    if (forceRefresh) {
                        syncData(gps.getLatitude(), gps.getLongitude());
                    } else {
                        // When not forced, data is synced only if no weather date is stored or
                        // h.calculateTimeDifference reports more than 30 since that date. Nothing
                        // syncs when no location is available.
                        if (sharedPreferences.getString("weather_date", "").equals("")) {
                            syncData(gps.getLatitude(), gps.getLongitude());
                        } else {
                            long diff = h.calculateTimeDifference(sharedPreferences.getString("weather_date", ""), true);
                            if (diff > 30) {
                                syncData(gps.getLatitude(), gps.getLongitude());
                            }
                        }
                    }

                }
            }
        }, 6000);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        try {
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveThemeInfoToDB(String resIdName, String pkgName, int position) {
        // getIdentifier returns 0 when no drawable has that name, so nothing is saved in that
        // case.
        int resId = resources.getIdentifier(resIdName, "drawable", h.getPkgName(MainActivity.this));
        if (resId > 0) {
            themeInfoDao.save(resId, pkgName, position, resIdName);
        }
    }

    private void replaceTaskBarApp() {

        if (taskBarDao == null)
            taskBarDao = new k();

        // taskBar_list is replaced on every call. The open*App methods index into it through
        // isTaskBarItemExist, so it must be loaded before they run.
        taskBar_list = taskBarDao.getAll();

        if (taskBar_list.size() > 0) {

            changeTaskBarIcons();

        }
    }

    /**
     * Current brightness step in the system 0..255 range.
     */
    int brightness = 3;

    /**
     * Advances brightness to the next step. 0..3 becomes 66, 4..66 becomes 129, 67..129 becomes
     * 192, 130..192 becomes 255, and 193..255 wraps back to 3. Values outside 0..255 are written
     * unchanged.
     */
    private void setBrightness() {

        if (brightness >= 0 && brightness <= 3) {
            brightness = 3;
            brightness = brightness + 63;
        } else if (brightness >= 4 && brightness <= 66) {
            brightness = 66;
            brightness = brightness + 63;
        } else if (brightness >= 67 && brightness <= 129) {
            brightness = 129;
            brightness = brightness + 63;
        } else if (brightness >= 130 && brightness <= 192) {
            brightness = 192;
            brightness = brightness + 63;
        } else if (brightness >= 193 && brightness <= 255) {
            brightness = 3;
        }

        // Mode 1 is automatic brightness, under which a manual level is not applied. The mode is
        // switched to manual before the level is written.
        if (getBrightMode() == 1)
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        // Writing Settings.System throws SecurityException unless the app holds the write-settings
        // grant.
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    private void setButtonStates() {
        updateDataAndHotSpot();
        displayBrightness();

        isLocationOn();
        isRotationOn();
        isFlashOn();
    }
}

package com.calroro.galaxylauncher.activity;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.c.a.f0;
import b.c.a.v;
import com.calroro.galaxylauncher.a.l;
import com.calroro.galaxylauncher.a.m;
import com.calroro.galaxylauncher.a.n;
import com.calroro.galaxylauncher.a.p;
import com.calroro.galaxylauncher.e.k;
import com.calroro.galaxylauncher.e.o;
import com.calroro.galaxylauncher.i.s;
import com.calroro.galaxylauncher.util.g;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import desktop.CustomViews.DesktopView;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
        com.calroro.galaxylauncher.util.i.a_2.a_3, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private SharedPreferences sharedPreferences;
    a_2 myFrag;

    LinearLayout grid_layout;
    com.calroro.galaxylauncher.i.d_2 appIconObj;
    com.calroro.galaxylauncher.c.h startMenuGridAdapter;

    // these are app related variables
    private List<com.calroro.galaxylauncher.a.f> hiddenApps;
    private List<l> taskBar_list;
    private com.calroro.galaxylauncher.a.o themeInfoDao;
    private m themeAppIconsDAO;

    f0 target;
    int bg_id;
    public DesktopView desktopView;
    public boolean isShowHiddenApp = false;

    public ArrayList<com.calroro.galaxylauncher.i.b_2> allApps;
    boolean isThreadWorking = false;

    /*
    * apps holds the loaded launcher apps, appList holds the sorted or filtered
    * list that is shown in the start menu.
     */
    public ArrayList<com.calroro.galaxylauncher.i.b_2> apps;
    ArrayList<com.calroro.galaxylauncher.i.b_2> appList = new ArrayList<>();

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    //Theme related vars
    public ArrayList<c.b.b_2> desktopItems = new ArrayList<>();
    ArrayList<s> parsedXMLInfo = new ArrayList<>();
    public List<n> themeAppIcons;
    public List<p> themeInfo;
    public String pkgeName;


    // Object for intersitial ad.
    InterstitialAd mInterstitialAd;
    public String promotionAppPkg;

    public SharedPreferences.Editor editor;

    int brightness = 3;

    private TextView tv_bluetooth, tv_brightness;

    /**
     * Labels are upper-cased before matching but charSq is not, so the caller must pass it in
     * upper case. An empty charSq keeps every app that has a label, and entries with a null label
     * are always dropped.
     */
    private void getFilteredList(String charSq) {
        ArrayList<com.calroro.galaxylauncher.i.b_2> filterApps = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null && apps.get(i).label != null) {
                if (apps.get(i).label.toUpperCase().startsWith(charSq) || apps.get(i).label.toUpperCase().contains(charSq)) {
                    filterApps.add(apps.get(i));
                }
            }
        }
        ArrayList<com.calroro.galaxylauncher.i.b_2> sortedList = h.sortAppsAlphabetically(filterApps, true);
        // The list is refilled in place rather than replaced, so anything holding appList sees the
        // new contents.
        appList.clear();
        appList.addAll(sortedList);
        startMenuGridAdapter.notifyDataSetChanged();

    }


    /**
     * A null adapter means the device has no Bluetooth, which shows the same icon as Bluetooth
     * turned off.
     */
    private void isBluetoothOn() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            tv_bluetooth.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bluetooth_select, 0, 0);
        } else {
            tv_bluetooth.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bluetooth, 0, 0);
        }
    }

    private void fetchResponse(final String node_name) {
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        try {
            // cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
            // will use fetch data from the Remote Config service, rather than cached parameter values,
            // if cached parameter values are more than cacheExpiration seconds old.
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                // After config data is successfully fetched, it must be activated before newly fetched
                                // values are returned.
                                mFirebaseRemoteConfig.activateFetched();
                                String response = mFirebaseRemoteConfig.getString(node_name);
                                switch (node_name) {
                                    case "AppIconsLite":
                                        parseAppsResponse(response);
                                        break;
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If reading the setting fails, the previous value is kept; the initial 3 shows as 0%.
     */
    private void getBrightness() {
        try {
            brightness = android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the manual brightness (0-255) as a rounded percentage, or "Auto" in automatic mode.
    private void displayBrightness() {
        // For example, a brightness of 100 falls in 67 to 129 and shows "50%". A value outside 0
        // to 255 leaves the previous text in place.
        if (getBrightMode() == 0) {
            if (brightness >= 0 && brightness <= 3) {
                tv_brightness.setText("0%");
            } else if (brightness >= 4 && brightness <= 66) {
                tv_brightness.setText("25%");
            } else if (brightness >= 67 && brightness <= 129) {
                tv_brightness.setText("50%");
            } else if (brightness >= 130 && brightness <= 192) {
                tv_brightness.setText("75%");
            } else if (brightness >= 193 && brightness <= 255) {
                tv_brightness.setText("100%");
            }
        } else {
            tv_brightness.setText("Auto");
        }
    }

    private void getIdsArray() {
        if (themeInfo != null)
            themeInfo.clear();
        if (themeAppIcons != null)
            themeAppIcons.clear();

        // Both theme tables and their in-memory lists are emptied before anything is read, so if
        // the theme package's resources cannot be found they stay empty.
        themeInfoDao.deleteAll();
        themeAppIconsDAO.deleteAll();
        PackageManager packageManager = getPackageManager();
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(h.getPkgName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (resources != null) {
            // parsedXMLInfo must hold at least one entry here, because the first entry's pkgName
            // names the drawable used as the icon background for every themed icon.
            bg_id = resources.getIdentifier(parsedXMLInfo.get(0).pkgName, "drawable", h.getPkgName(this));
            Bitmap original_bitmap = c.e.c_2.getBitmapFromPKG(this, pkgeName, bg_id);
            Bitmap bitmap2 = c.e.c_2.drawableToBitmap(this, original_bitmap, true);
            desktopView.setIconBg(bitmap2);
            for (int i = 0; i < parsedXMLInfo.size(); i++) {
                for (int j = 0; j < appList.size(); j++) {
                    // This is a substring test, so one theme entry can match several apps whose
                    // package appears inside its pkgName.
                    if (parsedXMLInfo.get(i).pkgName.contains(appList.get(j).pkg)) {
                        saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, appList.get(j).pkg, bg_id);

                        // The icon row is saved once per label, while the desktop item is updated
                        // on every match.
                        if (themeAppIconsDAO.getItem(appList.get(j).label).size() == 0) {
                            themeAppIconsDAO.save(pkgeName, parsedXMLInfo.get(i).iconName, appList.get(j).label, "AppIcon");
                        }
                        c.e.c_2.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, appList.get(j).label, "AppIcon");
                    }
                }
                // The system entries are checked even when the entry already matched an app, and
                // only the first matching branch in this chain runs.
                if (parsedXMLInfo.get(i).pkgName.contains("computer.this.pc")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.this.pc", bg_id);
                    c.e.c_2.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, getString(R.string.this_pc), "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.recycle.bin")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.recycle.bin", bg_id);
                    c.e.c_2.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, getString(R.string.recycle_bin), "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.theme")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.theme", bg_id);
                    c.e.c_2.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, getString(R.string.theme1), "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.normal.startmenu")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.normal.startmenu", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.selected.startmenu")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.selected.startmenu", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.recent.apps.icon")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.recent.apps.icon", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.desktop.newfolder")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.desktop.newfolder", bg_id);

                    c.e.c_2.updateFolderIcon(pkgeName, parsedXMLInfo.get(i).iconName, "AppFolderIcon");
                    g.setThemeFolderName(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.height")) {
                    editor.putString("taskbar_height", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.background")) {
                    // getIdentifier returns 0 when the name is not found, so "0" can be stored as
                    // the taskbar drawable id.
                    int drawable_id = resources.getIdentifier(parsedXMLInfo.get(i).iconName, "drawable", h.getPkgName(this));
                    editor.putString("taskbar_drawable_id", String.valueOf(drawable_id));
                    editor.apply();
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.background", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.color")) {
                    editor.putString("taskbar_color", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.menu.color")) {
                    editor.putString("startmenu_color", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.desktop.apps.color")) {
                    g.setDesktopAppColor(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.time.color")) {
                    g.setTimeColor(this, parsedXMLInfo.get(i).iconName);
                }

            }

            // wallpaper2 is used only on API 18 or higher. Otherwise, or when it is missing, funbg
            // is tried, and if neither exists the wallpaper is left unchanged.
            int resID = resources.getIdentifier("wallpaper2", "drawable", h.getPkgName(this));
            if (resID > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setWallpaper(resID);
            } else {
                resID = resources.getIdentifier("funbg", "drawable", h.getPkgName(this));
                if (resID > 0) setWallpaper(resID);
            }
            // Both lists must already exist at this point, since the earlier null checks only skip
            // the clear.
            themeInfo.addAll(themeInfoDao.getAll());
            themeAppIcons.addAll(themeAppIconsDAO.getAll());
            changeTaskBarIcons();
            changeNotiAndStartMenuIcon();
            editor.putInt("color_pos", -1);
            editor.apply();
        }
    }

    /**
     * Returns the index of the first taskbar item whose name equals name, or -1 when there is
     * none. Every item's name must be non-null.
     */
    private int isTaskBarItemExist(String name) {
        if (taskBar_list.size() > 0) {
            for (int i = 0; i < taskBar_list.size(); i++) {
                if (taskBar_list.get(i).name.equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * The first click opens the file manager, or the lock dialog when the lock is on. Later clicks
     * toggle grid_layout between VISIBLE and GONE, and any other visibility is left alone.
     */
    private void fileExplorerClick() {
        if (myFrag == null) {
            if (g.getLockFileManager(this)) {
                new o(this, null, sharedPreferences).showDialog();
            } else {
                fragmentTransaction("Home", "");
                hideDesktop();
            }
        } else if (grid_layout.getVisibility() == View.VISIBLE)
            hideDesktop();
        else if (grid_layout.getVisibility() == View.GONE) {
            showDesktop(true);
        }
    }

    /**
     * A matched desktop slot is replaced by an empty placeholder so the other items keep their
     * positions. Only the first slot matching each hidden label is cleared.
     */
    private void hideDesktopShortcuts() {
        for (int i = 0; i < hiddenApps.size(); i++) {
            for (int j = 0; j < desktopItems.size(); j++) {
                if (hiddenApps.get(i).name.equals(desktopItems.get(j).label)) {
                    desktopItems.set(j, new c.b.b_2("", "AppEmpty", "transparent", ""));
                    c.a.b_2.deleteItem(desktopItems.get(j));
                    break;
                }
            }
        }
    }

    /**
     * isThreadWorking lets only one scan run at a time; a call made while a scan is running is
     * dropped, not queued. The flag is cleared on the UI thread only after the new list is
     * published.
     */
    private void loadApps(final Boolean isAppInstall) {
        if (!isThreadWorking) {
            isThreadWorking = true;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        final PackageManager pm = getPackageManager();
                        final List<ResolveInfo> availableActivities;
                        if (apps != null)
                            apps.clear();
                        else
                            apps = new ArrayList<>();
                        allApps = new ArrayList<>();
                        Intent myIntent = new Intent(Intent.ACTION_MAIN, null);
                        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        availableActivities = pm.queryIntentActivities(myIntent, 0);
                        for (ResolveInfo ri : availableActivities) {
                            boolean isHidden = false;
                            com.calroro.galaxylauncher.i.b_2 app = new com.calroro.galaxylauncher.i.b_2();
                            app.label = ri.loadLabel(pm).toString();
                            app.pkg = ri.activityInfo.packageName;
                            app.info = ri.activityInfo;
                            app.isSorted = false;
                            // Hidden apps are matched by label, not package. When hidden apps are
                            // not shown they go only into allApps; when shown they go into apps
                            // flagged isHidden.
                            if (!isShowHiddenApp) {
                                for (int i = 0; i < hiddenApps.size(); i++) {
                                    if (hiddenApps.get(i).name.equals(app.label)) {
                                        isHidden = true;
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 0; i < hiddenApps.size(); i++) {
                                    if (hiddenApps.get(i).name.equals(app.label)) {
                                        app.isHidden = true;
                                        break;
                                    }
                                }
                            }
                            if (!isHidden)
                                apps.add(app);
                            allApps.add(app);
                            // msg_pkg is written only while still empty, so the first matching
                            // package wins. camera_pkg and phone_pkg are overwritten on every
                            // match, so the last one wins.
                            if ((ri.activityInfo.packageName.contains("mms") || ri.activityInfo.packageName.contains("messaging")) &&
                                    sharedPreferences.getString("msg_pkg", "").isEmpty()) {
                                editor.putString("msg_pkg", ri.activityInfo.packageName);
                                editor.apply();
                            }
                            if (ri.loadLabel(pm).toString().toLowerCase().equals("camera")) {
                                editor.putString("camera_pkg", ri.activityInfo.packageName);
                                editor.apply();
                            }
                            if (ri.loadLabel(pm).toString().toLowerCase().equals("phone") || ri.activityInfo.name.toLowerCase().equals("dialler")) {
                                editor.putString("phone_pkg", ri.activityInfo.packageName);
                                editor.putString("phone_info", ri.activityInfo.name);
                                editor.apply();
                            }

                        }

                        // Sorting happens on the worker thread; appList itself is only changed on
                        // the UI thread below.
                        final ArrayList<com.calroro.galaxylauncher.i.b_2> sortedAppList = h.sortAppsAlphabetically(apps, false);

                        // Run on UI Thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                appList.clear();
                                appList.addAll(sortedAppList);
                                if (startMenuGridAdapter != null)
                                    startMenuGridAdapter.notifyDataSetChanged();
                                isThreadWorking = false;
                                // A null isAppInstall counts as false.
                                if (isAppInstall != null && isAppInstall) {
                                    if (promotionAppPkg != null) {
                                        c.b.b_2 item = null;
                                        // The promotion app is found by package name. Its ad item
                                        // on the desktop is rewritten as a normal app icon, and
                                        // ads are then switched off.
                                        for (int i = 0; i < apps.size(); i++) {
                                            if (apps.get(i) != null) {
                                                if (promotionAppPkg.equals(apps.get(i).pkg)) {
                                                    item = new c.b.b_2(apps.get(i).label,
                                                            "AppIcon", apps.get(i).pkg, apps.get(i).info.name, apps.get(i).isHidden);
                                                    break;
                                                }
                                            }

                                        }

                                        if (item != null) {
                                            final List<c.a.b_2> items_list = c.a.b_2.getAdItemByPkg(item.pkg);
                                            if (items_list.size() > 0) {
                                                c.e.c_2.updateDBItem(items_list.get(0), item);
                                                desktopView.refreshAppGrid();
                                            }
                                            // The alarm is started only once appIconObj has been
                                            // set.
                                            if (appIconObj != null)
                                                startAlarm();
                                            editor.putBoolean("isAdEnabled", false);
                                            editor.apply();
                                            editor.putString("promotionAppPkg", item.pkg);
                                            editor.apply();
                                        }
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }).start();
        }
    }

    private void initializeInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                if (sharedPreferences.getBoolean("showRemoveAdDialog", true)) {
                    new k(MainActivity.this, "Remove Ads",
                            "Do you want to remove ads?", "no_ads", editor).showDialog();
                }
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFlags();
                    }
                }, 600);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    // Loads the ad icon for the given app name and puts it on the desktop's ad item.
    private void loadAdImage(String appName) {
        // Bitmaps with zero width or height are ignored. Only the first AppAdIcon view is updated,
        // and a failed load leaves the desktop unchanged.
        target = new f0() {
            @Override
            public void onBitmapLoaded(Bitmap adsBitmap, v.e from) {
                if (adsBitmap != null && adsBitmap.getWidth() > 0 && adsBitmap.getHeight() > 0) {
                    desktopView.adsBitmap = adsBitmap;
                    for (int i = 0; i < desktopView.mViews.size(); i++) {
                        if (desktopView.mViews.get(i).type.equals("AppAdIcon")) {
                            desktopView.setBitmapAndText(desktopView.mViews.get(i));
                            break;
                        }
                    }
                    desktopView.invalidate();
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };
        // appName is inserted into the path as given, so it must already be valid as part of a
        // URL.
        v.with(this)
                .load("http://icons-host.example/api/AppIcons/images/append_app_name_here.png"
                        .replace("append_app_name_here", appName)).into(target);
    }

}

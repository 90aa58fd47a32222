package com.calroro.galaxylauncher.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.calroro.galaxylauncher.a.p;
import com.calroro.galaxylauncher.e.i;
import com.calroro.galaxylauncher.e.k;
import com.calroro.galaxylauncher.e.l;
import com.calroro.galaxylauncher.e.m;
import com.calroro.galaxylauncher.i.r;
import com.calroro.galaxylauncher.util.g;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.InterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import desktop.CustomViews.DesktopView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback, com.calroro.galaxylauncher.util.i.a_2.a_3, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public LinearLayout fragment_layout;
    public DesktopView desktopView;
    LinearLayout ll_launcher_settings, grid_layout;
    public SlidingUpPanelLayout sliding_layout;
    public ArrayList<c.b.b_2> desktopItems = new ArrayList<>();
    public ArrayList<c.b.b_2> folderItems = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    public c.f.g weatherWidget = null;

    private ImageView iv_batteryInfo;

    public boolean isShowHiddenApp = false;

    public SharedPreferences.Editor editor;
    public int count = 0;

    private static String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    private static String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    a_2 myFrag;

    com.calroro.galaxylauncher.i.t.c_2 gps;

    private com.calroro.galaxylauncher.a.o themeInfoDao;
    public List<p> themeInfo;

    InterstitialAd mInterstitialAd;

    /**
     * This flag is static, so it is shared by every instance of this activity.
     */
    public static boolean isAdRemoved = false;

    @SuppressLint("RestrictedApi")
    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(new a.b.j.f.d_2(this, R.style.AlertDialogCustom));
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("InAppPurchase", "Showing alert dialog: " + message);

        // Showing a dialog on a finishing activity fails, so the alert is dropped in that case.
        if (!isFinishing()) {
            try {
                bld.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void appInstallReceiver() {
        IntentFilter batteryLevelFilter = new IntentFilter();
        batteryLevelFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryLevelFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        batteryLevelFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        batteryLevelFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        batteryLevelFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");

        // If the first registration throws, the second is skipped as well.
        try {
            registerReceiver(br, batteryLevelFilter);
            registerReceiver(appInstallUninstallBr, filter);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    //    load apps for desktop view grid
    void arrangeDesktopItemsList() {
        desktopItems.clear();
        if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
            try {
                ///    insert apps of desktop
                makeDesktopAppsList();
                //        save desktop items
                c.e.c_2.addItems(desktopItems, "Desktop");
                //        add folder items
                c.e.c_2.addItemsToFolder(folderItems);
                //        set default wallpaper
                h.setMobWallpaper(MainActivity.this, BitmapFactory.decodeResource(this.getResources(), R.drawable.background_wallpaper));
                //        add desktop widget
                addWidgetViews((int) h.convertPixelsToDp(desktopView.getHeight() - h.convertDpToPixel(75, MainActivity.this), MainActivity.this), 10006, false);
                final i tipDialog = new i(MainActivity.this, false);
                tipDialog.showDialog();
                // The first-run flag is cleared only after every setup step above succeeds; if any
                // step throws, the catch skips this, so the whole setup runs again on the next
                // launch.
                editor.putBoolean("isAppLoadingFirstTime", false);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final List<c.a.b_2> adsItems = c.a.b_2.getAdsItem("Desktop");
        if (adsItems.size() > 0) {
            loadAdImage(adsItems.get(0).url);
        }
        desktopView.refreshAppGrid();
        String lastTime = sharedPreferences.getString("onNewIntentCallTime", "");
        if (!lastTime.isEmpty()) {
            // The theme is reapplied only when the last onNewIntent time is under 10, in the units
            // calculateTimeDifference returns. An empty stored value skips the check.
            long timeDiff = h.calculateTimeDifference(lastTime, false);
            if (timeDiff < 10) {
                applyTheme();
            }
        }
        // Orientation is released to the user only 5 seconds after the grid loads.
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }, 5000);
    }

    public void batteryInfo(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery still on the charger shows the charging icon. A missing status extra
        // reads as 0, which counts as not charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        if (isCharging)
            iv_batteryInfo.setImageResource(R.drawable.charging_00);
        else
            h.levels(intent, iv_batteryInfo, false);
    }

    public void changeAppPopup(View view, final String name, final boolean isTaskBar) {
        final LayoutInflater inflaterObj = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflaterObj.inflate(R.layout.grid_long_click_popup, null, false);
        // 180dp is converted to pixels for the popup width; at a density of 2.0 this gives 360px.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,
                getResources().getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(layout, dp, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));

        RelativeLayout rl_open = layout.findViewById(R.id.rl_open);
        RelativeLayout rl_deleteShortcut = layout.findViewById(R.id.rl_deleteShortcut);
        RelativeLayout rl_hideShowApp = layout.findViewById(R.id.rl_uninstall);
        RelativeLayout rl_properties = layout.findViewById(R.id.rl_properties);
        RelativeLayout rl_changeApp = layout.findViewById(R.id.rl_changeApp);

        rl_hideShowApp.setVisibility(View.GONE);
        rl_properties.setVisibility(View.GONE);
        rl_deleteShortcut.setVisibility(View.GONE);
        rl_changeApp.setVisibility(View.VISIBLE);

        rl_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names outside these five open nothing, but the popup is still dismissed.
                switch (name) {
                    case "message":
                        openMessageApp();
                        break;
                    case "call":
                        openCallApp();
                        break;
                    case "chrome":
                        openChromeApp();
                        break;
                    case "camera":
                        openCameraApp();
                        break;
                    case "store":
                        openStoreApp();
                        break;
                }
                pw.dismiss();
            }
        });

        rl_changeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 12 carries the chosen slot name and whether it is in the task bar.
                startActivityForResult(new Intent(MainActivity.this, AppsListActivity.class).putExtra("name", name).putExtra("isTaskBar", isTaskBar), 12);
                pw.dismiss();
            }
        });

        pw.showAtLocation(view, Gravity.BOTTOM, 0, (int) h.convertDpToPixel(80, MainActivity.this));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Flags are restored 600ms after dismissal rather than at once.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFlags();
                    }
                }, 600);
            }
        });
    }

    @SuppressLint("RestrictedApi")
    public void changeFolderIconDialog(final c.b.b_2 viewItem) {
        final AlertDialog alertDialog1 = new AlertDialog.Builder(new a.b.j.f.d_2(MainActivity.this, R.style.AlertDialogCustom)).create();
        GridView gridview = new GridView(MainActivity.this);
        gridview.setAdapter(new com.calroro.galaxylauncher.c.c_2(this));
        gridview.setNumColumns(3);
        gridview.setVerticalSpacing((int) h.convertDpToPixel(10, MainActivity.this));
        gridview.setPadding((int) h.convertDpToPixel(10, MainActivity.this), (int) h.convertDpToPixel(10, MainActivity.this), (int) h.convertDpToPixel(10, MainActivity.this), (int) h.convertDpToPixel(10, MainActivity.this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                /////////// folder icon change
                if (MainActivity.isAdRemoved) {
                    List<c.a.b_2> allItems_from_db = c.a.b_2.getFolderByLabel(viewItem.label, viewItem.type);
                    if (allItems_from_db.size() > 0) {
                        // position indexes both folder_imgs_name and the adapter, so the adapter's
                        // order must match that array. Only the first matching database row is
                        // updated.
                        c.e.c_2.updateDBItem(allItems_from_db.get(0), new c.b.b_2(viewItem.label, viewItem.type, getResources().getStringArray(R.array.folder_imgs_name)[position], viewItem.pkg, viewItem.isHidden, 0, position));
                    }
                    desktopView.refreshAppGrid();
                } else {
                    final k unlockDialog = new k(MainActivity.this, "Unlock Feature", "Do you want to enable this feature?", "no_ads", editor);
                    unlockDialog.showDialog();
                }
                alertDialog1.dismiss();
            }
        });
        alertDialog1.setView(gridview);
        alertDialog1.setTitle("Change Icon");
        alertDialog1.show();
        alertDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setFlags();
            }
        });
    }

    public void changeRecycleBinIcon() {
        List<c.a.b_2> allItems_from_db = c.a.b_2.getItemByLabel(getString(R.string.recycle_bin), "Desktop");
        // The icon follows checkIfEmpty, so without the storage permission the bin always shows
        // the empty icon.
        if (!checkIfEmpty()) {
            if (allItems_from_db.size() > 0) {
                allItems_from_db.get(0).resIdName = "recycle_bin_filled";
                allItems_from_db.get(0).save();
            }
        } else {
            if (allItems_from_db.size() > 0) {
                allItems_from_db.get(0).resIdName = "recycle_bin";
                allItems_from_db.get(0).save();
            }
        }
        desktopView.refreshAppGrid();
    }

    public void checkAndShowAd() {
        // The rating dialog appears at most once, when count reaches 4. It then resets count to 0,
        // which also pushes the next interstitial back. count only advances in the ad branch
        // below, so with ads removed or disabled the dialog never appears.
        if (count >= 4 && !sharedPreferences.getBoolean("isRated", false) && !g.getRefreshGrid(MainActivity.this)) {
            final l rateDialog = new l(MainActivity.this);
            rateDialog.showDialog();
            editor.putBoolean("isRated", true);
            editor.apply();
            count = 0;
        }

        ///////////////////////////////  ad
        if (!MainActivity.isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true)) {
            // From 0, six calls raise count to 6, and the seventh call takes this branch. The
            // counter is persisted as "adCount" on every change.
            if (count >= 6) {
                count = 0;
                editor.putInt("adCount", count);
                editor.apply();
                if (mInterstitialAd != null) {
                    displayInterstitial();
                } else {
                    initializeInterstitial();
                }
                // The fetch and the weather refresh are tied to the same cadence as the
                // interstitial, so they run only when an ad slot comes up.
                fetchResponse("AppIconsLite");
                refreshWeather(false);
            } else {
                count++;
                editor.putInt("adCount", count);
                editor.apply();
            }
        }
    }

    public boolean checkIfEmpty() {
        File[] files = h.getRecyceBin().listFiles();
        if (!h.hasPermissions(MainActivity.this, MainActivity.STORAGE_PERMISSION))
            return true;
        else
            return files != null && files.length == 0;
    }

    //        log an in-app purchase error and show it to the user
    void complain(String message) {
        Log.e("InAppPurchase", "**** InAppPurchase Error: " + message);
        alert("Error: " + message);
    }

    public void deleteDirectoryAndFile(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // An unreadable directory is left untouched, including its own entry.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectoryAndFile(file);
                } else {
                    file.delete();
                    h.scanFiles(MainActivity.this, file);
                }
            }
            // The folder named "Recycle Bin" is emptied but kept, while its subfolders are
            // removed. h.scanFiles is called for every removed path.
            if (!path.getName().equals("Recycle Bin")) {
                path.delete();
                h.scanFiles(MainActivity.this, path);
            }
        }
    }

    public void displayInterstitial() {
        // When the ad isn't loaded yet, this call shows nothing and only requests a new one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    public void fragmentTransaction(String name, String path) {
        LinearLayout linearLayout = findViewById(R.id.fragment_layout);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment replaces any previous one on every call.
        myFrag = new a_2();
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        arguments.putString("path", path);
        myFrag.setArguments(arguments);
        fragmentTransaction.replace(linearLayout.getId(), myFrag, "fragment");
        fragmentTransaction.addToBackStack(null);
        // This allows the commit after state has been saved, where commit() would throw. The
        // transaction goes on the back stack so Back returns to the desktop.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected int getBrightMode() {
        // On failure this returns 0, the same value as SCREEN_BRIGHTNESS_MODE_MANUAL.
        int brightMode = 0;
        try {
            brightMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception localException) {
            Log.d("tag", localException.toString());
        }
        return brightMode;
    }

    public void getCameraPermission(boolean isFlash) {
        // Request code 29 is for the flash and 28 for camera capture. Capture needs the camera
        // permission first, then storage (code 39) on a later call.
        if (!h.hasPermissions(MainActivity.this, CAMERA_PERMISSION))
            if (isFlash)
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 29, CAMERA_PERMISSION);
            else
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 28, CAMERA_PERMISSION);
        else {
            if (isFlash)
                turnFlashOnOff();
            else if (!h.hasPermissions(MainActivity.this, STORAGE_PERMISSION)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 39, STORAGE_PERMISSION);
            } else
                captureImage();

        }
    }

    public void getLocationPermission(boolean isWeatherWidget) {
        if (gps == null)
            gps = new com.calroro.galaxylauncher.i.t.c_2(this);

        // With location services off, only the settings alert is shown and no permission is
        // requested.
        if (!gps.isLocationEnabled()) {
            gps.showSettingsAlert();
        } else {
            if (!gps.canGetLocation())
                gps.getLocation();
            if (!h.hasPermissions(MainActivity.this, LOCATION_PERMISSION)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), 30, LOCATION_PERMISSION);
            } else if (isWeatherWidget) {
                updateWeatherWidget();
            }
        }
    }

    public int getThemeIconIndex(String pkgName) {
        // themeInfo must be non-null here.
        themeInfo.clear();
        /////////////////        load data from database
        themeInfo = themeInfoDao.getAll();
        // This returns the last entry whose package name contains pkgName as a substring. It
        // returns 0 when nothing matches, the same as a match at index 0.
        int pos = 0;
        for (int i = 0; i < themeInfo.size(); i++) {
            if (themeInfo.get(i).pkgName.contains(pkgName))
                pos = i;
        }
        return pos;
    }


    public void hideDesktop() {
        // A panel height of 0 hides the sliding panel while the fragment is shown.
        sliding_layout.setPanelHeight(0);
        grid_layout.setVisibility(View.GONE);
        fragment_layout.setVisibility(View.VISIBLE);
    }

    public void hideDesktopWidgets(View view) {
        final LayoutInflater inflaterObj = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflaterObj.inflate(R.layout.grid_long_click_popup, null, false);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(layout, dp, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));

        RelativeLayout rl_open = layout.findViewById(R.id.rl_open);
        RelativeLayout rl_deleteShortcut = layout.findViewById(R.id.rl_deleteShortcut);
        RelativeLayout rl_hideShowApp = layout.findViewById(R.id.rl_uninstall);
        RelativeLayout rl_properties = layout.findViewById(R.id.rl_properties);
        RelativeLayout rl_changeApp = layout.findViewById(R.id.rl_changeApp);
        RelativeLayout rl_removeAllRecentApps = layout.findViewById(R.id.rl_removeAllRecentApps);

        // The long-click popup is reused here with only one entry left visible, relabelled "Hide
        // Widgets".
        rl_open.setVisibility(View.GONE);
        rl_hideShowApp.setVisibility(View.GONE);
        rl_properties.setVisibility(View.GONE);
        rl_deleteShortcut.setVisibility(View.GONE);
        rl_changeApp.setVisibility(View.GONE);
        rl_removeAllRecentApps.setVisibility(View.VISIBLE);

        TextView tv_removeAllRecentApps = layout.findViewById(R.id.tv_removeAllRecentApps);
        tv_removeAllRecentApps.setText("Hide Widgets");
        rl_removeAllRecentApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m removeWidgetDialog = new m(MainActivity.this, getString(R.string.do_you_want_to_hide_desktop_widgets), getString(R.string.confirmation), (ToggleButton) findViewById(R.id.cb_hide_desktop_widget), true, false);
                removeWidgetDialog.showDialog();
                removeWidgetDialog.setOnViewClickListener(new com.calroro.galaxylauncher.h.b_2() {
                    @Override
                    public void OnHideWidget() {
                        ll_launcher_settings.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The toggle is only ever set to checked here, never unchecked.
                                if (g.getHideWidgetsEnabled(MainActivity.this)) {
                                    ToggleButton cb_hide_desktop_widget = findViewById(R.id.cb_hide_desktop_widget);
                                    cb_hide_desktop_widget.setChecked(true);
                                }
                                refreshGridSize();
                            }
                        }, 600);
                    }
                });
                pw.dismiss();
            }
        });
        pw.showAtLocation(view, Gravity.TOP, 0, (int) h.convertDpToPixel(120, MainActivity.this));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFlags();
                    }
                }, 600);
            }
        });

    }

    public void hideLauncherSettingsMenu() {
        Animation slideOutRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        ll_launcher_settings.startAnimation(slideOutRight);
        sliding_layout.setPanelHeight(c.e.c_2.convertDpToPixel(MainActivity.this, 75));
        // The 300ms delay lets the slide animation run before the menu is hidden.
        ll_launcher_settings.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_launcher_settings.setVisibility(View.GONE);
                ll_launcher_settings.clearAnimation();
                setFlags();
                ll_launcher_settings.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshGridSize();
                    }
                }, 600);
                // Apps reload only when the reload flag is set, and the flag is then cleared so
                // the reload runs once.
                if (g.getReloadApps(MainActivity.this)) {
                    isShowHiddenApp = g.getShowHiddenApps(MainActivity.this);
                    loadApps(null);
                    g.setReloadApps(MainActivity.this, false);
                }
                showHideStatusInfo();

                r weatherData = h.RetriveWeatherInfo(MainActivity.this);
                if (weatherData != null && weatherWidget != null) {
                    weatherWidget.updateWeather(weatherData, MainActivity.this);
                }
                // This is called even when weatherData is null, while the widget update above is
                // skipped in that case.
                setDesktopWeatherValues(weatherData);

                checkAndShowAd();
            }
        }, 300);
    }
}

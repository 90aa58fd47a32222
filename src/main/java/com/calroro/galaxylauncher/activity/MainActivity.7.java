package com.calroro.galaxylauncher.activity;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calroro.galaxylauncher.a.k;
import com.calroro.galaxylauncher.background.BackgroundSelection;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import desktop.CustomViews.DesktopView;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback, com.calroro.galaxylauncher.util.i.a_2.a_3, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static String[] LOCATION_PERMISSION = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    public SharedPreferences.Editor editor;
    public DesktopView desktopView;
    public LinearLayout fragment_layout;
    public Uri imageUri;
    public TextView folder_opened;
    LinearLayout ll_launcher_settings;
    LinearLayout grid_layout;
    public SlidingUpPanelLayout sliding_layout;
    a_2 myFrag;
    com.calroro.galaxylauncher.util.i.c_2 mHelper;
    k taskBarDao;

    private TextView tv_bluetooth, tv_wifi, tv_sound, tv_pin_hide_app;
    private Bitmap scaledImage;
    private EditText searchBar;
    private SharedPreferences sharedPreferences;

    public String appToBeDeletedPkg;

    /**
     * Each request code is handled in its own case, and nearly all of them return early. Only case
     * 24 breaks out of the switch to reach checkAndShowAd at the end. Cases 20 and 22 call it
     * themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case 20:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            if (bundle.getBoolean("isApplyDefaultTheme"))
                                applyDefaultTheme();
                        }
                    }
                }

                checkAndShowAd();
                return;
            case 12:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        if (intent.getBooleanExtra("isTaskBar", false)) {
                            // The entry is deleted by name before it is saved again, so the task
                            // bar holds a single entry for that name.
                            taskBarDao.deleteItem(intent.getStringExtra("name"));
                            taskBarDao.save(intent.getStringExtra("name"), intent.getStringExtra("pkg"), intent.getStringExtra("activity_info"), intent.getStringExtra("appName"));
                            replaceTaskBarApp();
                        }
                    }
                }
                return;


            case 100:

                if (resultCode == RESULT_OK) {
                    // The captured image is read from imageUri, not from the result intent.
                    // imageUri must therefore be set before request 100 is started.
                    if (imageUri != null) {
                        String path = h.getPathFromUri(this, imageUri);

                        // The previous bitmap is recycled and the field is nulled before decoding.
                        // This frees its memory, and if decoding fails the field never points at a
                        // recycled bitmap.
                        if (scaledImage != null) {
                            scaledImage.recycle();
                            scaledImage = null;
                        }

                        if (path != null) {
                            scaledImage = h.ifRotationRequired(path, false, MainActivity.this);
                            // If the grid is hidden, it is shown again and the fragment view is
                            // hidden, so the newly set wallpaper is visible.
                            if (grid_layout.getVisibility() == View.GONE) {
                                grid_layout.setVisibility(View.VISIBLE);
                                fragment_layout.setVisibility(View.GONE);
                                folder_opened.setBackgroundResource(0);
                            }
                            if (scaledImage != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    h.setMobWallpaper(MainActivity.this, scaledImage);
                                } else {
                                    h.setMobWallpaper(MainActivity.this, scaledImage);
                                }
                            } else {
                                Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                }
                // This runs whether or not the capture succeeded. It puts the requested
                // orientation back to SCREEN_ORIENTATION_USER after 3000 ms.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }, 3000);

                return;
            case 200:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage;
                    // The picked image arrives as the result intent's data URI.
                    selectedImage = intent.getData();

                    if (selectedImage != null) {
                        String path = h.getPathFromUri(this, selectedImage);

                        if (scaledImage != null) {
                            scaledImage.recycle();
                            scaledImage = null;
                        }

                        if (path != null) {
                            scaledImage = h.ifRotationRequired(path, false, MainActivity.this);
                            if (grid_layout.getVisibility() == View.GONE) {
                                grid_layout.setVisibility(View.VISIBLE);
                                fragment_layout.setVisibility(View.GONE);
                                folder_opened.setBackgroundResource(0);
                            }
                            if (scaledImage != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    h.setMobWallpaper(MainActivity.this, scaledImage);
                                } else {
                                    h.setMobWallpaper(MainActivity.this, scaledImage);
                                }
                            } else
                                Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_LONG).show();
                }

                return;

            case 21:
                if (resultCode == RESULT_OK) {
                    Uri treeUri = intent.getData();
                    // Only the read and write grant bits are kept. takePersistableUriPermission
                    // accepts only these flags.
                    int flags = (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION));
                    // Persistable URI grants exist from KITKAT on. Below it, the result is ignored
                    // and pendingTask is left unchanged.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        getContentResolver().takePersistableUriPermission(treeUri, flags);
                        List<UriPermission> permissionUri = getContentResolver().getPersistedUriPermissions();
                        // The primary storage root is refused; an SD card root is expected
                        if (!permissionUri.get(0).getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3A")) {
                            editor.putBoolean("isSDCardPermGranted", true);
                            editor.apply();
                            if (myFrag != null)
                                myFrag.completeSDCardsTask();
                        } else {
                            Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                            if (myFrag != null)
                                myFrag.pendingTask = "";
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                    if (myFrag != null)
                        myFrag.pendingTask = "";
                }
                return;

            case 22:
                checkAndShowAd();
                return;

            case 1234:
                if (resultCode == RESULT_OK && intent != null) {
                    try {
                        // The first recognition result is used as the query. A null or empty list
                        // ends up in the outer catch and shows a toast.
                        ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String spokenText = results.get(0);
                        String enc = null;

                        try {
                            // UTF-8 is a charset every Java platform must support.
                            enc = URLEncoder.encode(spokenText, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The encoded spoken text is placed after "#q=" in the search URL.
                        Uri webaddress = Uri.parse("http://www.google.com/#q=" + enc);
                        Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webaddress);
                        startActivity(gotoWeb);

                    } catch (Exception e) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            case 24:
                // This is the only case that falls through to checkAndShowAd below the switch.
                // Changing it to return would stop the ad check for this result.
                break;
            case 14:
                // An empty stored PIN means none is set, so the label is switched to "change" only
                // once a PIN exists.
                if (!sharedPreferences.getString("hideAppPin", "").equals(""))
                    tv_pin_hide_app.setText(getString(R.string.change_pin));
                return;
            case 41:
                if (resultCode == RESULT_OK && intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        ArrayList<com.calroro.galaxylauncher.i.b_2> adapterFolderList = bundle.getParcelableArrayList("selectedApps");
                        String folderName = bundle.getString("folderName");
                        if (adapterFolderList != null) {
                            for (int i = 0; i < adapterFolderList.size(); i++) {
                                // An app whose label is already in the folder is skipped, so
                                // selecting it again adds no duplicate.
                                if (c.a.b_2.getItemByLabel(adapterFolderList.get(i).label, folderName).size() == 0)
                                    c.e.c_2.addToFolder(folderName, addAppsToFolder(adapterFolderList.get(i)));
                            }
                        }
                    }
                }
                return;
            case 1243:
                if (resultCode == RESULT_OK) {
                    // appToBeDeletedPkg must be set before this request is started. The app list
                    // is reloaded on every successful result, even when no package was recorded.
                    if (appToBeDeletedPkg != null) {
                        c.a.b_2.deleteItemByPkg(appToBeDeletedPkg);
                        desktopView.refreshAppGrid();
                    }
                    loadApps(false);
                }
                return;
            default:
                // 33 and 34 come back from the hotspot and data-usage settings screens.
                if (requestCode == 33 || requestCode == 34) {
                    updateDataAndHotSpot();
                } else if (requestCode == 31) {
                    // Write-settings permission is checked again because the user may have left
                    // the permission screen without granting it.
                    if (h.checkSystemWritePermission(this)) {
                        isAutoRotateOn();
                    }
                } else if (requestCode == 32) {
                    if (h.checkSystemWritePermission(this)) {
                        setBrightness();
                    }
                } else if (requestCode == 35) {
                    isLocationOn();
                } else if (requestCode == 10001) {
                    // Results for 10001 are passed to mHelper only when it exists.
                    if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, intent);
                } else if (requestCode == 16061) {
                    // Weather is refreshed only if the location permissions in LOCATION_PERMISSION
                    // are now granted, and only after a 4000 ms delay.
                    if (h.hasPermissions(this, LOCATION_PERMISSION)) {
                        grid_layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshWeather(true);
                            }
                        }, 4000);

                    }
                } else if (requestCode == 27 && sharedPreferences.getBoolean("isShowDemo", true)) {
                    editor.putBoolean("isShowDemo", false);
                    editor.apply();
                }
                return;
        }
        // Reached only from case 24, because every other case returns inside the switch.
        checkAndShowAd();
    }

    /**
     * Back closes one layer at a time in this order: the expanded or anchored panel, the settings
     * menu, file selection mode, the more-apps list, a subdirectory, then the desktop.
     * super.onBackPressed is never called, so Back never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (sliding_layout != null &&
                (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            SlidingUpPanelLayout dragView = findViewById(R.id.sliding_layout);
            dragView.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            if (searchBar != null) {
                // The search text is cleared when the panel collapses, so the panel reopens empty.
                searchBar.setText("");
            }

        } else if (ll_launcher_settings.getVisibility() == View.VISIBLE) {
            hideLauncherSettingsMenu();
        } else if (fragment_layout != null && fragment_layout.getVisibility() == View.VISIBLE) {
            // Leaving selection mode also clears every file's selected flag before the list is
            // redrawn.
            if (myFrag != null && myFrag.adapter != null && myFrag.adapter.isSelectable) {
                myFrag.adapter.isSelectable = false;
                myFrag.adapter.selectAll = false;
                for (int i = 0; i < myFrag.adapter.files.size(); i++)
                    myFrag.adapter.files.get(i).setIsSelected(false);
                myFrag.adapter.notifyDataSetChanged();
            } else if (myFrag != null && myFrag.folderpath != null && myFrag.folderpath.getText().toString().equals(getString(R.string.more_apps))) {
                myFrag.setHomeDirectory();
            } else if (myFrag != null && myFrag.folderpath != null && !myFrag.folderpath.getText().toString().equals(getString(R.string.home))) {
                myFrag.goToPreviousDirectory();
            } else
                showDesktop(true);
        }
    }

    /**
     * Taps from the settings panel and quick toggles are dispatched by view id. Screens started
     * with a request code are finished in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rate_us:
                new com.calroro.galaxylauncher.e.l(this).showDialog();
                break;

            case R.id.iv_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share link is built from this app's own package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);
                startActivity(shareIntent);
                break;

            case R.id.rl_default_launcher_settings:
                try {
                    new d_2(this).launchHomeOrClearDefaultsDialog();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Feature not supported", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_notification_settings:
                try {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (Exception e) {
                    Toast.makeText(this, "Feature not supported", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_select_theme:
                Intent myIntent1 = new Intent(this, ThemesActivity.class);
                myIntent1.putExtra("isThemeActivity", true);
                // Request code 20 lets the theme screen ask for the default theme back through the
                // isApplyDefaultTheme extra.
                startActivityForResult(myIntent1, 20);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.rl_more_apps:
                Intent myIntent2 = new Intent(this, ThemesActivity.class);
                myIntent2.putExtra("isThemeActivity", false);
                startActivity(myIntent2);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.rl_lock_screen:
                Intent myIntent3 = new Intent(this, LiveWallpaperActivity.class);
                myIntent3.putExtra("fetchString", "AppLockScreen");
                startActivity(myIntent3);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.tv_background:
                startActivity(new Intent(this, BackgroundSelection.class));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.tv_bluetooth:
                h.bluetoothOnOff(this, tv_bluetooth);
                break;

            case R.id.tv_wifi:

                h.wifiOnOff(this, tv_wifi);
                break;

            case R.id.tv_data:

                try {
                    // Create the Intent for Data Usage settings.
                    final Intent dataIntent = new Intent();
                    // The explicit data-usage settings component does not exist on every device.
                    // If it fails, the data roaming settings are tried next. Both use request 34,
                    // so the data and hotspot state is refreshed either way.
                    dataIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    // Start the Settings UI based Activity.
                    startActivityForResult(dataIntent, 34);
                } catch (Exception e1) {
                    try {
                        startActivityForResult(new Intent("android.settings.DATA_ROAMING_SETTINGS"), 34);
                    } catch (Exception e2) {
                        Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_rotate:

                // Without write-settings permission, the permission screen opens with request 31.
                // The toggle is then applied in onActivityResult.
                if (h.checkSystemWritePermission(this)) {
                    isAutoRotateOn();
                } else {
                    h.openAndroidPermissionsMenu(this, 31);
                }

                break;

            case R.id.tv_brightness:

                if (h.checkSystemWritePermission(this)) {
                    setBrightness();
                } else {
                    h.openAndroidPermissionsMenu(this, 32);
                }
                // The brightness display is updated whether or not permission was granted.
                displayBrightness();
                break;

            case R.id.tv_sound:

                try {
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // From API 23, the sound mode is changed only when notification policy access
                    // is granted. Otherwise the access settings screen opens and nothing else
                    // happens. A null NotificationManager makes the tap do nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (notificationManager != null) {
                            if (notificationManager.isNotificationPolicyAccessGranted()) {
                                h.changeSoundMode(this, tv_sound, true);
                            } else {
                                // Open Settings screen to ask permission
                                Intent intent = new Intent(
                                        android.provider.Settings
                                                .ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);

                                startActivity(intent);
                            }
                        }
                    } else {
                        h.changeSoundMode(this, tv_sound, true);
                    }

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.tv_flash:
                getCameraPermission(true);
                break;

            case R.id.tv_settings:

                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Settings not found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_time:
            case R.id.ll_weather:
                getLocationPermission(false);
                break;

            case R.id.tv_location:
                try {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 35);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.tv_hotspot:
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Tethering settings are opened through an explicit component. On devices
                    // without it, the exception shows a toast instead.
                    final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                    intent.setComponent(cn);
                    startActivityForResult(intent, 33);

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.tv_airplane:
                h.airplaneMode(this);
                break;

            case R.id.rl_grid_view:
                new com.calroro.galaxylauncher.e.h(this).showDialog();
                break;

            case R.id.tv_pin_hide_app:
                // The label text decides whether the PIN screen opens in set or change mode. Any
                // other text starts no activity, but the transition animation still runs.
                if (tv_pin_hide_app.getText().toString().equals(getString(R.string.set_pin))) {
                    startActivityForResult(new Intent(this, HideAppSetPin.class).putExtra("isSetPin", true), 14);
                } else if (tv_pin_hide_app.getText().toString().equals(getString(R.string.change_pin))) {
                    startActivityForResult(new Intent(this, HideAppSetPin.class).putExtra("isSetPin", false), 14);
                }
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.ll_remove_ads:
                onRemoveAdButtonClicked("no_ads");
                break;
            case R.id.cross_btn:
                hideLauncherSettingsMenu();
                break;
            case R.id.iv_refresh_weather:
                // The refresh button makes the same location permission call as the time and
                // weather views, but with true.
                getLocationPermission(true);
                break;

        }
    }

}

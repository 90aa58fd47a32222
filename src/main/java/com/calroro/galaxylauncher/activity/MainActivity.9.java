package com.calroro.galaxylauncher.activity;
import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calroro.galaxylauncher.broadcasts.AlarmBroadcast;
import com.calroro.galaxylauncher.e.j;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import desktop.CustomViews.DesktopView;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts the desktop grid, the folder fragment, in-app purchase callbacks, permission results and
 * the SurfaceHolder used by the camera.
 */
public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback, com.calroro.galaxylauncher.util.i.a_2.a_3
        , EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public DesktopView desktopView;
    public TextView folder_opened;
    public int count = 0;
    public static boolean isAdRemoved = false;
    public SharedPreferences.Editor editor;
    public c.f.c_2 mMusicWidget = null;
    public SlidingUpPanelLayout sliding_layout;
    public LinearLayout fragment_layout;
    LinearLayout ll_launcher_settings, grid_layout;
    SurfaceHolder mHolder;
    a_2 myFrag;
    private SharedPreferences sharedPreferences;
    private TextView tv_pin_hide_app;
    private AdView mAdView;
    private static String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    private static String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Item waiting for storage permission, so onPermissionsGranted case 36 can open it once
     * granted. It is cleared there after use.
     */
    com.calroro.galaxylauncher.i.h attributes;

    private ProgressDialog pd_progressDialog;
    com.calroro.galaxylauncher.util.i.c_2 mHelper;

    com.calroro.galaxylauncher.util.i.a_2 mBroadcastReceiver;
    com.calroro.galaxylauncher.i.d_2 appIconObj;



    @Override
    protected void onDestroy() {
        // Each receiver group has its own try block, so a receiver that was never registered does
        // not stop the others from being unregistered.
        try {
            unregisterReceiver(br);
            unregisterReceiver(appInstallUninstallBr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            // Registered in onResume under the "Msg" action.
            android.support.v4.content.c_2.getInstance(this).unregisterReceiver(onNotice);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }

        // If was playing music then stop it.
        if (mMusicWidget != null) {
            // Releases the player before the reference is dropped, so playback does not continue
            // after the activity is gone.
            mMusicWidget.releaseMediaPlayer();
            mMusicWidget = null;
        }

        super.onDestroy();
    }

    /**
     * Handles a tap on a desktop item. Non-app items without a time open a theme screen or a
     * folder fragment. Everything else is launched as an app.
     */
    public void onItemClickListener(final com.calroro.galaxylauncher.i.h attributes, String pkgName) {
        if (attributes.name.equals("Trash")) {
            // Execution continues after this request. The storage check below is still false, so
            // nothing opens until the grant callback.
            if (!h.hasPermissions(this, STORAGE_PERMISSION)) {
                EasyPermissions.requestPermissions(
                        this, getString(R.string.rationale_storage),
                        36, STORAGE_PERMISSION
                );
                this.attributes = attributes;
            }
        }
        if (!attributes.isApp && attributes.time == null) {
            if (attributes.name.equals("Theme")) {
                // Request code 20 identifies the theme screen result.
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class)
                        .putExtra("isThemeActivity", true), 20);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);

            } else {
                if (h.hasPermissions(this, STORAGE_PERMISSION)) {
                    // The lock dialog from e.o is shown only when no fragment is open. A folder
                    // opened while another is showing skips it.
                    if (myFrag == null) {
                        if (com.calroro.galaxylauncher.util.g.getLockFileManager(this)) {
                            new com.calroro.galaxylauncher.e.o(this, attributes, sharedPreferences).showDialog();
                        } else {
                            fragmentTransaction(attributes.name, attributes.pkg);
                            hideDesktop();
                            folder_opened.setBackgroundResource(R.drawable.select_circle);
                        }
                    } else {
                        fragmentTransaction(attributes.name, attributes.pkg);
                        hideDesktop();
                        folder_opened.setBackgroundResource(R.drawable.select_circle);
                    }
                }
            }
            checkAndShowAd();
        } else {
            try {

                // These built-in entries start an explicit component when infoName is set, because
                // their package alone does not identify which activity to open.
                if ((attributes.name.equals("Contacts") || attributes.name.equals("Dialler") || attributes.name.equals("Phone") || attributes.name.equals("Voice search") || attributes.name.equals("Google"))
                        && attributes.infoName != null && !attributes.infoName.isEmpty()) {
                    Intent j = new Intent();
                    j.setComponent(new ComponentName(attributes.pkg, attributes.infoName));
                    startActivity(j);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(attributes.pkg);
                    startActivity(new Intent(i));


                    // Opening the app clears its desktop notification badge. The grid is redrawn
                    // only when the count was above zero.
                    List<c.a.b_2> mList = c.a.b_2.getItemByPkg(attributes.name, attributes.pkg, "Desktop");
                    if (mList.size() > 0) {
                        if (mList.get(0).noti_count > 0) {
                            mList.get(0).noti_count = 0;
                            mList.get(0).save();
                            desktopView.refreshAppGrid();
                        }
                    }
                }
            } catch (Exception e) {
                new j(MainActivity.this, attributes.pkg,
                        R.drawable.transparent, pkgName, true).showDialog();
            }
            // Only app launches count toward the persisted "adCount".
            count++;
            editor.putInt("adCount", count);
            editor.apply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openDesiredNotificationActivity();
        Log.d("hhhh","onNewIntent");
        // An empty value means no time was ever stored, so the theme is not re-applied.
        String onNewIntentCalledTime = sharedPreferences.getString("onNewIntentCallTime","");
        if (!onNewIntentCalledTime.isEmpty()){
            long diff = h.calculateTimeDifference(onNewIntentCalledTime, false);
            // Re-applies the theme only when the stored time is less than 10 units old, as
            // measured by calculateTimeDifference.
            if (diff < 10) {
                applyTheme();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause the AdView.
        if (mAdView != null) {
            mAdView.pause();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.AlertDialogCustom)
                    .build()
                    .show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request codes are 36 recycle bin, 37 music, 38 file manager, 30 weather, 29 flashlight,
        // 28 camera, 39 camera plus storage, and 40 gallery.
        switch (requestCode) {
            case 36://recycle_bin
                // Re-checked because this callback can fire when only part of the requested set
                // was granted.
                if (h.hasPermissions(this, STORAGE_PERMISSION)) {
                    changeRecycleBinIcon();
                    if (!h.getRecyceBin().exists()) {
                        h.mkDir(MainActivity.this, "/sdcard", "Recycle Bin");
                    }
                    if (!h.getDocumentsFolder().exists()) {
                        h.mkDir(MainActivity.this, "/sdcard", "Documents");
                    }
                    if (mMusicWidget != null) {
                        mMusicWidget.prepareWidget();
                    }
                    if (attributes != null) {
                        if (myFrag == null) {
                            if (com.calroro.galaxylauncher.util.g.getLockFileManager(MainActivity.this)) {
                                new com.calroro.galaxylauncher.e.o(MainActivity.this, attributes, sharedPreferences).showDialog();
                            } else {
                                fragmentTransaction(attributes.name, attributes.pkg);
                                grid_layout.setVisibility(View.GONE);
                                fragment_layout.setVisibility(View.VISIBLE);
                                folder_opened.setBackgroundResource(R.drawable.select_circle);
                            }
                        } else {
                            fragmentTransaction(attributes.name, attributes.pkg);
                            grid_layout.setVisibility(View.GONE);
                            fragment_layout.setVisibility(View.VISIBLE);
                            folder_opened.setBackgroundResource(R.drawable.select_circle);
                        }
                        attributes = null;
                    }

                }
                break;
            case 37://music
                if (mMusicWidget != null) {
                    mMusicWidget.prepareWidget();
                }
                break;
            case 38://File Manager
                changeRecycleBinIcon();
                fileExplorerClick();
                if (mMusicWidget != null) {
                    mMusicWidget.prepareWidget();
                }
                break;
            case 30://weather
                if (h.hasPermissions(this, LOCATION_PERMISSION)) {
                    // Weather refresh is delayed 4000 ms after the location grant.
                    grid_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWeather(true);
                        }
                    }, 4000);
                }
                break;
            case 29://camera flashlight
                if (h.hasPermissions(this, CAMERA_PERMISSION)) {
                    turnFlashOnOff();
                }
                break;
            case 28://capture images
                if (h.hasPermissions(this, CAMERA_PERMISSION)) {
                    // The camera grant alone is not enough for capture. Storage is requested next
                    // under code 39, which calls captureImage when granted.
                    if (!h.hasPermissions(this, STORAGE_PERMISSION)) {
                        EasyPermissions.requestPermissions(
                                this, getString(R.string.rationale_camera_storage),
                                39, STORAGE_PERMISSION
                        );
                        return;
                    } else {
                        captureImage();
                    }
                }
                break;
            case 39://capture_images
                captureImage();
                if (mMusicWidget != null) {
                    mMusicWidget.prepareWidget();
                }
                break;
            case 40://choose_images
                h.openGallery(this);
                if (mMusicWidget != null) {
                    mMusicWidget.prepareWidget();
                }
                break;
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Runs for any request code. It refreshes the weather whenever location is already held.
        if (h.hasPermissions(this, LOCATION_PERMISSION)) {
            grid_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWeather(true);
                }
            }, 4000);
        }
    }


    // "Remove Ads" button click handler
    public void onRemoveAdButtonClicked(String time) {
        Log.d("InAppPurchase", "Buy gas button clicked.");
        // Already removed, so the purchase flow is not started again.
        if (MainActivity.isAdRemoved) {
            complain(getString(R.string.ads_already_removed));
            return;
        }
        setWaitScreen(true);
        // launch the ads-remove purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        try {
            // Product "no_ads" with request code 10001. The flow is asynchronous, so the wait
            // screen is dismissed as soon as it has launched.
            mHelper.launchPurchaseFlow(this, "no_ads", 10001,
                    mPurchaseFinishedListener, "");
            setWaitScreen(false);
        } catch (com.calroro.galaxylauncher.util.i.c_2.d_2 e) {
            complain("Error launching purchase flow. Another async operation in progress.");
            setWaitScreen(false);
        } catch (Exception e) {
            complain("Error launching purchase flow." + "Please restart launcher and try again ");
            setWaitScreen(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so EasyPermissions can dispatch onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the app install and uninstall receiver, which onDestroy unregisters.
        appInstallReceiver();

        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Receives local broadcasts with the "Msg" action.
            android.support.v4.content.c_2.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));
        }

    }

    @Override
    public void receivedBroadcast() {
        // Received broadcast notification that the inventory of items has changed
        Log.d("InAppPurchase", "Received broadcast notification. Querying inventory.");
        try {
            // Only one helper operation may run at a time. A busy helper raises d_2 and the query
            // is skipped.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (com.calroro.galaxylauncher.util.i.c_2.d_2 e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    public void removeFragment() {
        if (myFrag != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(myFrag);
            // Allows state loss so removal does not throw if it happens after the state was saved.
            transaction.commitAllowingStateLoss();
            // Cleared so the next folder tap goes through the lock check again.
            myFrag = null;
        }
    }

    public void removeSysIconShortcut(String appName) {
        switch (appName) {
            // Clears the presence flag so the Theme or Trash shortcut can be added again. commit
            // writes the flag synchronously.
            case "Theme":
                editor.putBoolean("isThemesShortcutPresent", false);
                editor.commit();
                break;
            case "Trash":
                editor.putBoolean("isRecycleBinShortcutPresent", false);
                editor.commit();
                break;
        }
        // Only the first matching desktop record is removed.
        List<c.a.b_2> mList = c.a.b_2.getItemByLabel(appName, "Desktop");
        if (mList.size() > 0) {
            for (int i = 0; i < desktopView.mViews.size(); i++) {
                if (mList.get(0).pkg.equals(desktopView.mViews.get(i).pkg)) {
                    // The slot is marked "AppEmpty" instead of being removed, so the other grid
                    // positions do not shift.
                    desktopView.mViews.get(i).type = "AppEmpty";
                    if (desktopView.mViews.get(i).icon != null) {
                        // Recycles the bitmap, so the slot must not draw it afterwards.
                        desktopView.mViews.get(i).icon.recycle();
                        desktopView.mViews.get(i).icon = null;
                    }
                    break;
                }
            }
            c.a.b_2.deleteItemByPkg(mList.get(0).pkg);
            desktopView.invalidate();
        }

    }

    void saveData() {
        // Written to this activity's own preferences, not the sharedPreferences field.
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        spe.putBoolean("isAdRemoved", isAdRemoved);

        spe.apply();
        Log.d("InAppPurchase", "Saved pkg: " + "tank" + " = " + String.valueOf(MainActivity.isAdRemoved));
    }

    public void setFlags() {

        // With navigation keys disabled, the window goes edge-to-edge with hidden bars in sticky
        // immersive mode. Otherwise the flags are cleared and the bars are shown again.
        if (!com.calroro.galaxylauncher.util.g.getNavKeysEnabled(this)) {

            Window window = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setWaitScreen(boolean set) {
        if (set) {
            pd_progressDialog.show();
        } else {
            pd_progressDialog.dismiss();
        }
    }

    public void showDesktop(boolean showAd) {
        // Restores the 75 dp collapsed height of the sliding panel, which showLauncherSettingsMenu
        // sets to 0.
        sliding_layout.setPanelHeight(c.e.c_2.convertDpToPixel(this, 75.0F));
        grid_layout.setVisibility(View.VISIBLE);
        fragment_layout.setVisibility(View.GONE);
        if (showAd) {
            checkAndShowAd();
        }

    }

    public void showHideDesktopWidgets() {
        if (com.calroro.galaxylauncher.util.g.getHideWidgetsEnabled(this)) {
            findViewById(R.id.rl_desktop_widgets).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_desktop_widgets).setVisibility(View.VISIBLE);

        }
    }

    public void showLauncherSettingsMenu() {
        setButtonStates();
        // A height of 0 hides the sliding panel while the settings menu is shown.
        sliding_layout.setPanelHeight(0);
        ll_launcher_settings.setVisibility(View.VISIBLE);
        Animation popup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
        ll_launcher_settings.startAnimation(popup);

        String pin = sharedPreferences.getString("hideAppPin", "");
        // An empty pin means none is set, so the default label stays.
        if (!pin.equals("")) {
            tv_pin_hide_app.setText(getString(R.string.change_pin));
        }

        // The remove-ads entry and the ad container are shown only while ads are active.
        if (!isAdRemoved) {
            findViewById(R.id.ll_remove_ads).setVisibility(View.VISIBLE);
            findViewById(R.id.adContainer).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.ll_remove_ads).setVisibility(View.GONE);
            findViewById(R.id.adContainer).setVisibility(View.GONE);

        }

    }

    public void startAlarm() {
        try {
            Intent intent = new Intent(this, AlarmBroadcast.class);
            // Request code 18 identifies this broadcast.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 18,
                    intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                // time is a number of days. The long cast happens before the multiplication, so
                // the product does not overflow an int. For example, "3" becomes 3 × 86,400,000 =
                // 259,200,000 ms from now.
                long firstAlarm = System.currentTimeMillis() +
                        (long) Integer.parseInt(appIconObj.AppIcons.get(0).time) * 24 * 60 * 60 * 1000;
                alarmManager.set(AlarmManager.RTC_WAKEUP, firstAlarm, pendingIntent);
                Toast.makeText(this, "Ads removed for " + appIconObj.AppIcons.get(0).time + " day(s)", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error Removing Ads " + appIconObj.AppIcons.get(0).time + " day(s)", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released together with its preview surface.
        releaseCamera();
    }

}

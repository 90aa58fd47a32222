package com.calroro.galaxylauncher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.calroro.galaxylauncher.a.g;
import com.calroro.galaxylauncher.a.k;
import com.calroro.galaxylauncher.a.m;
import com.calroro.galaxylauncher.a.n;
import com.calroro.galaxylauncher.a.p;
import com.calroro.galaxylauncher.i.r;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import desktop.CustomViews.DesktopView;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home-screen activity. It handles clicks for the settings tiles, acts as the SurfaceHolder
 * callback for surfaceView, and receives the EasyPermissions results for the storage request made
 * from the folder button.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback, com.calroro.galaxylauncher.util.i.a_2.a_3, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Both storage permissions are requested together, and the folder button only opens the file
     * explorer when both are granted.
     */
    public static String[] STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Restored from the "adCount" preference in the deferred setup block and starts at 0 when that
     * key is absent.
     */
    public int count = 0;
    public DesktopView desktopView;
    public TextView folder_opened;
    public List<com.calroro.galaxylauncher.a.d_2> desktopFolderAppList;
    public com.calroro.galaxylauncher.a.c_2 desktopFolderAppsDAO;
    public com.calroro.galaxylauncher.a.a_2 desktopAppsDAO;
    public LinearLayout fragment_layout;
    private m themeAppIconsDAO;
    public List<n> themeAppIcons;
    public String pkgeName;
    int bg_id;
    public List<p> themeInfo;
    private com.calroro.galaxylauncher.a.o themeInfoDao;
    RecyclerView recyclerView_apps;
    private EditText searchBar;
    k taskBarDao;
    private List<com.calroro.galaxylauncher.a.b_2> desktopDaoApps;
    private List<com.calroro.galaxylauncher.a.f> hiddenApps;
    public boolean isShowHiddenApp = false;
    private TextView tv_pin_hide_app;
    public LinearLayout bottom_layer;
    public c.f.a_2 batteryWidget = null;
    public Intent batteryIntent = null;
    private ProgressDialog pd_progressDialog;
    public SharedPreferences.Editor editor;

    com.calroro.galaxylauncher.util.i.c_2 mHelper;

    com.calroro.galaxylauncher.util.i.a_2 mBroadcastReceiver;

    LinearLayout ll_launcher_settings;

    private ImageView iv_gsmSignalInfo, iv_wifi, iv_batteryInfo;

    private TextView tv_rotate, tv_brightness, tv_location, tv_hotspot;

    private TextView tv_airplane, tv_wifi, tv_bluetooth, tv_flash, tv_sound;

    private TelephonyManager mTelephonyManager;

    private c_2 mPhoneStatelistener;

    LinearLayout startMenu, grid_layout;

    SurfaceView surfaceView;

    SurfaceHolder surfaceHolder;

    g startMenuDAO;

    TextView tv_msgs, tv_call, chrome, tv_store, tv_camera;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public SlidingUpPanelLayout sliding_layout;

    Resources resources;

    com.calroro.galaxylauncher.a.e hiddenAppDAO;

    com.calroro.galaxylauncher.i.t.c_2 gps;

    private SharedPreferences sharedPreferences;

    /**
     * Setup runs in three stages: views, listeners and database lists right away, a panel-state
     * fix after 100 ms, and the heavier work (billing, telephony, toggles, weather) after 1000 ms,
     * so the first frame is not held up by it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences and the shared editor are ready before super.onCreate, so anything that runs
        // during the super call can already use them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        // Fullscreen flags are applied once here and reapplied from the listener whenever the
        // system bars change visibility.
        setFlags();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // reapply the fullscreen flags on every system UI visibility change
                        setFlags();
                    }
                });
        Log.d("hhhh", "onCreate");
        desktopView = (DesktopView) findViewById(R.id.desktopView);
        tv_airplane = (TextView) findViewById(R.id.tv_airplane);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        tv_bluetooth = (TextView) findViewById(R.id.tv_bluetooth);
        tv_flash = (TextView) findViewById(R.id.tv_flash);
        TextView tv_settings = (TextView) findViewById(R.id.tv_settings);
        tv_rotate = (TextView) findViewById(R.id.tv_rotate);
        TextView tv_background = (TextView) findViewById(R.id.tv_background);
        TextView tv_data = (TextView) findViewById(R.id.tv_data);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_brightness = (TextView) findViewById(R.id.tv_brightness);
        startMenu = (LinearLayout) findViewById(R.id.startMenu);
        ll_launcher_settings = (LinearLayout) findViewById(R.id.ll_launcher_settings);
        bottom_layer = (LinearLayout) findViewById(R.id.bottom_layer);
        grid_layout = (LinearLayout) findViewById(R.id.gridview_layout);
        fragment_layout = (LinearLayout) findViewById(R.id.fragment_layout);
        tv_msgs = (TextView) findViewById(R.id.tv_msgs);
        tv_call = (TextView) findViewById(R.id.tv_call);
        chrome = (TextView) findViewById(R.id.tv_chrome);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        folder_opened = (TextView) findViewById(R.id.tv_folder);
        tv_pin_hide_app = (TextView) findViewById(R.id.tv_pin_hide_app);
        iv_gsmSignalInfo = (ImageView) findViewById(R.id.iv_gsmSignalInfo);
        sliding_layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        tv_sound = (TextView) findViewById(R.id.tv_sound);
        tv_hotspot = (TextView) findViewById(R.id.tv_hotspot);
        findViewById(R.id.tv_bluetooth).setOnClickListener(this);
        recyclerView_apps = (RecyclerView) findViewById(R.id.recyclerView_apps);
        searchBar = (EditText) findViewById(R.id.et_search);
        iv_wifi = (ImageView) findViewById(R.id.iv_wifi);
        iv_batteryInfo = (ImageView) findViewById(R.id.iv_batteryInfo);
        tv_airplane.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
        tv_bluetooth.setOnClickListener(this);
        tv_flash.setOnClickListener(this);
        tv_settings.setOnClickListener(this);
        tv_rotate.setOnClickListener(this);
        tv_background.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_brightness.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
        tv_pin_hide_app.setOnClickListener(this);
        tv_sound.setOnClickListener(this);
        tv_hotspot.setOnClickListener(this);
        findViewById(R.id.rl_default_launcher_settings).setOnClickListener(this);
        findViewById(R.id.rl_notification_settings).setOnClickListener(this);
        findViewById(R.id.rl_grid_view).setOnClickListener(this);
        findViewById(R.id.ll_remove_ads).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rate_us).setOnClickListener(this);
        findViewById(R.id.rl_lock_screen).setOnClickListener(this);
        findViewById(R.id.rl_more_apps).setOnClickListener(this);
        findViewById(R.id.rl_select_theme).setOnClickListener(this);
        findViewById(R.id.cross_btn).setOnClickListener(this);
        findViewById(R.id.ll_weather).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.iv_refresh_weather).setOnClickListener(this);

        h.changeSoundMode(MainActivity.this, tv_sound, false);

        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offsets between 0.1 and 0.9 cross-fade the bottom layer out and the search bar
                // in. For example, 0.4 gives the bottom layer alpha 0.6 and search alpha 0.4. An
                // offset of exactly 0.1 matches neither of the first two branches.
                if (slideOffset > 0.1) {
                    bottom_layer.setVisibility(View.VISIBLE);
                    bottom_layer.setAlpha(1 - slideOffset);
                    findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_search).setAlpha(slideOffset);
                }

                if (slideOffset < .1) {
                    bottom_layer.setVisibility(View.VISIBLE);
                    bottom_layer.setAlpha(1f);
                    findViewById(R.id.ll_search).setVisibility(View.GONE);
                }
                // Near full expansion the bottom layer is removed and the app list gets a black
                // scrim of alpha 128 * offset. For example, 0.95 gives 121 and 1.0 gives 128
                // (about half opaque).
                if (slideOffset > .9) {
                    bottom_layer.setVisibility(View.GONE);
                    findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
                    recyclerView_apps.setBackgroundColor(Color.argb((int) (128 * slideOffset), 0, 0, 0));
                }
                // This runs on every slide frame, not only when the panel settles.
                refreshWeather(false);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The search text is cleared whenever the panel leaves the EXPANDED state, so the
                // list opens unfiltered the next time.
                if (previousState.equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                    if (searchBar != null) {
                        searchBar.setText("");
                    }
            }
        });

        // If any database list fails to load, the user is told to restart and finish() is called.
        // finish() does not stop this method, so the rest of onCreate still runs.
        try {
            desktopAppsDAO = new com.calroro.galaxylauncher.a.a_2();
            desktopDaoApps = desktopAppsDAO.getAll();  // all desktop apps retrieved from db
            desktopFolderAppsDAO = new com.calroro.galaxylauncher.a.c_2();

            desktopFolderAppList = desktopFolderAppsDAO.getAll();

            taskBarDao = new k();
            themeInfoDao = new com.calroro.galaxylauncher.a.o();
            themeInfo = themeInfoDao.getAll();
            themeAppIconsDAO = new m();
            themeAppIcons = themeAppIconsDAO.getAll();
            hiddenAppDAO = new com.calroro.galaxylauncher.a.e();
            hiddenApps = hiddenAppDAO.getAll();
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Please restart your App", Toast.LENGTH_LONG).show();
            finish();
        }
        // A failed taskbar update is retried once after 700 ms. A second failure is only printed.
        try {
            replaceTaskBarApp();
        } catch (Exception e) {
            desktopView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        replaceTaskBarApp();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 700);
        }

        changeNotiAndStartMenuIcon();
        // Firebase must be initialized before the Remote Config instance is fetched. The XML
        // defaults are used until fetched values arrive.
        FirebaseApp.initializeApp(this);
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // The show-hidden-apps flag is read before loadApps(null) is called.
        isShowHiddenApp = com.calroro.galaxylauncher.util.g.getShowHiddenApps(this);
        loadApps(null);
        //getting the surfaceview
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        //getting the surfaceholder from the surface view
        surfaceHolder = surfaceView.getHolder();

        //adding a callback to surface holder
        surfaceHolder.addCallback(this);
        showHideStatusInfo();
        checkAndHideCallBtn();
        showHideDesktopWidgets();
        isBluetoothOn();
        isAirplaneModeOn();
        // After 100 ms, if the panel is already EXPANDED or ANCHORED (for example, restored that
        // way), this sets up the same views that onPanelSlide sets above 0.9, because no slide
        // event may arrive for that state.
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottom_layer.getVisibility() == View.VISIBLE && (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    bottom_layer.setVisibility(View.GONE);
                    findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
                    if (searchBar != null) {
                        searchBar.setText("");
                    }
                }
            }
        }, 100);

        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {// for custom icon background
                // A custom icon background is taken from the "blank" drawable of the package
                // returned by h.getPkgName. Any failure, such as that package not being installed,
                // is printed and the default background is kept.
                pkgeName = h.getPkgName(MainActivity.this);
                if (pkgeName != null) {
                    try {
                        resources = getPackageManager()
                                .getResourcesForApplication(pkgeName);

                        bg_id = resources.getIdentifier("blank", "drawable", pkgeName);
                        desktopView.setIconBg(c.e.c_2.drawableToBitmap
                                (MainActivity.this, c.e.c_2.getBitmapFromPKG(MainActivity.this, pkgeName, bg_id), true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The location helper is created once and reused. The delayed weather sync below
                // reads it, and this block sets it first.
                if (gps == null) {
                    gps = new com.calroro.galaxylauncher.i.t.c_2(MainActivity.this);
                }
                openDesiredNotificationActivity();


                // Billing setup runs on its own thread. The result callback returns early on
                // failure, in which case no purchase receiver is registered.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
                        mHelper = new com.calroro.galaxylauncher.util.i.c_2(MainActivity.this, base64EncodedPublicKey);
                        mHelper.startSetup(new com.calroro.galaxylauncher.util.i.c_2.h() {
                            @Override
                            public void onIabSetupFinished(com.calroro.galaxylauncher.util.i.d_2 result) {

                                if (!result.isSuccess()) {
                                    // Oh noes, there was a problem.
                                    complain("Problem setting up in-app billing: " + result);
                                    return;
                                }

                                // Have we been disposed of in the meantime? If so, quit.
                                if (mHelper == null) return;

                                // Dynamically register for broadcast messages about updated purchases.
                                mBroadcastReceiver = new com.calroro.galaxylauncher.util.i.a_2(MainActivity.this);
                                // The purchase-update receiver is registered only after setup
                                // succeeds and the helper is still present.
                                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                registerReceiver(mBroadcastReceiver, broadcastFilter);

                                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                Log.d("InAppPurchase", "Setup successful. Querying inventory.");
                                try {
                                    // This call throws when another async billing operation is
                                    // already running. That case is reported to the user instead
                                    // of retried.
                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                } catch (com.calroro.galaxylauncher.util.i.c_2.d_2 e) {
                                    complain("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });
                    }
                }).start();

                // The progress dialog is only built here, not shown. Because it is not cancelable,
                // whatever shows it must also dismiss it.
                pd_progressDialog = new ProgressDialog(MainActivity.this);
                pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd_progressDialog.setMessage(" Please wait...");
                pd_progressDialog.setCancelable(false);
                pd_progressDialog.setTitle("Loading");

                // Each folder on /sdcard is created only when it does not exist yet.
                if (!h.getRecyceBin().exists()) {
                    h.mkDir(MainActivity.this, "/sdcard", "Recycle Bin");
                }
                if (!h.getDocumentsFolder().exists()) {
                    h.mkDir(MainActivity.this, "/sdcard", "Documents");
                }
                if (!h.getMusicFolder().exists()) {
                    h.mkDir(MainActivity.this, "/sdcard", "Music");
                }
                count = sharedPreferences.getInt("adCount", 0);
                loadListView();
                // The notification settings row becomes visible only on API 19 (KitKat) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findViewById(R.id.rl_notification_settings).setVisibility(View.VISIBLE);
                }
                // The signal listener updates iv_gsmSignalInfo on each signal-strength change.
                // getSystemService can return null, hence the guard.
                mPhoneStatelistener = new c_2();
                mPhoneStatelistener.setImageView(iv_gsmSignalInfo);
                //Get an instance of TelephonyManager to access mobile functions
                mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                //PhoneState Listener - Start Listening to signal strength changes
                if (mTelephonyManager != null) {
                    mTelephonyManager.listen(mPhoneStatelistener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                    try {
                        // Reading the operator name may throw SecurityException. The label is left
                        // unchanged in that case and when the name is null.
                        String operatorName = mTelephonyManager.getNetworkOperatorName();

                        if (operatorName != null) {
                            TextView operator_name = (TextView) findViewById(R.id.tv_operator_name);
                            operator_name.setText(operatorName);
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                startMenuDAO = new g();
                //setting values of brightness

                getBrightness();

                // Icon data is fetched 2000 ms after this block runs. A first weather sync waits 3
                // × 2000 = 6000 ms.
                int timeDelay = 2000;

                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchResponse("AppIconsLite");
                        // Battery info is replayed only when both the widget and the last battery
                        // intent have been set.
                        if (batteryWidget != null && batteryIntent != null)
                            batteryWidget.batteryInfo(batteryIntent);
                    }
                }, timeDelay);


                // An empty "weather_date" means no weather has been stored yet, so a
                // location-based sync is scheduled. Otherwise the stored weather is shown at once,
                // if it can be read back.
                if (sharedPreferences.getString("weather_date", "").isEmpty()) {

                    grid_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncData(gps.getLatitude(), gps.getLongitude());
                        }
                    }, timeDelay * 3);
                } else {
                    r r1 = h.RetriveWeatherInfo(MainActivity.this);
                    if (r1 != null) setDesktopWeatherValues(r1);
                }

                // Dock buttons: a tap opens the app, and a long press opens a popup for changing
                // the app, keyed by "message", "call", "chrome", "store" or "camera".
                tv_msgs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMessageApp();
                    }
                });
                tv_msgs.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        changeAppPopup(view, "message", true);
                        // Returning false leaves the long press unconsumed, so the framework may
                        // still deliver the click when the finger is lifted.
                        return false;
                    }
                });
                tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCallApp();
                    }
                });
                tv_call.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        changeAppPopup(view, "call", true);
                        return false;
                    }
                });
                chrome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChromeApp();
                    }
                });
                chrome.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        changeAppPopup(view, "chrome", true);
                        return false;
                    }
                });
                tv_store.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openStoreApp();
                    }
                });
                tv_store.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        changeAppPopup(view, "store", true);
                        return false;
                    }
                });
                tv_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCameraApp();
                    }
                });
                tv_camera.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        changeAppPopup(view, "camera", true);
                        return false;
                    }
                });
                folder_opened.setOnClickListener(new View.OnClickListener() {// folder button
                    @Override
                    public void onClick(View view) {
                        // The launcher settings menu is closed first so it does not stay open over
                        // the file explorer.
                        if (ll_launcher_settings.getVisibility() == View.VISIBLE)
                            hideLauncherSettingsMenu();

                        // Without both storage permissions, a request is made with code 38 and the
                        // result comes back through the EasyPermissions callbacks. Otherwise the
                        // explorer opens directly.
                        if (!h.hasPermissions(MainActivity.this, STORAGE_PERMISSION)) {
                            EasyPermissions.requestPermissions(MainActivity.this,
                                    getString(R.string.rationale_storage), 38, STORAGE_PERMISSION);
                        } else
                            fileExplorerClick();
                    }
                });
                final ToggleButton cb_nav_keys = (ToggleButton) findViewById(R.id.cb_nav_keys);
                // Each toggle's starting state is set before its listener is attached, so
                // restoring saved settings shows no confirmation dialog.
                if (com.calroro.galaxylauncher.util.g.getNavKeysEnabled(MainActivity.this))
                    cb_nav_keys.setChecked(true);
                cb_nav_keys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // A dialog appears only when the new state differs from the stored
                        // setting. A setChecked back to the stored value does nothing here.
                        if (com.calroro.galaxylauncher.util.g.getNavKeysEnabled(MainActivity.this) != b) {
                            if (b) {
                                new com.calroro.galaxylauncher.e.m(MainActivity.this, getString(R.string.do_you_want_to_enable_nav_keys), getString(R.string.confirmation), cb_nav_keys, true, true).showDialog();
                            } else {
                                new com.calroro.galaxylauncher.e.m(MainActivity.this, getString(R.string.do_you_want_to_disable_nav_keys), getString(R.string.confirmation), cb_nav_keys, false, true).showDialog();
                            }
                        }
                    }
                });

                final ToggleButton cb_hide_desktop_widget = (ToggleButton) findViewById(R.id.cb_hide_desktop_widget);
                if (com.calroro.galaxylauncher.util.g.getHideWidgetsEnabled(MainActivity.this))
                    cb_hide_desktop_widget.setChecked(true);
                cb_hide_desktop_widget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (com.calroro.galaxylauncher.util.g.getHideWidgetsEnabled(MainActivity.this) != b) {
                            if (b) {
                                new com.calroro.galaxylauncher.e.m(MainActivity.this, getString(R.string.do_you_want_to_hide_desktop_widgets), getString(R.string.confirmation), cb_hide_desktop_widget, true, false).showDialog();
                            } else {
                                new com.calroro.galaxylauncher.e.m(MainActivity.this, getString(R.string.do_you_want_to_show_desktop_widgets), getString(R.string.confirmation), cb_hide_desktop_widget, false, false).showDialog();
                            }
                        }
                    }
                });


                final ToggleButton cb_push_noti = (ToggleButton) findViewById(R.id.cb_push_noti);

                if (com.calroro.galaxylauncher.util.g.getPushNotiEnabled(MainActivity.this))
                    cb_push_noti.setChecked(true);
                cb_push_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Push notifications, start launcher and the temperature unit are saved
                        // immediately with no confirmation.
                        if (b) {
                            com.calroro.galaxylauncher.util.g.setPushNotiEnabled(MainActivity.this, true);
                        } else {
                            com.calroro.galaxylauncher.util.g.setPushNotiEnabled(MainActivity.this, false);
                        }
                    }
                });

                final ToggleButton cb_hide_apps = (ToggleButton) findViewById(R.id.cb_hide_apps);
                // Unlike the other toggles, this one is set to the stored value in both
                // directions.
                cb_hide_apps.setChecked(com.calroro.galaxylauncher.util.g.getShowHiddenApps(MainActivity.this));
                cb_hide_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (com.calroro.galaxylauncher.util.g.getShowHiddenApps(MainActivity.this) != b) {
                            // An empty "hideAppPin" means no PIN has been set. Turning the option
                            // on with a PIN asks for that PIN first.
                            if (b && !sharedPreferences.getString("hideAppPin", "").equals("")) {
                                new com.calroro.galaxylauncher.e.n(MainActivity.this, sharedPreferences, cb_hide_apps, true, "Please enter your pin to show the hidden apps.", true).showDialog();
                            } else if (b && sharedPreferences.getString("hideAppPin", "").equals("")) {
                                // no pin set yet: ask the user to set one first
                                cb_hide_apps.setChecked(false);
                                startActivityForResult(new Intent(MainActivity.this, HideAppSetPin.class).putExtra("isSetPin", true), 14);
                                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                            } else {
                                if (!b) {
                                    // When hiding the apps again, the reload flag is set before
                                    // the PIN dialog appears.
                                    com.calroro.galaxylauncher.util.g.setReloadApps(MainActivity.this, true);
                                }
                                new com.calroro.galaxylauncher.e.n(MainActivity.this, sharedPreferences, cb_hide_apps, true, "Please enter your pin to hide the hidden apps.", b).showDialog();
                            }
                        }
                    }
                });


                final ToggleButton cb_start_launcher = (ToggleButton) findViewById(R.id.cb_start_launcher);
                if (com.calroro.galaxylauncher.util.g.getStartLauncherEnabled(MainActivity.this))
                    cb_start_launcher.setChecked(true);
                cb_start_launcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            com.calroro.galaxylauncher.util.g.setStartLauncherEnabled(MainActivity.this, true);
                        } else {
                            com.calroro.galaxylauncher.util.g.setStartLauncherEnabled(MainActivity.this, false);
                        }
                    }
                });

                final ToggleButton cb_lock_file_manager = (ToggleButton) findViewById(R.id.cb_lock_file_manager);
                cb_lock_file_manager.setChecked(com.calroro.galaxylauncher.util.g.getLockFileManager(MainActivity.this));
                cb_lock_file_manager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (com.calroro.galaxylauncher.util.g.getLockFileManager(MainActivity.this) != b) {
                            // The file manager lock follows the same PIN rules as the hidden-apps
                            // toggle, sharing the "hideAppPin" key and request code 14.
                            if (b && !sharedPreferences.getString("hideAppPin", "").equals("")) {
                                new com.calroro.galaxylauncher.e.n(MainActivity.this, sharedPreferences, cb_lock_file_manager, false, "Please enter your pin to lock file manager", true).showDialog();
                            } else if (b && sharedPreferences.getString("hideAppPin", "").equals("")) {
                                // no pin set yet: ask the user to set one first
                                cb_lock_file_manager.setChecked(false);
                                startActivityForResult(new Intent(MainActivity.this, HideAppSetPin.class).putExtra("isSetPin", true), 14);
                                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                            } else {
                                new com.calroro.galaxylauncher.e.n(MainActivity.this, sharedPreferences, cb_lock_file_manager, false, "Please enter your pin to unlock file manager", b).showDialog();
                            }
                        }
                    }
                });

                final ToggleButton cb_time_unit = (ToggleButton) findViewById(R.id.cb_temp_unit);
                if (com.calroro.galaxylauncher.util.g.getFahrenheitUnit(MainActivity.this))
                    cb_time_unit.setChecked(true);
                cb_time_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            com.calroro.galaxylauncher.util.g.setFahrenheitUnit(MainActivity.this, true);
                        } else {
                            com.calroro.galaxylauncher.util.g.setFahrenheitUnit(MainActivity.this, false);
                        }
                    }
                });
                // Long-pressing the widget area, the clock or the weather all go to the same
                // hide-widgets action. Returning false leaves the press unconsumed, so the click
                // on the clock or weather may still fire.
                findViewById(R.id.rl_desktop_widgets).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        hideDesktopWidgets(view);
                        return false;
                    }
                });
                findViewById(R.id.ll_time).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        hideDesktopWidgets(view);
                        return false;
                    }
                });
                findViewById(R.id.ll_weather).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        hideDesktopWidgets(view);
                        return false;
                    }
                });
                // The desktop items are arranged last, after every deferred view and listener
                // above has been set up.
                arrangeDesktopItemsList();
            }
        }, 1000);
    }

}

package com.calroro.galaxylauncher.activity;
import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.c.a.f0;
import c.a.IconHelper;
import c.b.DesktopItem;
import c.f.BatteryWidget;
import c.f.MusicWidget;
import c.f.RamWidget;
import c.f.SearchWidget;
import c.f.StorageWidget;
import c.f.WeatherWidget;
import com.calroro.galaxylauncher.a.DesktopApp;
import com.calroro.galaxylauncher.a.DesktopAppDAO;
import com.calroro.galaxylauncher.a.DesktopFolderApp;
import com.calroro.galaxylauncher.a.DesktopFolderAppDAO;
import com.calroro.galaxylauncher.a.HiddenApp;
import com.calroro.galaxylauncher.a.HiddenAppDAO;
import com.calroro.galaxylauncher.a.StartMenuApp;
import com.calroro.galaxylauncher.a.StartMenuDAO;
import com.calroro.galaxylauncher.a.TaskBarDAO;
import com.calroro.galaxylauncher.a.TaskBarApp;
import com.calroro.galaxylauncher.a.ThemeAppIconsDAO;
import com.calroro.galaxylauncher.a.ThemeAppIcon;
import com.calroro.galaxylauncher.a.ThemeInfo;
import com.calroro.galaxylauncher.a.ThemeInfoDAO;
import com.calroro.galaxylauncher.c.StartMenuGridAdapter;
import com.calroro.galaxylauncher.i.AppAttributes;
import com.calroro.galaxylauncher.i.AppIcon;
import com.calroro.galaxylauncher.i.AppInfo;
import com.calroro.galaxylauncher.i.NotificationItem;
import com.calroro.galaxylauncher.i.ParsedXmlInfo;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.calroro.galaxylauncher.util.ThemeUtils;
import com.calroro.galaxylauncher.util.i.IabBroadcastReceiver;
import com.calroro.galaxylauncher.util.i.IabHelper;
import com.calroro.galaxylauncher.util.i.IabResult;
import com.calroro.galaxylauncher.util.i.Inventory;
import com.calroro.galaxylauncher.util.i.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import desktop.CustomViews.DesktopView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback,
        IabBroadcastReceiver.IabBroadcastListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Request codes tell results apart in onActivityResult. 1243, 100 (the camera capture) and
     * 10001 (the purchase) must stay distinct.
     */
    public static final int UNINSTALL_REQUEST_CODE = 1243;
    static final String TAG = "InAppPurchase";
    static final int RC_REQUEST = 10001;  // request code for the purchase flow
    /**
     * This value is static, so it is shared by every instance and stays true once either billing
     * listener sets it.
     */
    public static boolean isAdRemoved = false;
    private static String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA
    };
    private static String[] LOCATION_PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static String[] STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    static String FTP_PORT = "9997";
    public DesktopView desktopView;
    /**
     * List to keep installed app pckgs
     */
    public ArrayList<AppInfo> allApps;
    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public TextView folder_opened;
    public String appToBeDeletedPkg;
    public ArrayList<AppInfo> apps;
    SurfaceHolder mHolder;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera cam;
    Camera.Parameters params;
    private TextView tv_hotspot;
    private TextView tv_rotate;
    private TextView tv_flash;
    private TextView tv_brightness;
    private TextView tv_location;
    private TextView tv_wifi;
    private TextView tv_sound;
    private TextView tv_bluetooth;
    private TextView tv_airplane;
    Boolean isFlashOn = false;
    Boolean isRotationOn = false;
    int brightness = 3;
    com.calroro.galaxylauncher.i.t.GpsTracker gps;
    private ImageView iv_batteryInfo;
    public LinearLayout bottom_layer;
    public LinearLayout fragment_layout;
    LinearLayout grid_layout;
    LinearLayout startMenu;
    LinearLayout ll_launcher_settings;
    public SlidingUpPanelLayout sliding_layout;
    RecyclerView recyclerView_apps;
    private ImageView iv_gsmSignalInfo;
    private ImageView iv_wifi;

    public ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    public ArrayList<DesktopItem> folderItems = new ArrayList<>();
    f0 target;
    int bg_id;
    MyFragment myFrag;
    public String promotionAppPkg;
    //Camera Intent Variables
    public Uri imageUri;
    public List<DesktopFolderApp> desktopFolderAppList;
    /**
     * DAO OBJECTS
     */
    public DesktopAppDAO desktopAppsDAO;
    public DesktopFolderAppDAO desktopFolderAppsDAO;
    public List<ThemeAppIcon> themeAppIcons;
    public int count = 0;
    public List<ThemeInfo> themeInfo;
    public ArrayList<DesktopFolderApp> folderApps = new ArrayList<>();
    public String pkgeName;
    public BatteryWidget batteryWidget = null;
    public WeatherWidget weatherWidget = null;
    public RamWidget ramWidget = null;
    public StorageWidget storageWidget = null;
    public SearchWidget searchWidget = null;
    public MusicWidget mMusicWidget = null;
    public boolean isAddWidgetToDrawer = true;
    public boolean isMarginAdded = false;
    private boolean isFirstTimeLoading = true;
    boolean isThreadWorking = false;
    ArrayList<AppInfo> appList = new ArrayList<>();
    Bitmap bmp = null;
    Resources resources;
    AppIcon appIconObj;
    AppAttributes attributes;
    public Intent batteryIntent = null;
    /**
     * BROADCASTS - START
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intentt) {
            // The latest battery intent is kept in batteryIntent. batteryWidget is fed the intent
            // only while it exists.
            if (intentt.getAction().matches(Intent.ACTION_BATTERY_CHANGED)) {
                batteryInfo(intentt);
                batteryIntent = intentt;
                if (batteryWidget != null) {
                    batteryWidget.batteryInfo(intentt);
                }
            }

            if (intentt.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                LauncherUtils.isWifion(intentt, MainActivity.this, iv_wifi,
                        tv_wifi);
            }

            if (intentt.getAction().matches(WifiManager.RSSI_CHANGED_ACTION)) {
                LauncherUtils.wifiLevel(MainActivity.this, iv_wifi);
            }

            if (intentt.getAction().matches(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                isBluetoothOn();
            }
            if (intentt.getAction().matches(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                isAirplaneModeOn();

            }
        }
    };
    BroadcastReceiver appInstallUninstallBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An install reloads with true and a removal with false. An app update delivers both a
            // removal and an addition, so both calls run.
            if (intent.getAction().matches(Intent.ACTION_PACKAGE_ADDED))
                loadApps(true); // an app was installed
            if (intent.getAction().matches(Intent.ACTION_PACKAGE_REMOVED))
                loadApps(false); // an app was removed
        }
    };
    NotificationItem tempNoti = null;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private TelephonyManager mTelephonyManager;
    private PhoneStateHandler mPhoneStatelistener;
    private ProgressDialog pd_progressDialog;
    private Bitmap scaledImage;
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationItem tempTask;
            Calendar calendar = Calendar.getInstance();

            String id = intent.getStringExtra("id");
            String pkg = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            // When the sender gives no postTime, the receive time is used, which affects the
            // one-second comparison below.
            long postTime = intent.getLongExtra("postTime", calendar.getTime().getTime());
            Bitmap icon = intent.getParcelableExtra("icon");
            /**
             * Getting pending intent from extras
             */
            PendingIntent pendingIntent = intent.getParcelableExtra("pendingIntent");

            /**
             * Creating notification item and passing it on
             * to update the desktop app icons
             */
            tempTask = new NotificationItem(id, icon, title, text, 1, pkg, postTime, pendingIntent);

            // Desktop icons are updated only on API 20 and above. On older versions only the
            // notification and start menu icons below are refreshed.
            if (Build.VERSION.SDK_INT >= 20) {
                // A notification replaces the icon when there is no previous one, when its id
                // differs, or when it was posted at least one whole second later. For example,
                // with the same id, 1500 ms later gives toSeconds(1500) = 1 and replaces it, while
                // 999 ms later gives 0 and does not.
                boolean replaceIcon = tempNoti == null || !tempNoti.id.equals(tempTask.id) || TimeUnit.MILLISECONDS
                        .toSeconds(tempTask.postTime - tempNoti.postTime) >= 1;
                // desktopItems is emptied before every update, so updateDesktopAppIcons always
                // starts from an empty list.
                desktopItems.clear();
                updateDesktopAppIcons(replaceIcon, tempTask);
            }

            changeNotiAndStartMenuIcon();
        }
    };
    private List<HiddenApp> hiddenApps;
    public boolean isShowHiddenApp = false;
    TextView tv_camera, tv_msgs, tv_call, tv_store;
    private EditText searchBar;
    private TextView tv_pin_hide_app;
    private ThemeAppIconsDAO themeAppIconsDAO;
    private List<StartMenuApp> startMenu_list;
    private List<TaskBarApp> taskBar_list;
    TextView chrome;
    private List<DesktopApp> desktopDaoApps;
    private ThemeInfoDAO themeInfoDao;
    StartMenuGridAdapter startMenuGridAdapter;
    TaskBarDAO taskBarDao;
    StartMenuDAO startMenuDAO;
    HiddenAppDAO hiddenAppDAO;
    // The helper object
    IabHelper mHelper;
    // Provides purchase notification while this app is running
    IabBroadcastReceiver mBroadcastReceiver;
    public static final String SKU_GAS = "no_ads";

    ArrayList<DesktopItem> desktopApps = new ArrayList<>();

    // Called when the query of owned items has finished
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // The helper may have been disposed of in the meantime
            if (mHelper == null) {
                return;
            }

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Check whether the ad removal has been bought
            Purchase purchase = inventory.getPurchase(SKU_GAS);
            // The ad removal is stored only when the purchase is present and its payload verifies.
            // loadData and setWaitScreen(false) run whether or not the item is owned.
            if (purchase != null && verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "We have gas. Consuming it.");
                isAdRemoved = true;
                saveData();
            }

            loadData();
            setWaitScreen(false);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Called when a purchase has finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // The helper may have been disposed of in the meantime
            if (mHelper == null) {
                return;
            }

            // A failed or cancelled purchase only ends the wait screen. A payload that fails
            // verification also shows a message.
            if (result.isFailure()) {
                setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only the ad removal SKU changes state. Any other SKU is ignored here.
            if (purchase.getSku().equals(SKU_GAS)) {
                isAdRemoved = true;
                saveData();
                loadData();
            }
        }
    };

    ArrayList<ParsedXmlInfo> parsedXMLInfo = new ArrayList<>();

    private void acquireCamera(SurfaceHolder holder) {
        // The camera is opened only once. Later calls reuse it until cam is reset to null.
        if (cam == null) {
            try {
                cam = Camera.open();
                params = cam.getParameters();
                cam.setPreviewDisplay(holder);
            } catch (Exception e) {
                // If open() itself failed or returned null, cam is still null and only a toast is
                // shown. If a later step failed, the camera is released and cam is reset so the
                // next call retries.
                if (cam == null) {
                    Toast.makeText(this, "Phone restart required for this feature.!", Toast.LENGTH_SHORT).show();
                } else {
                    cam.release();
                    cam = null;
                }
            }

        }
    }

    private c.b.DesktopItem addAppsToFolder(AppInfo appInfo) {

        c.b.DesktopItem desktopItem;

        // Without a theme package, items are built with no theme fields.
        if (pkgeName != null) {
            int index = getThemeIconIndex(appInfo.pkg);

            // A positive index takes the theme's icon name from themeInfo. Any other result passes
            // null as the icon name.
            if (index > 0) {
                desktopItem = new c.b.DesktopItem(appInfo.label, "AppIcon",
                        appInfo.pkg, appInfo.info.name, appInfo.isHidden, 0,
                        true,
                        false,
                        pkgeName,
                        themeInfo.get(index).iconName);

            } else {
                desktopItem = new c.b.DesktopItem(appInfo.label, "AppIcon",
                        appInfo.pkg, appInfo.info.name, appInfo.isHidden, 0,
                        true,
                        true,
                        pkgeName,
                        null);
            }
        } else {
            desktopItem = new c.b.DesktopItem(appInfo.label, "AppIcon",
                    appInfo.pkg, appInfo.info.name, appInfo.isHidden, 0);
        }
        return desktopItem;
    }

    private void applyDefaultTheme() {

        themeInfoDao.deleteAll();
        themeAppIconsDAO.deleteAll();
        // themeInfo is emptied first, so changeNotiAndStartMenuIcon below finds no entries and
        // changes nothing theme-specific.
        themeInfo.clear();
        changeTaskBarIcons();
        /**
         * Changing noti icon using pkg name
         */

        changeNotiAndStartMenuIcon();

        /**
         * set time color
         */
        ThemeUtils.setTimeColor(this, "#ffffff");

        //reset task bar to their default icons
        setDefaultTaskBarIcons();

        //set icon helper all default icons
        IconHelper.setDefaultIcons();

        ThemeUtils.setThemeFolderName(this, null);

        LauncherUtils.setPkgName(this, null);

        // With pkgeName null, addAppsToFolder builds plain items without theme data.
        pkgeName = null;
        desktopView.refreshAppGrid();

        // The flag is cleared once the default theme has been applied.
        editor.putBoolean("isApplyDefaultTheme", false);
        editor.putString("taskbar_drawable_id", null);
        editor.apply();

    }

    // this method will initiate and enable the theme
    private void applyTheme() {

        Log.d("hhhh", "applyTheme Called");

        // The list is cleared first so that applying a theme again does not add duplicate entries.
        if (parsedXMLInfo.size() != 0) {
            parsedXMLInfo.clear();
        }
        pkgeName = LauncherUtils.getPkgName(this);

        if (pkgeName != null) {
            // Whenever a theme package is set, the stored taskbar drawable is reset.
            editor.putString("taskbar_drawable_id", null);
            editor.apply();

            PackageManager pm = getPackageManager();
            try {
                // If the theme has no "appfilter" xml, getIdentifier returns 0 and getXml throws.
                // The catch below then leaves parsedXMLInfo empty and the icons unchanged.
                resources = pm.getResourcesForApplication(pkgeName);
                int resId = resources.getIdentifier("appfilter", "xml", pkgeName);
                XmlResourceParser xrp = resources.getXml(resId);
                // These two calls move the parser past its first events, including the root
                // element, so the root's attributes are never read as an entry.
                xrp.next();
                xrp.next();

                // next() returns the event type, and END_DOCUMENT is the only type that ends the
                // loop. Only tags have a non-null name, so text events are passed over.
                while (xrp.next() > XmlResourceParser.END_DOCUMENT) {
                    if (xrp.getName() != null) {
                        // Attributes are read by position, not by name. With two or more
                        // attributes, the first is taken as the component and the second as the
                        // drawable. With exactly one, it is taken as a drawable with no component.
                        if (xrp.getAttributeCount() > 1) {
                            Log.d("XML pkg", xrp.getName() + ":" + xrp.getAttributeValue(0) + ":" + xrp.getAttributeValue(1));
                            String pkg = xrp.getAttributeValue(0);
                            String drawable = xrp.getAttributeValue(1);

                            parsedXMLInfo.add(new ParsedXmlInfo(pkg, drawable));
                        } else if (xrp.getAttributeCount() == 1) {
                            Log.d("XML pkg", xrp.getName() + ":" + xrp.getAttributeValue(0));
                            String drawable = xrp.getAttributeValue(0);

                            parsedXMLInfo.add(new ParsedXmlInfo(drawable));
                        }

                        // After each tag, one more event is skipped, which is normally the closing
                        // tag of the same item.
                        xrp.next();
                    }
                }

                Log.d("XML pkg count", String.valueOf(parsedXMLInfo.size()));

                if (parsedXMLInfo != null) {
                    // When the flag is missing it counts as a first load. In that case the id
                    // lookup, masking and grid refresh run 2000 ms later on the desktop view;
                    // otherwise they run at once.
                    if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
                        desktopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getIdsArray();
                                IconHelper.setMaskForIcons();
                                desktopView.refreshAppGrid();
                            }
                        }, 2000);
                    } else {
                        getIdsArray();
                        IconHelper.setMaskForIcons();
                        desktopView.refreshAppGrid();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("hhhh", "themeApplied");
        }
    }

    /**
     * The camera app writes the full-size photo to imageUri under request code 100. Orientation is
     * locked only after the launch succeeds. If anything throws, including when no camera app
     * exists, only a toast is shown.
     */
    private void captureImage() {

        try {
            imageUri = LauncherUtils.CameraRequest(this);

            /**
             * Creating intent for capturing image
             * through ACTION_IMAGE_CAPTURE
             */
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            /**
             * EXTRA_OUTPUT tells the camera to save the full-sized photo
             * directly to the file provided by imageUri
             */
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            /**
             * Start the activity
             */
            startActivityForResult(intent, 100);
            LauncherUtils.lockOrientation(this);

        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This changes anything only when a theme package is stored and themeInfo has entries. Entries
     * are matched by their pkgName key, and only "computer.this.pc" changes a visible view: it
     * replaces folder_opened's top drawable, sets 5 dp of side padding and clears the background.
     */
    private void changeNotiAndStartMenuIcon() {

        PackageManager pm = getPackageManager();
        int padding = (int) LauncherUtils.convertDpToPixel(5, this);

        if (LauncherUtils.getPkgName(this) != null) {
            if (themeInfo != null && themeInfo.size() > 0) {
                try {
                    Resources resources = pm.getResourcesForApplication(LauncherUtils.getPkgName(this));
                    if (resources != null) {

                        for (int i = 0; i < themeInfo.size(); i++) {
                            if (themeInfo.get(i).pkgName.equals("computer.normal.startmenu")) {
                                LauncherUtils.drawableToBitmap(this, resources.getDrawable(themeInfo.get(i).drawableID), false);
                            } else if (themeInfo.get(i).pkgName.equals("computer.selected.startmenu")) {
                                LauncherUtils.drawableToBitmap(this, resources.getDrawable(themeInfo.get(i).drawableID), false);
                            } else if (themeInfo.get(i).pkgName.equals("computer.this.pc")) {
                                Drawable drawable = LauncherUtils.drawableToBitmap(this, resources.getDrawable(themeInfo.get(i).drawableID), false);

                                folder_opened.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                folder_opened.setPadding(padding, 0, padding, 0);
                                folder_opened.setBackground(null);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each of the five slots, a saved taskbar entry wins. Otherwise the default package or key
     * is passed as it stands, with an empty info name.
     */
    private void changeTaskBarIcons() {

        // For Chrome Icon
        int index = isTaskBarItemExist("chrome");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    chrome,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("com.android.chrome", "", chrome, "Chrome");
        }

        // For Call Icon
        index = isTaskBarItemExist("call");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_call,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("phone", "", tv_call, "Phone");
        }

        // For Messages Icon
        index = isTaskBarItemExist("message");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_msgs,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("sms", "", tv_msgs, "Messages");
        }

        // For Store Icon
        index = isTaskBarItemExist("store");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_store,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("com.android.vending", "", tv_store, "Play Store");
        }

        // For Camera Icon
        index = isTaskBarItemExist("camera");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_camera,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("camera", "", tv_camera, "Camera");
        }
    }

    /**
     * The call button is hidden only when telephony is disabled and the phone type is also NONE.
     */
    private void checkAndHideCallBtn() {
        if (!LauncherUtils.isTelephonyEnabled(this)) {

            TelephonyManager telephoney = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephoney.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                tv_call.setVisibility(View.GONE);
            }
        }
    }

}

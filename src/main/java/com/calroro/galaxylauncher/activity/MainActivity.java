/*
 * Runs a desktop-style home screen. DesktopView draws a grid of desktop icons and widgets, and
 * around it sit a sliding start menu with a searchable app grid, a five-slot taskbar, a
 * quick-settings panel and a file-manager fragment that can replace the desktop. onCreate loads
 * the database lists and starts a worker-thread app scan; one second later a deferred block wires
 * the taskbar, toggles, billing and weather, then calls arrangeDesktopItemsList to build the
 * desktop. Fields such as apps/appList, themeInfo, taskBar_list, pkgeName and the shared
 * preferences editor carry state between methods. Icon-pack themes flow from applyTheme's XML
 * parse into applyParsedTheme, the theme tables and then the taskbar icons. Broadcast receivers
 * feed battery, network, package and notification changes back into the views, and a click counter
 * in checkAndShowAd spaces out the rating dialog, interstitial ads and promotion fetches.
 */
package com.calroro.galaxylauncher.activity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import c.a.IconHelper;
import c.f.BatteryWidget;
import c.f.MusicWidget;
import c.f.RamWidget;
import c.f.SearchWidget;
import c.f.StorageWidget;
import c.f.WeatherWidget;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroro.galaxylauncher.FileExplorerApp;
import com.calroro.galaxylauncher.a.DesktopApp;
import com.calroro.galaxylauncher.a.DesktopAppDAO;
import com.calroro.galaxylauncher.a.DesktopFolderApp;
import com.calroro.galaxylauncher.a.DesktopFolderAppDAO;
import com.calroro.galaxylauncher.a.StartMenuApp;
import com.calroro.galaxylauncher.a.StartMenuDAO;
import com.calroro.galaxylauncher.a.TaskBarApp;
import com.calroro.galaxylauncher.a.TaskBarDAO;
import com.calroro.galaxylauncher.a.ThemeAppIcon;
import com.calroro.galaxylauncher.a.ThemeAppIconsDAO;
import com.calroro.galaxylauncher.a.ThemeInfo;
import com.calroro.galaxylauncher.a.ThemeInfoDAO;
import com.calroro.galaxylauncher.background.BackgroundSelection;
import com.calroro.galaxylauncher.broadcasts.AlarmBroadcast;
import com.calroro.galaxylauncher.c.FolderIconAdapter;
import com.calroro.galaxylauncher.c.StartMenuGridAdapter;
import data.DesktopAppLocker;
import database.FolderUtils;
import database.HiddenApp;
import database.HiddenAppDao;
import com.calroro.galaxylauncher.dialogs.ConfirmDialog;
import com.calroro.galaxylauncher.dialogs.FirstRunTipDialog;
import com.calroro.galaxylauncher.dialogs.GridSizeDialog;
import com.calroro.galaxylauncher.dialogs.InstallAppDialog;
import com.calroro.galaxylauncher.dialogs.PinDialog;
import com.calroro.galaxylauncher.dialogs.PinEntryDialog;
import com.calroro.galaxylauncher.dialogs.RatingDialog;
import com.calroro.galaxylauncher.dialogs.RemoveAdsDialog;
import com.calroro.galaxylauncher.i.AppIcon;
import com.calroro.galaxylauncher.i.NotificationItem;
import com.calroro.galaxylauncher.i.ParsedXmlInfo;
import com.calroro.galaxylauncher.i.WeatherInfo;
import com.calroro.galaxylauncher.i.t.GpsTracker;
import com.calroro.galaxylauncher.i.t.WeatherResponse;
import com.calroro.galaxylauncher.listeners.OnHideWidgetListener;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.calroro.galaxylauncher.util.i.IabBroadcastReceiver;
import com.calroro.galaxylauncher.util.i.IabHelper;
import com.calroro.galaxylauncher.util.i.IabResult;
import com.calroro.galaxylauncher.util.i.Inventory;
import com.calroro.galaxylauncher.util.i.Purchase;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import callback.OkCallback;
import decoration.CardSpacingDecoration;
import desktop.CustomViews.DesktopView;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnClickListener for the quick-settings and settings-menu views registered in
 * onCreate. It implements SurfaceHolder.Callback so the flashlight has a preview surface, and it
 * receives billing broadcasts and EasyPermissions callbacks. Those callbacks use request codes 28
 * to 40, and onPermissionsGranted uses the code to pick the follow-up action once a permission is
 * granted.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback,
        IabBroadcastReceiver.IabBroadcastListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Request code for the system uninstall screen. When the result is RESULT_OK, onActivityResult
     * deletes every desktop item of appToBeDeletedPkg and rescans the installed apps.
     */
    public static final int UNINSTALL_REQUEST_CODE = 1243;
    static final String TAG = "InAppPurchase";
    /**
     * The same number is written as a literal in onRemoveAdButtonClicked and in the default branch
     * of onActivityResult, so changing this constant alone changes neither of those places.
     */
    static final int RC_REQUEST = 10001;  // request code for the purchase flow
    /**
     * Process-wide flag that other screens can read. loadData sets it from the activity's private
     * preferences, and the billing listeners set it after a purchase. It is checked before showing
     * interstitials, banners, promotions and the folder-icon picker.
     */
    public static boolean isAdRemoved = false;
    /**
     * One ad request shared by the banners of the other screens (BackgroundSelection,
     * ThemeMarketFragment, WallpapersCategoryActivity, the gesture screens); the first screen that
     * builds one stores it here.
     */
    public static AdRequest adRequest;
    /**
     * Set by WallpaperUtils once a wallpaper has been applied.
     */
    public static boolean setWallpaper = false;
    /**
     * Permission groups passed whole to LauncherUtils.hasPermissions and
     * EasyPermissions.requestPermissions, so one request asks for every entry in the group
     * together.
     */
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
    /**
     * Custom view that draws the desktop. Its mViews list holds the slot items that addShortcut
     * fills and removeSysIconShortcut empties in place, while refreshAppGrid reloads it from the
     * database.
     */
    public DesktopView desktopView;
    /**
     * List to keep installed app pckgs
     */
    public ArrayList<AppInfo> allApps;
    private SharedPreferences sharedPreferences;
    /**
     * One editor on the default preferences, shared by every method and callback. Most writes call
     * apply() right after put, so each value is queued on its own.
     */
    public SharedPreferences.Editor editor;
    public TextView folder_opened;
    /**
     * Package chosen for uninstall from the start-menu popup. It is kept until the uninstall
     * result arrives in onActivityResult.
     */
    public String appToBeDeletedPkg;
    /**
     * Visible apps from the latest scan, in query order. Hidden apps are left out unless
     * isShowHiddenApp is on. appList holds the sorted or filtered copy that the start-menu grid
     * shows.
     */
    public ArrayList<AppInfo> apps;
    SurfaceHolder mHolder;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * Held open only while the flashlight is on. acquireCamera opens it and releaseCamera closes
     * it and sets it back to null, so a non-null value means the device camera is in use.
     */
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
    /**
     * Flashlight state as this activity last set it. It is not read back from the hardware, so
     * showFlashState can only reflect toggles made here.
     */
    Boolean isFlashOn = false;
    Boolean isRotationOn = false;
    /**
     * Last known screen brightness on the 0 to 255 scale. getBrightness loads it in the deferred
     * onCreate block, and setBrightness steps it through five levels.
     */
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

    /**
     * Working list for building or rebuilding the desktop before DesktopAppLocker.addItems saves
     * it. It is cleared before each build and reused as scratch space by onNotice.
     */
    public ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    public ArrayList<DesktopItem> folderItems = new ArrayList<>();
    /**
     * Kept in a field because Picasso holds targets only weakly; a target held just in a local
     * variable could be collected before the image arrives.
     */
    Target target;
    /**
     * Resource id of the icon-background drawable inside the theme package. At startup it comes
     * from the "blank" drawable; after a theme is applied it comes from the first appfilter entry.
     * It is also stored as the position column of every theme row.
     */
    int bg_id;
    /**
     * The open file-manager fragment, or null when none is open. fileExplorerClick and
     * onItemClickListener test for null to decide whether the PIN dialog guards the opening.
     */
    MyFragment myFrag;
    /**
     * Package of the app currently promoted through the desktop ad icon. loadApps compares newly
     * installed packages against it to reward the install.
     */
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
    /**
     * Interaction counter behind checkAndShowAd. It is restored from the adCount preference in
     * onCreate and written back after every change, so it survives restarts.
     */
    public int count = 0;
    /**
     * Rows of the theme table (key, drawable id, icon name) for the active icon pack. It is empty
     * with the default theme, and setTaskBarIcon and changeNotiAndStartMenuIcon treat an empty
     * list as no theme at all.
     */
    public List<ThemeInfo> themeInfo;
    public ArrayList<DesktopFolderApp> folderApps = new ArrayList<>();
    /**
     * Package of the applied icon-pack theme, or null for the default theme. It also decides which
     * DesktopItem constructor shortcuts and folder items are built with.
     */
    public String pkgeName;
    /**
     * Each widget field is set when that widget is created elsewhere. Null means the widget is not
     * on screen, which is why every update in this class checks for null first.
     */
    public BatteryWidget batteryWidget = null;
    public WeatherWidget weatherWidget = null;
    public RamWidget ramWidget = null;
    public StorageWidget storageWidget = null;
    public SearchWidget searchWidget = null;
    public MusicWidget mMusicWidget = null;
    public boolean isAddWidgetToDrawer = true;
    public boolean isMarginAdded = false;
    private boolean isFirstTimeLoading = true;
    /**
     * Guards loadApps so that only one scan thread runs at a time. A call made while it is true is
     * dropped, not queued, and the flag is cleared on the UI thread after the results are
     * published.
     */
    boolean isThreadWorking = false;
    /**
     * Backing list of the StartMenuGridAdapter. It is only cleared and refilled in place, so the
     * adapter keeps pointing at the same list object.
     */
    ArrayList<AppInfo> appList = new ArrayList<>();
    /**
     * Last wallpaper bitmap made by setWallpaper. The one before it is recycled on the UI thread
     * when a new wallpaper is set.
     */
    Bitmap bmp = null;
    /**
     * Resources of the theme package, set by applyTheme and by the startup block.
     * saveThemeInfoToDB and setWallpaper read this field instead of a local copy, so it must be
     * set before applyParsedTheme runs.
     */
    Resources resources;
    /**
     * Promotion config last parsed from Remote Config. startAlarm reads the time of its first
     * entry when the promoted app is installed.
     */
    AppIcon appIconObj;
    /**
     * Desktop item tapped while storage permission was missing. onPermissionsGranted, code 36,
     * opens it and then resets this field to null.
     */
    AppAttributes attributes;
    /**
     * Latest ACTION_BATTERY_CHANGED intent. It is kept so that a battery widget created after the
     * broadcast can be handed the current level.
     */
    public Intent batteryIntent = null;
    /**
     * BROADCASTS - START
     */
    BroadcastReceiver systemStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Battery broadcasts are sticky, so registering the receiver delivers the current
            // state at once and the battery icon is right from the first resume.
            if (intent.getAction().matches(Intent.ACTION_BATTERY_CHANGED)) {
                batteryInfo(intent);
                batteryIntent = intent;
                if (batteryWidget != null) {
                    batteryWidget.batteryInfo(intent);
                }
            }

            if (intent.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                LauncherUtils.showWifiState(intent, MainActivity.this, iv_wifi,
                        tv_wifi);
            }

            if (intent.getAction().matches(WifiManager.RSSI_CHANGED_ACTION)) {
                LauncherUtils.wifiLevel(MainActivity.this, iv_wifi);
            }

            if (intent.getAction().matches(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                showBluetoothState();
            }
            if (intent.getAction().matches(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                showAirplaneModeState();

            }
        }
    };
    /**
     * Rescans apps when a package is added or removed. The filter in appInstallReceiver needs the
     * package data scheme for these actions to match. The flag passed to loadApps says whether to
     * check for the promoted app.
     */
    BroadcastReceiver appInstallUninstallBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(Intent.ACTION_PACKAGE_ADDED))
                loadApps(true); // an app was installed
            if (intent.getAction().matches(Intent.ACTION_PACKAGE_REMOVED))
                loadApps(false); // an app was removed
        }
    };
    /**
     * Notification last handled by onNotice. It is used to detect quick repeats and to decide when
     * the desktopApps cache must be reloaded.
     */
    NotificationItem tempNoti = null;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private TelephonyManager mTelephonyManager;
    private PhoneStateHandler mPhoneStatelistener;
    private ProgressDialog pd_progressDialog;
    /**
     * Photo decoded for use as wallpaper from the camera or the gallery. The previous one is
     * recycled before a new one is decoded.
     */
    private Bitmap scaledImage;
    /**
     * Receives local "Msg" broadcasts, registered in onResume, that carry the fields of a posted
     * notification. It raises the badge on the matching desktop icon and refreshes the taskbar
     * file-manager icon.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationItem notificationItem;
            Calendar calendar = Calendar.getInstance();

            String id = intent.getStringExtra("id");
            String pkg = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            // postTime falls back to the current time when the extra is missing, so the repeat
            // test below compares against now.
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
            notificationItem = new NotificationItem(id, icon, title, text, 1, pkg, postTime, pendingIntent);

            // replaceIcon is false only for the same notification id arriving less than one whole
            // second after the previous one. Example: id "a" at 10,000 ms and again at 10,600 ms
            // gives 0 seconds and changes no badge. At 11,200 ms it gives 1 second and counts.
            if (Build.VERSION.SDK_INT >= 20) {
                boolean replaceIcon = tempNoti == null || !tempNoti.id.equals(notificationItem.id) || TimeUnit.MILLISECONDS
                        .toSeconds(notificationItem.postTime - tempNoti.postTime) >= 1;
                // desktopItems is only used as scratch space here; updateDesktopAppIcons works
                // from its own desktopApps cache.
                desktopItems.clear();
                updateDesktopAppIcons(replaceIcon, notificationItem);
            }

            changeNotiAndStartMenuIcon();
        }
    };
    /**
     * Hidden-app rows from the database, matched to apps by label in loadApps and
     * hideDesktopShortcuts. The list is reloaded after every hide or unhide.
     */
    private List<HiddenApp> hiddenApps;
    /**
     * When true, hidden apps stay in the start menu but are marked isHidden; when false they are
     * left out of the list entirely.
     */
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
    HiddenAppDao hiddenAppDAO;
    // The helper object
    IabHelper mHelper;
    // Provides purchase notification while this app is running
    IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Product id of the ad-removal purchase. It is looked up in the inventory and compared with
     * the SKU of a finished purchase.
     */
    public static final String SKU_GAS = "no_ads";

    /**
     * Cache of desktop items read from the database for notification badges. updateDesktopAppIcons
     * reloads it only on the first notification or when more than 8 seconds separate two
     * notifications.
     */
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
            if (purchase != null && verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "We have gas. Consuming it.");
                isAdRemoved = true;
                // saveData runs before loadData because loadData reads isAdRemoved back from the
                // same private preferences. apply() updates the in-memory values at once, so the
                // read sees the new flag.
                saveData();
            }

            // loadData runs even when no purchase was found, so a flag saved on an earlier run
            // still hides the ads.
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

            // A failed or cancelled flow only dismisses the wait dialog; the ad state is left as
            // it was.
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

            // Purchases of any other SKU are accepted but change nothing here.
            if (purchase.getSku().equals(SKU_GAS)) {
                isAdRemoved = true;
                saveData();
                loadData();
            }
        }
    };

    /**
     * Entries from the theme's appfilter XML in document order. applyParsedTheme reads entry 0 as
     * the name of the icon-background drawable.
     */
    ArrayList<ParsedXmlInfo> parsedXMLInfo = new ArrayList<>();

    /**
     * Opens the camera once and attaches its preview to holder, which turnFlashOnOff passes as the
     * surface saved by surfaceCreated. A camera that is already open is reused untouched.
     */
    private void acquireCamera(SurfaceHolder holder) {
        if (cam == null) {
            try {
                cam = Camera.open();
                params = cam.getParameters();
                cam.setPreviewDisplay(holder);
            } catch (Exception e) {
                // A null cam means Camera.open itself failed. A non-null cam means a later step
                // failed, so the partly set-up camera is released to free the device.
                if (cam == null) {
                    Toast.makeText(this, "Phone restart required for this feature.!", Toast.LENGTH_SHORT).show();
                } else {
                    cam.release();
                    cam = null;
                }
            }

        }
    }

    /**
     * Builds the folder item for an app chosen in the add-to-folder screen. With a theme active, a
     * positive index from getThemeIconIndex supplies the themed icon name; otherwise the item is
     * marked for theming with a null icon name. Without a theme the plain constructor is used.
     */
    private DesktopItem addAppsToFolder(AppInfo appInfo) {

        DesktopItem desktopItem;

        if (pkgeName != null) {
            int index = getThemeIconIndex(appInfo.pkg);

            if (index > 0) {
                desktopItem = new DesktopItem(appInfo.label, "AppIcon",
                        appInfo.pkg, appInfo.info.name, appInfo.isHidden, 0,
                        true,
                        false,
                        pkgeName,
                        themeInfo.get(index).iconName);

            } else {
                desktopItem = new DesktopItem(appInfo.label, "AppIcon",
                        appInfo.pkg, appInfo.info.name, appInfo.isHidden, 0,
                        true,
                        true,
                        pkgeName,
                        null);
            }
        } else {
            desktopItem = new DesktopItem(appInfo.label, "AppIcon",
                    appInfo.pkg, appInfo.info.name, appInfo.isHidden, 0);
        }
        return desktopItem;
    }

    /**
     * Removes the icon-pack theme. The theme tables and themeInfo are emptied first, and then the
     * colors, the default icons, the folder icon name and the stored theme package are reset
     * before the grid is redrawn.
     */
    private void applyDefaultTheme() {

        themeInfoDao.deleteAll();
        themeAppIconsDAO.deleteAll();
        themeInfo.clear();
        // themeInfo is already empty at this point, so setTaskBarIcon takes its non-theme branch
        // and the built-in taskbar drawables come back.
        changeTaskBarIcons();
        /**
         * Changing noti icon using pkg name
         */

        changeNotiAndStartMenuIcon();

        /**
         * set time color
         */
        AppSettings.setTimeColor(this, "#ffffff");

        //reset task bar to their default icons
        setDefaultTaskBarIcons();

        //set icon helper all default icons
        IconHelper.setDefaultIcons();

        // A null folder name tells later folder drawing to use the default folder image instead of
        // the theme's.
        AppSettings.setThemeFolderName(this, null);

        LauncherUtils.setPkgName(this, null);

        pkgeName = null;
        desktopView.refreshAppGrid();

        // isApplyDefaultTheme is cleared so the reset is not repeated, and the taskbar drawable id
        // from the theme is dropped.
        editor.putBoolean("isApplyDefaultTheme", false);
        editor.putString("taskbar_drawable_id", null);
        editor.apply();

    }

    // this method will initiate and enable the theme
    private void applyTheme() {

        // Reads the appfilter XML resource of the theme package into parsedXMLInfo and then
        // applies it. Any failure, such as a missing package or resource, is printed and the
        // current theme stays in place.
        Log.d("hhhh", "applyTheme Called");

        if (parsedXMLInfo.size() != 0) {
            parsedXMLInfo.clear();
        }
        pkgeName = LauncherUtils.getPkgName(this);

        if (pkgeName != null) {
            // The taskbar drawable id of an earlier theme is cleared; applyParsedTheme writes a
            // new one only if this theme defines computer.taskbar.background.
            editor.putString("taskbar_drawable_id", null);
            editor.apply();

            PackageManager pm = getPackageManager();
            try {
                resources = pm.getResourcesForApplication(pkgeName);
                int resId = resources.getIdentifier("appfilter", "xml", pkgeName);
                XmlResourceParser xrp = resources.getXml(resId);
                // The two next() calls move past the opening events of the document before the
                // loop reads any entries.
                xrp.next();
                xrp.next();

                // END_DOCUMENT is 1 and START_DOCUMENT is 0, so the loop runs until the end of the
                // document. An entry with two or more attributes becomes (first value, second
                // value); an entry with one attribute becomes a drawable name on its own.
                while (xrp.next() > XmlResourceParser.END_DOCUMENT) {
                    if (xrp.getName() != null) {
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

                        // The extra next() after each named event skips the event right after it,
                        // such as the end tag of the same entry, so that event is not read as an
                        // entry.
                        xrp.next();
                    }
                }
                xrp.close();

                Log.d("XML pkg count", String.valueOf(parsedXMLInfo.size()));

                if (parsedXMLInfo != null) {
                    // On the very first app load the apply step is posted 2000 ms later on the
                    // desktop view; on later loads it runs at once. In both cases masks are set
                    // and the grid is redrawn afterwards.
                    if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
                        desktopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyParsedTheme();
                                IconHelper.setMaskForIcons();
                                desktopView.refreshAppGrid();
                            }
                        }, 2000);
                    } else {
                        applyParsedTheme();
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
     * Starts the camera app with request code 100, asking it to write the full-size photo to
     * imageUri. onActivityResult case 100 decodes the photo into the wallpaper.
     */
    private void captureImage() {

        try {
            imageUri = LauncherUtils.createCameraImageUri(this);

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
            // Orientation stays locked while the camera app is open. Case 100 in onActivityResult
            // restores SCREEN_ORIENTATION_USER 3000 ms after the result, whatever the result is.
            LauncherUtils.lockOrientation(this);

        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Applies theme drawables to the taskbar side when a theme package and theme rows both exist.
     * The only view changed is the file-manager button, which gets the computer.this.pc drawable
     * with 5 dp side padding and no background circle.
     */
    private void changeNotiAndStartMenuIcon() {

        PackageManager pm = getPackageManager();
        int padding = (int) LauncherUtils.convertDpToPixel(5, this);

        if (LauncherUtils.getPkgName(this) != null) {
            if (themeInfo != null && themeInfo.size() > 0) {
                try {
                    Resources resources = pm.getResourcesForApplication(LauncherUtils.getPkgName(this));
                    if (resources != null) {

                        // Each theme row is checked against the fixed keys. A theme without these
                        // keys leaves the file-manager button as it is.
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
     * Refreshes all five taskbar buttons. For each slot a user choice saved in taskBar_list wins;
     * otherwise a default key is passed ("phone", "sms", "camera" or a package name), and
     * setTaskBarIcon maps that key to a built-in drawable when no theme is active.
     */
    private void changeTaskBarIcons() {

        // For Chrome Icon
        int index = indexOfTaskBarItem("chrome");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    chrome,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("com.android.chrome", "", chrome, "Chrome");
        }

        // For Call Icon
        index = indexOfTaskBarItem("call");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_call,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("phone", "", tv_call, "Phone");
        }

        // For Messages Icon
        index = indexOfTaskBarItem("message");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_msgs,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("sms", "", tv_msgs, "Messages");
        }

        // For Store Icon
        index = indexOfTaskBarItem("store");
        if (index != -1) {
            setTaskBarIcon(taskBar_list.get(index).pkg,
                    taskBar_list.get(index).infoName,
                    tv_store,
                    taskBar_list.get(index).appName);
        } else {
            setTaskBarIcon("com.android.vending", "", tv_store, "Play Store");
        }

        // For Camera Icon
        index = indexOfTaskBarItem("camera");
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
     * Hides the call button only when LauncherUtils reports telephony as off and the device also
     * reports no phone radio type; either test alone keeps the button.
     */
    private void checkAndHideCallBtn() {
        if (!LauncherUtils.isTelephonyEnabled(this)) {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                tv_call.setVisibility(View.GONE);
            }
        }
    }

    /**
     * charSq must already be uppercase, because labels are uppercased before matching; the
     * TextWatcher in loadListView uppercases it. Example: "CAM" matches "Camera" and "Webcam". The
     * matches are sorted and copied into appList in place.
     */
    private void getFilteredList(String charSq) {
        ArrayList<AppInfo> filterApps = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null && apps.get(i).label != null) {
                if (apps.get(i).label.toUpperCase().startsWith(charSq) || apps.get(i).label.toUpperCase().contains(charSq)) {
                    filterApps.add(apps.get(i));
                }
            }
        }
        ArrayList<AppInfo> sortedList = LauncherUtils.sortAppsAlphabetically(filterApps, true);
        appList.clear();
        appList.addAll(sortedList);
        startMenuGridAdapter.notifyDataSetChanged();

    }

    /**
     * A device without Bluetooth gets a null default adapter, and the off icon is shown for it.
     */
    private void showBluetoothState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            tv_bluetooth.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bluetooth_select, 0, 0);
        } else {
            tv_bluetooth.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bluetooth, 0, 0);
        }
    }


    /**
     * Fetches Remote Config, activates it and hands the string value of node_name to its handler.
     * Only "AppIconsLite" has a handler; any other name is fetched but ignored. A failed fetch
     * task is dropped without a message.
     */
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
     * When the setting cannot be read, brightness keeps its previous value, which starts at 3.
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
        // Mode 0 is manual brightness. getBrightMode also returns 0 when the setting cannot be
        // read, so that case shows a percentage too.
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


    /**
     * Rebuilds the theme from parsedXMLInfo. It clears both theme tables, sets the desktop icon
     * background from entry 0, and saves a theme row for every entry whose key contains the
     * package of a start-menu app. It also handles the computer.* keys for system icons, folder,
     * taskbar, menu and colors, sets a wallpaper, and reloads themeInfo and themeAppIcons. It
     * relies on applyTheme having set the resources field and pkgeName.
     */
    private void applyParsedTheme() {
        if (themeInfo != null)
            themeInfo.clear();
        if (themeAppIcons != null)
            themeAppIcons.clear();

        themeInfoDao.deleteAll();
        themeAppIconsDAO.deleteAll();
        PackageManager packageManager = getPackageManager();
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(LauncherUtils.getPkgName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (resources != null) {
            // The pkgName of the first parsed entry is used as the drawable name of the icon
            // background. Its id, bg_id, is also saved with every theme row.
            bg_id = resources.getIdentifier(parsedXMLInfo.get(0).pkgName, "drawable", LauncherUtils.getPkgName(this));
            Drawable iconBackground = DesktopAppLocker.getDrawableFromPkg(this, pkgeName, bg_id);
            desktopView.setIconBg(DesktopAppLocker.drawableToBitmap(this, iconBackground, true));
            for (int i = 0; i < parsedXMLInfo.size(); i++) {
                for (int j = 0; j < appList.size(); j++) {
                    // The match is a substring test: an app matches when its package occurs
                    // anywhere in the entry's key, so one entry can theme several apps. Only apps
                    // in appList, the visible start-menu list, are checked.
                    if (parsedXMLInfo.get(i).pkgName.contains(appList.get(j).pkg)) {
                        saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, appList.get(j).pkg, bg_id);

                        // The per-label icon row is saved once; later entries for the same label
                        // only update the desktop items through DesktopAppLocker.updateItem.
                        if (themeAppIconsDAO.getItem(appList.get(j).label).size() == 0) {
                            themeAppIconsDAO.save(pkgeName, parsedXMLInfo.get(i).iconName, appList.get(j).label, "AppIcon");
                        }
                        DesktopAppLocker.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, appList.get(j).label, "AppIcon");
                    }
                }
                // The computer.* keys are tested for every entry, including entries that already
                // matched apps. Each key stores a theme row, a preference or a setting.
                if (parsedXMLInfo.get(i).pkgName.contains("computer.this.pc")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.this.pc", bg_id);
                    DesktopAppLocker.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, getString(R.string.this_pc), "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.recycle.bin")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.recycle.bin", bg_id);
                    DesktopAppLocker.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, getString(R.string.recycle_bin), "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.theme")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.theme", bg_id);
                    DesktopAppLocker.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, getString(R.string.theme1), "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.normal.startmenu")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.normal.startmenu", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.selected.startmenu")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.selected.startmenu", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.recent.apps.icon")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.recent.apps.icon", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.desktop.newfolder")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.desktop.newfolder", bg_id);

                    DesktopAppLocker.updateFolderIcon(pkgeName, parsedXMLInfo.get(i).iconName, "AppFolderIcon");
                    AppSettings.setThemeFolderName(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.height")) {
                    editor.putString("taskbar_height", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.background")) {
                    // getIdentifier returns 0 for a missing drawable, and that 0 is saved as the
                    // taskbar drawable id like any other value.
                    int drawable_id = resources.getIdentifier(parsedXMLInfo.get(i).iconName, "drawable", LauncherUtils.getPkgName(this));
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
                    AppSettings.setDesktopAppColor(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.time.color")) {
                    AppSettings.setTimeColor(this, parsedXMLInfo.get(i).iconName);
                }

            }

            // The "wallpaper2" drawable is preferred on API 18 and up, where setWallpaper loads it
            // for high density. Otherwise, or when it is missing, "funbg" is used if the theme has
            // it.
            int resID = resources.getIdentifier("wallpaper2", "drawable", LauncherUtils.getPkgName(this));
            if (resID > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setWallpaper(resID);
            } else {
                resID = resources.getIdentifier("funbg", "drawable", LauncherUtils.getPkgName(this));
                if (resID > 0) setWallpaper(resID);
            }
            // Both lists were cleared at the start, so they now hold exactly the rows just saved.
            themeInfo.addAll(themeInfoDao.getAll());
            themeAppIcons.addAll(themeAppIconsDAO.getAll());
            changeTaskBarIcons();
            changeNotiAndStartMenuIcon();
            editor.putInt("color_pos", -1);
            editor.apply();
        }
    }

    /**
     * Returns the index of the first row whose name equals name ("call", "message", "chrome",
     * "store" or "camera"), or -1. Callers use -1 to fall back to their defaults.
     */
    private int indexOfTaskBarItem(String name) {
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
     * With no fragment open, opens the file manager at "Home", behind a PIN dialog when the file
     * manager is locked. With a fragment already open, the button only toggles between it and the
     * desktop without recreating the fragment.
     */
    private void fileExplorerClick() {
        if (myFrag == null) {
            if (AppSettings.getLockFileManager(this)) {
                new PinDialog(this, null, sharedPreferences).showDialog();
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
     * For each hidden app, the first desktop item with the same label is deleted from the
     * database, and its entry in desktopItems becomes an empty "AppEmpty" item. Replacing instead
     * of removing keeps the other items at their indexes.
     */
    private void hideDesktopShortcuts() {
        for (int i = 0; i < hiddenApps.size(); i++) {
            for (int j = 0; j < desktopItems.size(); j++) {
                if (hiddenApps.get(i).name.equals(desktopItems.get(j).label)) {
                    FolderUtils.deleteItem(desktopItems.get(j));
                    desktopItems.set(j, new DesktopItem("", "AppEmpty", "transparent", ""));
                    break;
                }
            }
        }
    }

    /**
     * Scans launcher activities on a worker thread and publishes the result on the UI thread.
     * isAppInstall true means a package was added, which triggers the promoted-app check; false
     * and null only rescan.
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
                        // The scan fills its own list; apps is replaced by it on the UI thread.
                        final ArrayList<AppInfo> scanned = new ArrayList<>();
                        // apps is created here only on the very first scan, so the search filter
                        // has a list to read before the first result is published.
                        if (apps == null)
                            apps = new ArrayList<>();
                        allApps = new ArrayList<>();
                        Intent myIntent = new Intent(Intent.ACTION_MAIN, null);
                        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        availableActivities = pm.queryIntentActivities(myIntent, 0);
                        for (ResolveInfo ri : availableActivities) {
                            boolean isHidden = false;
                            AppInfo app = new AppInfo();
                            app.label = ri.loadLabel(pm).toString();
                            app.pkg = ri.activityInfo.packageName;
                            app.info = ri.activityInfo;
                            app.isSorted = false;
                            // Hidden apps are matched by label, not by package. When hidden apps
                            // are not shown they are left out of scanned; when they are shown they
                            // stay in with isHidden set. allApps gets every app either way.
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
                                scanned.add(app);
                            allApps.add(app);
                            // The first package whose name contains "mms" or "messaging" is kept
                            // as msg_pkg; once it is set, later matches are ignored, even on later
                            // scans.
                            if ((ri.activityInfo.packageName.contains("mms") || ri.activityInfo.packageName.contains("messaging")) &&
                                    sharedPreferences.getString("msg_pkg", "").isEmpty()) {
                                editor.putString("msg_pkg", ri.activityInfo.packageName);
                                editor.apply();
                            }
                            // The camera and phone entries are overwritten by each match, so the
                            // last matching activity in query order wins. phone_info stores the
                            // activity name so openCallApp can launch that exact activity.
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

                        // Sorting happens on the worker thread; the UI thread only swaps the
                        // lists.
                        final ArrayList<AppInfo> sortedAppList = LauncherUtils.sortAppsAlphabetically(scanned, false);

                        // Run on UI Thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // apps and appList are replaced on the UI thread, so the adapter
                                // never sees a half-built list. isThreadWorking is cleared only
                                // after publishing, so a new scan cannot overwrite results that
                                // are still being applied.
                                apps = scanned;
                                appList.clear();
                                appList.addAll(sortedAppList);
                                if (startMenuGridAdapter != null)
                                    startMenuGridAdapter.notifyDataSetChanged();
                                isThreadWorking = false;
                                // The argument is a Boolean wrapper, and the null passed by the
                                // settings and hide paths is treated like false.
                                if (isAppInstall != null && isAppInstall) {
                                    if (promotionAppPkg != null) {
                                        DesktopItem item = null;
                                        for (int i = 0; i < apps.size(); i++) {
                                            if (apps.get(i) != null) {
                                                if (promotionAppPkg.equals(apps.get(i).pkg)) {
                                                    item = new DesktopItem(apps.get(i).label,
                                                            "AppIcon", apps.get(i).pkg, apps.get(i).info.name, apps.get(i).isHidden);
                                                    break;
                                                }
                                            }

                                        }

                                        // When the promoted app is now installed, its desktop ad
                                        // item becomes a normal app item. The reward alarm is set
                                        // if a promotion config was loaded, ads are switched off
                                        // through isAdEnabled, and the package is recorded as
                                        // promotionAppPkg so parseAppsResponse does not add it
                                        // again.
                                        if (item != null) {
                                            final List<FolderUtils> items_list = FolderUtils.getAdItemByPkg(item.pkg);
                                            if (items_list.size() > 0) {
                                                DesktopAppLocker.updateDBItem(items_list.get(0), item);
                                                desktopView.refreshAppGrid();
                                            }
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


    /**
     * Creates the interstitial without loading it; requestNewInterstitial or displayInterstitial
     * loads it later. After each close the next ad is requested at once, the remove-ads offer
     * appears unless it was turned off, and the fullscreen flags are restored after 600 ms.
     */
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
                    new RemoveAdsDialog(MainActivity.this, "Remove Ads",
                            "Do you want to remove ads?", "no_ads", editor).showDialog();
                }
                // The delay lets the ad's window go away before the immersive flags are applied
                // again.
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
        // A loaded, non-empty bitmap is stored on desktopView and applied to the first "AppAdIcon"
        // slot, and then the view redraws. A failed load leaves the icon as it was.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap adsBitmap, Picasso.LoadedFrom from) {
                // A bitmap with zero width or height is ignored, so the ad slot keeps its previous
                // image.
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
        Picasso.with(this)
                .load("http://icons-host.example/api/AppIcons/images/append_app_name_here.png"
                        .replace("append_app_name_here", appName)).into(target);
    }

    /**
     * Builds the first-run desktop in a fixed order: the theme and recycle-bin system icons (each
     * unless the user removed it), three preset app shortcuts, and then the rows in the
     * desktop-app table. The table is read and then emptied, so each build uses up its rows.
     */
    private void makeDesktopAppsList() {

        desktopItems.clear();

        desktopDaoApps = desktopAppsDAO.getAll();

        // The rows are already in desktopDaoApps, so emptying the table loses nothing for this
        // build.
        desktopAppsDAO.deleteAll();

        /*Theme shortcut*/
        if (sharedPreferences.getBoolean("isThemesShortcutPresent", true)) {
            desktopItems.add(new DesktopItem(getString(R.string.theme1), "SystemIcon", "themes_desktop_icon", "computer.theme"));
            editor.putBoolean("isThemesShortcutPresent", true);
            editor.commit();
        }

        /*Recycle bin*/
        if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
            // checkIfEmpty also returns true when storage permission is missing, so the empty-bin
            // icon is shown in that case.
            if (checkIfEmpty()) {
                desktopItems.add(new DesktopItem(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin", "computer.recycle.bin"));
            } else {
                desktopItems.add(new DesktopItem(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin_filled", "computer.recycle.bin"));
            }

            editor.putBoolean("isRecycleBinShortcutPresent", true);
            editor.commit();
        }

        /*WhatsApp shortcut*/
        if (sharedPreferences.getBoolean("isWhatsAppShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("WhatsApp", "AppIcon", "whatsapps", "com.whatsapp", 0));
        }

        /*YouTube shortcut*/
        if (sharedPreferences.getBoolean("isYouTubeShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("YouTube", "AppIcon", "youtube_icon", "com.google.android.youtube", 0));
        }

        /*Google shortcut*/
        if (sharedPreferences.getBoolean("isGoogleShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("Google", "AppIcon", "google_icon", "com.google.android.googlequicksearchbox", 0));
        }

        // Non-app rows are folders. A pkg containing "/" is a filesystem path and becomes a
        // FileFolderIcon; any other pkg becomes an AppFolderIcon. folderIconIndex -1 keeps
        // "dir_icon", and any other value picks a name from the folder_imgs_name array.
        for (int i = 0; i < desktopDaoApps.size(); i++) {
            if (desktopDaoApps.get(i).isApp) {
                desktopItems.add(new DesktopItem(desktopDaoApps.get(i).name,
                        "AppIcon",
                        desktopDaoApps.get(i).pkg,
                        desktopDaoApps.get(i).infoName,
                        desktopDaoApps.get(i).isHidden,
                        desktopDaoApps.get(i).noti_count));
            } else {
                if (desktopDaoApps.get(i).folderIconIndex != -1) {
                    if (desktopDaoApps.get(i).pkg.contains("/")) {
                        desktopItems.add(new DesktopItem(desktopDaoApps.get(i).name,
                                "FileFolderIcon",
                                getResources().getStringArray(R.array.folder_imgs_name)[desktopDaoApps.get(i).folderIconIndex],
                                desktopDaoApps.get(i).pkg));
                    } else {
                        desktopItems.add(new DesktopItem(desktopDaoApps.get(i).name,
                                "AppFolderIcon",
                                getResources().getStringArray(R.array.folder_imgs_name)[desktopDaoApps.get(i).folderIconIndex],
                                desktopDaoApps.get(i).pkg));
                    }

                } else {
                    if (desktopDaoApps.get(i).pkg.contains("/")) {
                        desktopItems.add(new DesktopItem(desktopDaoApps.get(i).name, "FileFolderIcon", "dir_icon", desktopDaoApps.get(i).pkg));
                    } else {
                        desktopItems.add(new DesktopItem(desktopDaoApps.get(i).name, "AppFolderIcon", "dir_icon", desktopDaoApps.get(i).pkg));
                    }

                }
            }
        }
    }

    /**
     * Launches the app chosen for the call slot. Without a choice it uses the phone activity
     * remembered by loadApps, and without that it opens the system dial screen with an empty
     * number.
     */
    private void openCallApp() {
        int index = indexOfTaskBarItem("call");
        if (index != -1) {
            try {
                // An explicit component is used only when the stored package does not have exactly
                // two dot-separated parts and an activity name is stored. Example:
                // "com.example.dialer" with an activity name launches that activity, while a
                // two-part package uses its launch intent.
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
            // Both phone_pkg and phone_info must be set, because the component needs a package and
            // an activity.
            try {
                String call_pkg = sharedPreferences.getString("phone_pkg", "");
                String call_info = sharedPreferences.getString("phone_info", "");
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


    /**
     * Same launch rules as openCallApp for the camera slot. Without a choice it uses the camera
     * package found by loadApps, then LauncherUtils.openCamera.
     */
    private void openCameraApp() {
        final int index = indexOfTaskBarItem("camera");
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

                // The launch intent is looked up again from the preference; a null result makes
                // the copy constructor throw, which the catch turns into a message.
                if (!camera_pkg.isEmpty()) {
                    startActivity(new Intent(getPackageManager().getLaunchIntentForPackage(sharedPreferences.getString("camera_pkg", ""))));
                } else {
                    LauncherUtils.openCamera(this);
                }


            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Camera is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops the preview and clears the callback before release, then sets cam to null so
     * acquireCamera opens a fresh camera next time.
     */
    private void releaseCamera() {
        if (cam != null) {
            cam.stopPreview();
            cam.setPreviewCallback(null);
            cam.release();
            cam = null;
        }
    }


    /**
     * Same launch rules as openCallApp for the "chrome" slot. Without a choice it tries the
     * browser package and offers an install dialog when that fails.
     */
    private void openChromeApp() {
        int index = indexOfTaskBarItem("chrome");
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
                // Any failure to launch Chrome, including a null launch intent, shows InstallAppDialog for
                // the Chrome package instead of a toast.
                new InstallAppDialog(MainActivity.this, "com.android.chrome", R.drawable.chrome_icon, "", true).showDialog();

            }
        }

    }


    /**
     * Same launch rules as openCallApp for the message slot. Without a choice it uses the msg_pkg
     * found by the scan, or a default package when none was found.
     */
    private void openMessageApp() {
        int index = indexOfTaskBarItem("message");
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
                // A missing package yields a null launch intent; any exception here is handled by
                // openMSGApp instead.
                Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage(sharedPreferences.getString("msg_pkg", "com.google.android.apps.messaging"));
                startActivity(i);
            } catch (Exception e) {
                openMSGApp();
            }

        }

    }

    /**
     * On API 19 and up, sends an empty plain-text share, aimed at the default SMS app when one is
     * set, or otherwise at any app that accepts it. Older devices open an sms: view. Only
     * ActivityNotFoundException is caught.
     */
    private void openMSGApp() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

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


    /**
     * Same launch rules as openCallApp for the store slot. Without a choice it launches the store
     * package, showing a message when that fails.
     */
    private void openStoreApp() {
        int index = indexOfTaskBarItem("store");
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
     * Parses the promotion config and adds one desktop ad icon for its first app. It adds nothing
     * when ads are removed or disabled, when the app is installed or already the desktop ad, or
     * when a promotion package is still recorded. allApps must already be filled by loadApps. Any
     * exception, including an empty app list, is printed and nothing is added.
     */
    private void parseAppsResponse(String apps) {

        Gson gson = new Gson();
        try {
            // appIconObj is kept even when ads are off, since startAlarm reads its first entry
            // later.
            appIconObj = gson.fromJson(apps, AppIcon.class);
            boolean isAlreadyInstalled = false;


            if (isAdRemoved) {
                return;
            }

            if (!sharedPreferences.getBoolean("isAdEnabled", true)) {
                return;
            }
            // Only the first entry of the config is ever promoted.
            promotionAppPkg = appIconObj.AppIcons.get(0).pkg;

            for (int s = 0; s < allApps.size(); s++) {
                if (appIconObj.AppIcons.get(0).pkg.equals(allApps.get(s).pkg)) {
                    isAlreadyInstalled = true;
                    break;
                }
            }
            if (!isAlreadyInstalled) {
                List<FolderUtils> adsItem = FolderUtils.getAdsItem("Desktop");
                if (adsItem.size() > 0)
                    if (adsItem.get(0).pkg.equals(appIconObj.AppIcons.get(0).pkg)) {
                        isAlreadyInstalled = true;
                    }
            }

            // A recorded promotion for a different package is cleared, so the newly configured app
            // can be added below.
            if (!sharedPreferences.getString("promotionAppPkg", "").isEmpty()) {
                if (!appIconObj.AppIcons.get(0).pkg.equals(sharedPreferences.getString("promotionAppPkg", ""))) {
                    // Promotion App is updated

                    editor.putString("promotionAppPkg", "");
                    editor.apply();
                }
            }

            // A DesktopItem of type "AppAdIcon" goes to addShortcut's ad branch, which saves or
            // updates the single ad item and loads its image.
            if (!isAlreadyInstalled && sharedPreferences.getString("promotionAppPkg", "").isEmpty()) {
                addShortcut(new DesktopItem(appIconObj.AppIcons.get(0).name, "AppAdIcon", appIconObj.AppIcons.get(0).pkg, appIconObj.AppIcons.get(0).icon, appIconObj.AppIcons.get(0).time));

                desktopView.refreshAppGrid();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the ThemesActivity tab named by the stored screen key ("theme", "more_app" or
     * "lock_screen"). Only the "theme" tab is started for a result.
     */
    private void openDesiredNotificationActivity() {
        String whichScreenToOpen = AppSettings.getScreen(MainActivity.this);

        if (whichScreenToOpen == null || whichScreenToOpen.isEmpty()) {
            return;
        }

        switch (whichScreenToOpen) {
            case "theme":
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class).putExtra("tab_pos", 0),
                        AppConstants.THEME_ACTIVITY_CODE);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case "more_app":
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class).putExtra("tab_pos", 2),
                        24);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case "lock_screen":
                startActivity(new Intent(MainActivity.this, ThemesActivity.class).putExtra("tab_pos",
                        1));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

        }
        // The key is cleared whether or not it matched, so each request opens at most once.
        AppSettings.setScreen(MainActivity.this, "");
    }

    /**
     * Runs only when the refresh-grid setting is on. Positions are reset, both orientations are
     * marked as first-time, and every desktop row is deleted and saved again from copies. Only
     * icon types are kept, so widgets are dropped and widget 10006 is added again. The setting is
     * cleared last.
     */
    private void refreshGridSize() {

        if (!AppSettings.getRefreshGrid(MainActivity.this))
            return;


        DesktopAppLocker.setDefaultPositions("Desktop", "ASC");
        AppSettings.setPortFirstTime(MainActivity.this, true);
        AppSettings.setLandFirstTime(MainActivity.this, true);

        List<FolderUtils> itemsForRefresh = FolderUtils.getAll("Desktop", "ASC");
        // Rows are read before the delete, so itemsForRefresh still holds them afterwards.
        FolderUtils.deleteAllDesktopItems();

        desktopView.refreshAppGrid();

        desktopItems.clear();

        for (int i = 0; i < itemsForRefresh.size(); i++) {
            if (itemsForRefresh.get(i).type.equals("AppIcon") ||
                    itemsForRefresh.get(i).type.equals("AppFolderIcon") ||
                    itemsForRefresh.get(i).type.equals("FileFolderIcon") ||
                    itemsForRefresh.get(i).type.equals("AppAdIcon") ||
                    itemsForRefresh.get(i).type.equals("SystemIcon")) {

                // Fields are copied by hand. The row id and the x/y coordinates are not copied, so
                // the copies are saved without their old positions.
                DesktopItem item = new DesktopItem();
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

        // Saved from desktopItems, which now holds only the copied icon types.
        DesktopAppLocker.addItems(desktopItems, "Desktop");

        // container height in dp: desktop height minus a 75dp margin
        addWidgetViews((int) LauncherUtils.convertPixelsToDp(desktopView.getHeight() - LauncherUtils.convertDpToPixel(75.0F, this), this),
                10006, false);

        desktopView.refreshAppGrid();
        showHideDesktopWidgets();
        AppSettings.setRefreshGrid(MainActivity.this, false);

    }

    /**
     * Creates the location tracker if needed and checks the location 6000 ms later. A forced
     * refresh always syncs; otherwise the stored weather date decides.
     */
    private void refreshWeather(final boolean forceRefresh) {

        if (gps == null) {
            gps = new GpsTracker(MainActivity.this);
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
                        // LauncherUtils.calculateTimeDifference reports more than 30 since that date. Nothing
                        // syncs when no location is available.
                        if (sharedPreferences.getString("weather_date", "").equals("")) {
                            syncData(gps.getLatitude(), gps.getLongitude());
                        } else {
                            long diff = LauncherUtils.calculateTimeDifference(sharedPreferences.getString("weather_date", ""), true);
                            if (diff > 30) {
                                syncData(gps.getLatitude(), gps.getLongitude());
                            }
                        }
                    }

                }
            }
        }, 6000);
    }


    /**
     * Builds a fresh request each time. Load errors are printed and the ad simply stays unloaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        try {
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Looks up resIdName in the resources field, the theme package, and saves a row only for a
     * drawable that exists; position carries bg_id.
     */
    private void saveThemeInfoToDB(String resIdName, String pkgName, int position) {
        int resId = resources.getIdentifier(resIdName, "drawable", LauncherUtils.getPkgName(MainActivity.this));
        if (resId > 0) {
            themeInfoDao.save(resId, pkgName, position, resIdName);
        }
    }


    /**
     * Reloads the saved taskbar choices and redraws the taskbar from them.
     */
    private void replaceTaskBarApp() {

        if (taskBarDao == null)
            taskBarDao = new TaskBarDAO();

        // taskBar_list is replaced on every call. The open*App methods index into it through
        // indexOfTaskBarItem, so it must be loaded before they run.
        taskBar_list = taskBarDao.getAll();

        // With no saved choices the icons are left as they are; changeTaskBarIcons runs only when
        // at least one slot was customized.
        if (taskBar_list.size() > 0) {

            changeTaskBarIcons();

        }
    }

    /**
     * Steps brightness to the next of five levels: 0–3 becomes 66, 4–66 becomes 129, 67–129
     * becomes 192, 130–192 becomes 255, and 193–255 wraps to 3. Automatic mode is switched to
     * manual first. Writing these settings needs system-write permission, which onClick and
     * onActivityResult check before calling.
     */
    private void setBrightness() {

        // Example: 129 falls in the third band and becomes 192. The intermediate assignment only
        // sets the band's upper value before 63 is added.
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

        // Mode 1 is automatic; the switch to manual is written before the new level.
        if (getBrightMode() == 1)
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }


    /**
     * Reads the current state of data, hotspot, brightness, location, rotation and flashlight into
     * the quick-settings icons before the menu is shown.
     */
    private void setButtonStates() {
        updateDataAndHotSpot();
        displayBrightness();

        showLocationState();
        showRotationState();
        showFlashState();
    }

    /**
     * isMarginAdded is read but not changed here. When it is false the fragment container gets 15
     * dp top and right margins; when true the margins are removed.
     */
    public void addMarginToFragmentLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment_layout.getLayoutParams();
        if (!isMarginAdded) {

            params.setMargins(0, DesktopAppLocker.convertDpToPixel(this, 15), DesktopAppLocker.convertDpToPixel(this, 15), 0);
            fragment_layout.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0, 0);
            fragment_layout.setLayoutParams(params);
        }
    }


    /**
     * Resets only the file-manager button; the five app buttons are reset through
     * changeTaskBarIcons.
     */
    private void setDefaultTaskBarIcons() {
        folder_opened.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.file_manager, 0, 0);
        folder_opened.setPadding(0, 0, 0, 0);
    }

    /**
     * Fills the desktop clock-area weather views from weather. A null weather leaves them
     * unchanged, and a null temperature leaves the temperature text as it was.
     */
    private void setDesktopWeatherValues(WeatherInfo weather) {
        if (weather != null) {
            TextView tv_location_desktop = (TextView) findViewById(R.id.tv_location_desktop);
            tv_location_desktop.setText(weather.getLocation());
            LauncherUtils.setWeatherIcon(weather.getWeatherIcon(), (ImageView) findViewById(R.id.iv_weather_cond_desktop));
            TextView tv_weather_cond_desktop = (TextView) findViewById(R.id.tv_weather_cond_desktop);
            tv_weather_cond_desktop.setText(weather.getWeatherConditionString());
            if (weather.getTemperature() != null)
                LauncherUtils.setTemp(this, (TextView) findViewById(R.id.tv_temp_desktop), weather.getTemperature());
        }
    }

    /**
     * pkgNameOrAction must not be null: the switch below throws NullPointerException on a null
     * string. When no package is found, the item keeps its old icon and text.
     */
    private void setTaskBarIcon(String pkgNameOrAction, String infoName,
                                TextView item, String label) {

        // A theme counts as active when themeInfo has rows. The last row whose key equals the
        // slot's package ignoring case, or whose icon name equals it, is used.
        if (themeInfo != null && themeInfo.size() > 0) {
            PackageManager pm = getPackageManager();
            Resources resources = null;
            try {
                resources = pm.getResourcesForApplication(LauncherUtils.getPkgName(this));
                if (resources == null) return;
                int position = -1;
                boolean found = false;
                for (int i = 0; i < themeInfo.size(); i++) {
                    if (themeInfo.get(i).pkgName.equalsIgnoreCase(pkgNameOrAction) || themeInfo.get(i).iconName.equals(pkgNameOrAction)) {
                        position = i;
                        found = true;
                    }
                }
                // When the theme has no entry, the app's own icon is used. For the action keys
                // "phone", "sms" and "camera", getApplicationIcon throws NameNotFoundException,
                // which is caught below, and the button keeps its old icon.
                if (!found) {
                    item.setCompoundDrawablesWithIntrinsicBounds(null, LauncherUtils.drawableToBitmap(this, getPackageManager()
                            .getApplicationIcon(pkgNameOrAction), false), null, null);
                    item.setText(label);
                    return;
                }
                // If the theme drawable cannot be loaded, the package icon is tried in its place.
                try {
                    Drawable d = resources.getDrawable(themeInfo.get(position).drawableID);
                    d = LauncherUtils.drawableToBitmap(this, d, false);
                    item.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                    item.setText(label);
                } catch (Exception e) {
                    Drawable d = getPackageManager()
                            .getApplicationIcon(pkgNameOrAction);
                    d = LauncherUtils.drawableToBitmap(this, d, false);
                    item.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                    item.setText(label);

                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
        } else {
            // The built-in drawables match only the five default keys; any other key is a package
            // chosen by the user.
            switch (pkgNameOrAction) {
                case "phone":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.phone), null, null);
                    item.setText(label);
                    break;
                case "sms":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.messages), null, null);
                    item.setText(label);
                    break;
                case "camera":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.camera), null, null);
                    item.setText(label);
                    break;
                case "com.android.chrome":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.chrome), null, null);
                    item.setText(label);
                    break;
                case "com.android.vending":
                    item.setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this, R.drawable.play_store), null, null);
                    item.setText(label);
                    break;
                // For a package chosen by the user, the icon of the chosen activity is used when
                // its name is stored and resolves; otherwise the package icon is used. Either way
                // the icon is padded 5 dp on each side.
                default:
                    try {
                        int iconPadding = (int) LauncherUtils.convertDpToPixel(5, this);
                        if (infoName != null && !infoName.isEmpty()) {
                            ActivityInfo activityInfo = LauncherUtils.getActivityInfo(MainActivity.this, pkgNameOrAction,
                                    infoName);
                            if (activityInfo != null) {
                                item.setCompoundDrawablesWithIntrinsicBounds(null,
                                        LauncherUtils.drawableToBitmap(this, LauncherUtils.addBitmapPadding(this,
                                                activityInfo.loadIcon(getPackageManager()), iconPadding, iconPadding), false),
                                        null, null);
                                item.setText(label);
                            } else {
                                item.setCompoundDrawablesWithIntrinsicBounds(null,
                                        LauncherUtils.drawableToBitmap(this,
                                                LauncherUtils.addBitmapPadding(this, getPackageManager()
                                                .getApplicationIcon(pkgNameOrAction), iconPadding, iconPadding), false),
                                        null, null);
                                item.setText(label);
                            }
                        } else {
                            Drawable drawable = getPackageManager().getApplicationIcon(pkgNameOrAction);

                            item.setCompoundDrawablesWithIntrinsicBounds(null,
                                    LauncherUtils.drawableToBitmap(this,
                                            LauncherUtils.addBitmapPadding(this, drawable, iconPadding, iconPadding), false),
                                    null, null);
                            item.setText(label);
                        }

                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();
                    }

            }
        }
    }

    /**
     * Decodes a theme drawable from the resources field on a new thread and sets it as the system
     * wallpaper. wallpaper is a resource id inside the theme package, not in this app.
     */
    private void setWallpaper(final int wallpaper) {
        try {
            @SuppressWarnings("deprecation")
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        drawable = resources.getDrawableForDensity(wallpaper,
                                DisplayMetrics.DENSITY_HIGH);
                    } else {
                        drawable = resources.getDrawable(wallpaper);
                    }
                    // The previous bitmap is captured before bmp is replaced, so only the old
                    // wallpaper bitmap is recycled on the UI thread.
                    final Bitmap previous = bmp;
                    MainActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (previous != null) {
                                previous.recycle();
                            }

                        }
                    });
                    // A null bitmap from the conversion leaves the current wallpaper unchanged.
                    bmp = LauncherUtils.drawableToBmp(MainActivity.this,
                            drawable, -1);
                    if (bmp != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            LauncherUtils.setMobWallpaper(MainActivity.this, bmp);
                        } else {
                            LauncherUtils.setMobWallpaper(MainActivity.this, bmp);
                        }
                    }

                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * With navigation keys enabled the custom status-bar row is hidden, and it is shown otherwise.
     */
    private void showHideStatusInfo() {
        if (AppSettings.getNavKeysEnabled(this)) {
            findViewById(R.id.rl_statusbar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_statusbar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning on opens the camera on the surface from surfaceCreated, sets torch mode and starts
     * the preview. Any failure, including no camera or no surface yet, shows the off icon and
     * releases the camera. Turning off resets the mode and releases the camera, freeing it for
     * other apps.
     */
    private void turnFlashOnOff() {
        if (!isFlashOn) {
            boolean isTurnedOn = false;
            acquireCamera(mHolder);
            try {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(params);
                cam.startPreview();
                isTurnedOn = true;
                tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.flashlight_select, 0, 0);
            } catch (Exception e) {
                isTurnedOn = false;
                tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.flashlight, 0, 0);
                releaseCamera();
            }
            // The field changes only after the attempt, so a failed switch-on leaves the
            // flashlight marked off.
            isFlashOn = isTurnedOn;

        } else {
            // A null cam while marked on only resets the icon and the flag.
            if (cam != null) {
                try {
                    params = cam.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cam.setParameters(params);
                    cam.stopPreview();
                    tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.flashlight, 0, 0);
                    isFlashOn = false;
                    releaseCamera();

                } catch (Exception e) {
                    releaseCamera();
                    tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.flashlight, 0, 0);
                    isFlashOn = false;

                }

            } else {
                tv_flash.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.flashlight, 0, 0);
                isFlashOn = false;

            }
        }

    }


    /**
     * Mobile data shows as on only with a SIM present and data enabled. A missing TelephonyManager
     * counts as off.
     */
    private void updateDataAndHotSpot() {
        if (mTelephonyManager != null && mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && LauncherUtils.isDataOn(this)) {
            ((TextView) findViewById(R.id.tv_data)).setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.mobile_data_on, 0, 0);
        } else {
            ((TextView) findViewById(R.id.tv_data)).setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.mobile_data_off, 0, 0);
        }
        if (LauncherUtils.isHotspotOn(this)) {
            tv_hotspot.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.hotspot_on, 0, 0);
        } else {
            tv_hotspot.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.hotspot_off, 0, 0);
        }
    }

    /**
     * Raises the badge of the first desktop item whose package matches the notification, and only
     * while its count is 0, so repeated notifications keep it at 1. The badge color is the light
     * vibrant color of the item's icon, or red when Palette finds none.
     */
    private void updateDesktopAppIcons(boolean isPositive, final NotificationItem noti) {
        // reload the desktop apps unless the previous notification came less than 8 seconds ago
        if (tempNoti == null) {
            desktopApps.clear();
            desktopApps.addAll(DesktopAppLocker.getData("Desktop", "ASC"));
        } else if (TimeUnit.MILLISECONDS.toSeconds(noti.postTime
                - tempNoti.postTime) > 8) {
            desktopApps.clear();
            desktopApps.addAll(DesktopAppLocker.getData("Desktop", "ASC"));
        }
        // isPositive false skips the badge and also leaves tempNoti unchanged.
        if (isPositive) {
            for (int i = 0; i < desktopApps.size(); i++) {
                if (desktopApps.get(i).pkg != null
                        && desktopApps.get(i).pkg.equals(noti.pack)
                        && desktopApps.get(i).noti_count == 0) {
                    final List<FolderUtils> viewItem = FolderUtils
                            .getItemByPkg(desktopApps.get(i).label,
                                    desktopApps.get(i).pkg, "Desktop");
                    if (viewItem.size() > 0) {
                        // The count is changed on the database row, not on the cached item, so the
                        // cache keeps noti_count 0 until it is reloaded.
                        ++viewItem.get(0).noti_count;
                        viewItem.get(0).save();
                        // Unthemed items take their color from the app icon. Themed items take it
                        // from the theme drawable, and fall back to the app icon when the theme
                        // lookup throws or the theme fields are missing.
                        if (!desktopApps.get(i).useTheme) {
                            Palette.from(LauncherUtils.getAppsBitmap(this, desktopApps.get(i))).generate(new Palette.PaletteAsyncListener() {

                                @Override
                                public void onGenerated(Palette palette) {
                                    viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                            Color.RED);
                                    viewItem.get(0).save();
                                    desktopView.refreshAppGrid();

                                }
                            });
                        } else {
                            if (desktopApps.get(i).themeResIdName != null && desktopApps
                                    .get(i).themePackage != null && !desktopApps.get(i).themePackage.equals("")) {
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    Resources themeResource = packageManager
                                            .getResourcesForApplication(LauncherUtils.getPkgName(this));

                                    int id = themeResource.getIdentifier(
                                            desktopApps.get(i).themeResIdName, "drawable",
                                            LauncherUtils.getPkgName(this));
                                    Drawable backDrawable = DesktopAppLocker
                                            .getDrawableFromPkg(this,
                                                    desktopApps.get(i).themePackage,
                                                    id);
                                    Palette.from(DesktopAppLocker.drawableToBitmap(this, backDrawable, true)).generate(
                                            new Palette.PaletteAsyncListener() {

                                                @Override
                                                public void onGenerated(Palette palette) {
                                                    viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                                            Color.RED);
                                                    viewItem.get(0).save();
                                                    desktopView.refreshAppGrid();

                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Palette.from(LauncherUtils.getAppsBitmap(this, desktopApps.get(i))).generate(new Palette.PaletteAsyncListener() {

                                        @Override
                                        public void onGenerated(Palette palette) {
                                            viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                                    Color.RED);
                                            viewItem.get(0).save();
                                            desktopView.refreshAppGrid();

                                        }
                                    });
                                }
                            } else {
                                Palette.from(LauncherUtils.getAppsBitmap(this, desktopApps.get(i))).generate(new Palette.PaletteAsyncListener() {

                                    @Override
                                    public void onGenerated(Palette palette) {
                                        viewItem.get(0).notiColor = palette.getLightVibrantColor(
                                                Color.RED);
                                        viewItem.get(0).save();
                                        desktopView.refreshAppGrid();

                                    }
                                });
                            }

                        }

                    }
                    break;
                }
            }
            // Stored only after a positive call, so both the repeat test in onNotice and the cache
            // reload here measure from the last counted notification.
            tempNoti = noti;
        }
    }

    /**
     * Ad items go to addUpdateAdItem and load their image. Other items are added only when no
     * desktop item has the same label, and the saved item fills the first "AppEmpty" slot in
     * desktopView.mViews. Returns true only for a normal shortcut that was saved.
     */
    public boolean addShortcut(DesktopItem shortcutModel) {
        if (!shortcutModel.type.equals("AppAdIcon")) {
            if (FolderUtils.getItemByLabel(shortcutModel.label, "Desktop").size() <= 0) {
                boolean showMsg = true;
                switch (shortcutModel.label) {
                    case "Trash":
                        // Re-adding Trash or Theme restores its presence flag, so
                        // makeDesktopAppsList would include it again, and suppresses the toast,
                        // which makes the method return false.
                        editor.putBoolean("isRecycleBinShortcutPresent", true);
                        editor.commit();
                        showMsg = false;
                        break;
                    case "Theme":
                        editor.putBoolean("isThemesShortcutPresent", true);
                        editor.commit();
                        showMsg = false;
                        break;
                    default:
                        break;
                }

                ArrayList<DesktopItem> models = new ArrayList<DesktopItem>();
                models.add(shortcutModel);
                // addItems returning false is reported to the user as the shortcut limit being
                // reached.
                boolean isSaved = DesktopAppLocker.addItems(models, "Desktop");
                if (isSaved) {
                    // Only the first empty slot is filled. If none is free, the item is saved but
                    // not drawn until the next refreshAppGrid.
                    for (int j = 0; j < desktopView.mViews.size(); j++) {
                        if (desktopView.mViews.get(j).type.equals("AppEmpty")) {
                            desktopView.mViews.get(j).label = shortcutModel.label;
                            desktopView.mViews.get(j).type = shortcutModel.type;
                            desktopView.mViews.get(j).pkg = shortcutModel.pkg;
                            desktopView.mViews.get(j).infoName = shortcutModel.infoName;
                            desktopView.mViews.get(j).isHidden = shortcutModel.isHidden;
                            desktopView.mViews.get(j).noti_count = shortcutModel.noti_count;
                            desktopView.mViews.get(j).useTheme = shortcutModel.useTheme;
                            desktopView.mViews.get(j).useMask = shortcutModel.useMask;
                            desktopView.mViews.get(j).themePackage = shortcutModel.themePackage;
                            desktopView.mViews.get(j).themeResIdName = shortcutModel.themeResIdName;
                            desktopView.mViews.get(j).resIdName = shortcutModel.resIdName;
                            desktopView.mViews.get(j).icon = desktopView.setBitmapAndText(desktopView.mViews.get(j)).icon;
                            break;
                        }
                    }
                    desktopView.invalidate();
                    if (showMsg) {
                        Toast.makeText(this, R.string.shortcut_created,
                                Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    Toast.makeText(this, R.string.shortcut_limit_reached,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {
                Toast.makeText(this, R.string.Shortcut_already_present,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // The ad item is saved or updated in place, so at most one ad stays on the desktop.
            DesktopAppLocker.addUpdateAdItem(shortcutModel, "Desktop");
            loadAdImage(shortcutModel.url);
            return false;
        }

    }

    /**
     * Saves a widget row with positions for both orientations; y is in dp. Because the other
     * orientation swaps width and height, the other orientation's x uses screen_height. Example: a
     * portrait width of 1080 px with 130 dp equal to 390 px (density 3) gives xP = 690.
     */
    public void addWidgetViews(int y, int widgetId, boolean isSystemAppWidget) {
        ArrayList<DesktopItem> models = new ArrayList<DesktopItem>();
        //initiate the display metrics
        DisplayMetrics dm = new DisplayMetrics();
        //set the display metrics variable for the current device using getMetric method
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screen_height = dm.heightPixels;
        int screen_width = dm.widthPixels;
        DesktopItem widgetModel = new DesktopItem();

        int orient = getResources().getConfiguration().orientation;
        // App widgets: widget 10006 sits 20 dp from the left and gets coordinates only for the
        // current orientation. Other widgets sit 130 dp from the right edge in both orientations.
        if (!isSystemAppWidget) {

            if (orient == Configuration.ORIENTATION_PORTRAIT) {
                if (widgetId == 10006) {
                    widgetModel.xP = DesktopAppLocker.convertDpToPixel(this, 20);
                } else {


                    widgetModel.xP = screen_width - DesktopAppLocker.convertDpToPixel(this,
                            130);
                }
                widgetModel.yP = DesktopAppLocker.convertDpToPixel(this, y);
                if (widgetId != 10006) {
                    widgetModel.xL = screen_height - DesktopAppLocker.convertDpToPixel(this,
                            130);
                    widgetModel.yL = DesktopAppLocker.convertDpToPixel(this, y);

                }

            } else {

                if (widgetId == 10006) {
                    widgetModel.xL = DesktopAppLocker.convertDpToPixel(this, 20);
                } else {
                    widgetModel.xL = screen_width - DesktopAppLocker.convertDpToPixel(this,
                            130);
                }
                widgetModel.yL = DesktopAppLocker.convertDpToPixel(this, y);
                if (widgetId != 10006) {
                    widgetModel.xP = screen_height - DesktopAppLocker.convertDpToPixel(this,
                            130);
                    widgetModel.yP = DesktopAppLocker.convertDpToPixel(this, y);
                }


            }
            widgetModel.type = "AppWidget";
            widgetModel.parentFolder = "Widgets";
            widgetModel.isSystemWidget = false;
            widgetModel.widgetId = widgetId;
        } else {
            // System widgets sit 250 dp from the right edge and always get coordinates for both
            // orientations.
            if (orient == Configuration.ORIENTATION_PORTRAIT) {
                widgetModel.xP = screen_width - DesktopAppLocker.convertDpToPixel(this,
                        250);
                widgetModel.yP = DesktopAppLocker.convertDpToPixel(this, y);
                widgetModel.xL = screen_height - DesktopAppLocker.convertDpToPixel(this,
                        250);
                widgetModel.yL = DesktopAppLocker.convertDpToPixel(this, y);


            } else {
                widgetModel.xP = screen_height - DesktopAppLocker.convertDpToPixel(this,
                        250);
                widgetModel.yP = DesktopAppLocker.convertDpToPixel(this, y);
                widgetModel.xL = screen_width - DesktopAppLocker.convertDpToPixel(this,
                        250);
                widgetModel.yL = DesktopAppLocker.convertDpToPixel(this, y);
            }
            widgetModel.type = "AppWidget";
            widgetModel.parentFolder = "Widgets";
            widgetModel.isSystemWidget = true;
            widgetModel.widgetId = widgetId;
        }

        models.add(widgetModel);
        DesktopAppLocker.saveWidgets(models);
    }


    /**
     * Shows a themed one-button dialog with message. Nothing is shown when the activity is
     * finishing, and a failure to show is only printed.
     */
    @SuppressLint("RestrictedApi")
    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("InAppPurchase", "Showing alert dialog: " + message);

        if (!isFinishing()) {
            try {
                bld.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Registers both receivers. It is called from onResume, so it runs on every return to the
     * launcher. A SecurityException skips the second registration.
     */
    public void appInstallReceiver() {
        IntentFilter systemStateFilter = new IntentFilter();
        systemStateFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        systemStateFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        systemStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        systemStateFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        systemStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");

        try {
            registerReceiver(systemStateReceiver, systemStateFilter);
            registerReceiver(appInstallUninstallBr, filter);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    //    load apps for desktop view grid
    void arrangeDesktopItemsList() {
        // On the first app load, builds and saves the default desktop, sets the default wallpaper
        // and widget 10006, shows the tip dialog and clears the first-load flag. Later loads go
        // straight to the ad image and the redraw. A theme is applied again when
        // onNewIntentCallTime is recent.
        desktopItems.clear();
        if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
            try {
                ///    insert apps of desktop
                makeDesktopAppsList();
                //        save desktop items
                DesktopAppLocker.addItems(desktopItems, "Desktop");
                //        add folder items
                DesktopAppLocker.addItemsToFolder(folderItems);
                //        set default wallpaper
                LauncherUtils.setMobWallpaper(MainActivity.this, BitmapFactory.decodeResource(this.getResources(), R.drawable.background_wallpaper));
                //        add desktop widget
                addWidgetViews((int) LauncherUtils.convertPixelsToDp(desktopView.getHeight() - LauncherUtils.convertDpToPixel(75, MainActivity.this), MainActivity.this), 10006, false);
                final FirstRunTipDialog tipDialog = new FirstRunTipDialog(MainActivity.this, false);
                tipDialog.showDialog();
                // The first-load flag is cleared only after every earlier step succeeded. An
                // exception leaves it set, so the whole first-run build runs again on the next
                // start.
                editor.putBoolean("isAppLoadingFirstTime", false);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final List<FolderUtils> adsItems = FolderUtils.getAdsItem("Desktop");
        if (adsItems.size() > 0) {
            loadAdImage(adsItems.get(0).url);
        }
        desktopView.refreshAppGrid();
        String lastTime = sharedPreferences.getString("onNewIntentCallTime", "");
        if (!lastTime.isEmpty()) {
            long timeDiff = LauncherUtils.calculateTimeDifference(lastTime, false);
            if (timeDiff < 10) {
                applyTheme();
            }
        }
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5000 ms the orientation is handed back to the user's rotation setting.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }, 5000);
    }


    /**
     * A full battery counts as charging and shows the charging icon; otherwise LauncherUtils draws
     * the level icon.
     */
    public void batteryInfo(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        if (isCharging)
            iv_batteryInfo.setImageResource(R.drawable.charging_00);
        else
            LauncherUtils.showBatteryLevel(intent, iv_batteryInfo, false);
    }


    /**
     * Long-press menu for a taskbar slot. "Open" launches the slot's app through its open*App
     * method. "Change" starts AppsListActivity with the slot name, and onActivityResult case
     * APPS_LIST_ACTIVITY saves the choice. The other rows of the shared popup layout are hidden.
     */
    public void changeAppPopup(View view, final String name, final boolean isTaskBar) {
        final LayoutInflater inflaterObj = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflaterObj.inflate(R.layout.grid_long_click_popup, null, false);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,
                getResources().getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
                startActivityForResult(new Intent(MainActivity.this, AppsListActivity.class).putExtra("name", name).putExtra("isTaskBar", isTaskBar), AppConstants.APPS_LIST_ACTIVITY);
                pw.dismiss();
            }
        });

        // Shown 80 dp above the bottom edge, over the taskbar. Once dismissed, the fullscreen
        // flags are applied again after 600 ms.
        pw.showAtLocation(view, Gravity.BOTTOM, 0, (int) LauncherUtils.convertDpToPixel(80, MainActivity.this));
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


    /**
     * Shows a 3-column grid of folder images. A pick saves the icon name at that index of
     * folder_imgs_name together with the index itself, but only when ads have been removed;
     * otherwise the remove-ads offer is shown. The dialog closes either way.
     */
    @SuppressLint("RestrictedApi")
    public void changeFolderIconDialog(final DesktopItem viewItem) {
        final AlertDialog alertDialog1 = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AlertDialogCustom)).create();
        GridView gridview = new GridView(MainActivity.this);
        gridview.setAdapter(new FolderIconAdapter(this));
        gridview.setNumColumns(3);
        gridview.setVerticalSpacing((int) LauncherUtils.convertDpToPixel(10, MainActivity.this));
        gridview.setPadding((int) LauncherUtils.convertDpToPixel(10, MainActivity.this), (int) LauncherUtils.convertDpToPixel(10, MainActivity.this), (int) LauncherUtils.convertDpToPixel(10, MainActivity.this), (int) LauncherUtils.convertDpToPixel(10, MainActivity.this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                /////////// folder icon change
                if (MainActivity.isAdRemoved) {
                    List<FolderUtils> allItems_from_db = FolderUtils.getFolderByLabel(viewItem.label, viewItem.type);
                    if (allItems_from_db.size() > 0) {
                        DesktopAppLocker.updateDBItem(allItems_from_db.get(0), new DesktopItem(viewItem.label, viewItem.type, getResources().getStringArray(R.array.folder_imgs_name)[position], viewItem.pkg, viewItem.isHidden, 0, position));
                    }
                    desktopView.refreshAppGrid();
                } else {
                    final RemoveAdsDialog unlockDialog = new RemoveAdsDialog(MainActivity.this, "Unlock Feature", "Do you want to enable this feature?", "no_ads", editor);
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


    /**
     * Switches the saved recycle-bin item between the filled and empty icons. Without storage
     * permission checkIfEmpty returns true, so the bin shows as empty.
     */
    public void changeRecycleBinIcon() {
        List<FolderUtils> allItems_from_db = FolderUtils.getItemByLabel(getString(R.string.recycle_bin), "Desktop");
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


    /**
     * Counts interactions. At 4, if not yet rated and no grid refresh is pending, the rating
     * dialog shows once and the count restarts. With ads on, each call below 6 adds one; at 6 the
     * count resets and an interstitial shows or is created. Example: from 0, already rated, the
     * seventh call shows the ad.
     */
    public void checkAndShowAd() {
        if (count >= 4 && !sharedPreferences.getBoolean("isRated", false) && !AppSettings.getRefreshGrid(MainActivity.this)) {
            final RatingDialog rateDialog = new RatingDialog(MainActivity.this);
            rateDialog.showDialog();
            editor.putBoolean("isRated", true);
            editor.apply();
            count = 0;
        }

        ///////////////////////////////  ad
        if (!MainActivity.isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true)) {
            if (count >= 6) {
                count = 0;
                editor.putInt("adCount", count);
                editor.apply();
                if (mInterstitialAd != null) {
                    displayInterstitial();
                } else {
                    initializeInterstitial();
                }
                // The promotion config and the weather are only checked again on the ad-showing
                // call, so they share the same pace.
                fetchResponse("AppIconsLite");
                refreshWeather(false);
            } else {
                count++;
                editor.putInt("adCount", count);
                editor.apply();
            }
        }
    }


    /**
     * Returns true without storage permission. With permission, it returns true only for a listing
     * with zero entries, so a listing that fails (null) counts as not empty.
     */
    public boolean checkIfEmpty() {
        File[] files = LauncherUtils.getRecycleBin().listFiles();
        if (!LauncherUtils.hasPermissions(MainActivity.this, MainActivity.STORAGE_PERMISSION))
            return true;
        else
            return files != null && files.length == 0;
    }

    //        log an in-app purchase error and show it to the user
    void complain(String message) {
        Log.e("InAppPurchase", "**** InAppPurchase Error: " + message);
        alert("Error: " + message);
    }


    /**
     * Deletes the contents of path depth first, so each directory is empty before it is deleted. A
     * directory that cannot be listed is left untouched.
     */
    public void deleteDirectoryAndFile(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectoryAndFile(file);
                } else {
                    file.delete();
                    LauncherUtils.scanFiles(MainActivity.this, file);
                }
            }
            // The folder named "Recycle Bin" is emptied but kept, while its subfolders are
            // removed. LauncherUtils.scanFiles is called for every removed path.
            if (!path.getName().equals("Recycle Bin")) {
                path.delete();
                LauncherUtils.scanFiles(MainActivity.this, path);
            }
        }
    }


    /**
     * An ad that is not loaded yet is requested instead, so a later call can show it.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }


    /**
     * Replaces the fragment container with a new MyFragment for name and path and puts it on the
     * back stack. commitAllowingStateLoss lets this run from permission and dialog callbacks after
     * the state has been saved without throwing.
     */
    public void fragmentTransaction(String name, String path) {
        LinearLayout linearLayout = findViewById(R.id.fragment_layout);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        myFrag = new MyFragment();
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        arguments.putString("path", path);
        myFrag.setArguments(arguments);
        fragmentTransaction.replace(linearLayout.getId(), myFrag, "fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * 0 means manual and 1 automatic. A read failure is logged and reported as manual.
     */
    protected int getBrightMode() {
        int brightMode = 0;
        try {
            brightMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.d("tag", e.toString());
        }
        return brightMode;
    }


    /**
     * isFlash picks the follow-up: code 29 turns on the flashlight, and code 28 captures a photo,
     * which also needs storage (code 39). With the camera already granted, the flashlight toggles
     * at once, while a capture still asks for storage first when it is missing.
     */
    public void getCameraPermission(boolean isFlash) {
        if (!LauncherUtils.hasPermissions(MainActivity.this, CAMERA_PERMISSION))
            if (isFlash)
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 29, CAMERA_PERMISSION);
            else
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 28, CAMERA_PERMISSION);
        else {
            if (isFlash)
                turnFlashOnOff();
            else if (!LauncherUtils.hasPermissions(MainActivity.this, STORAGE_PERMISSION)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 39, STORAGE_PERMISSION);
            } else
                captureImage();

        }
    }


    /**
     * With location off the settings prompt is shown and nothing else happens. Otherwise a fix is
     * requested, and then either location permission is asked for (code 30) or, for the widget,
     * the weather update starts.
     */
    public void getLocationPermission(boolean isWeatherWidget) {
        if (gps == null)
            gps = new GpsTracker(this);

        if (!gps.isLocationEnabled()) {
            gps.showSettingsAlert();
        } else {
            if (!gps.canGetLocation())
                gps.getLocation();
            if (!LauncherUtils.hasPermissions(MainActivity.this, LOCATION_PERMISSION)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), 30, LOCATION_PERMISSION);
            } else if (isWeatherWidget) {
                updateWeatherWidget();
            }
        }
    }


    /**
     * Reloads themeInfo from the database, replacing the list object, and returns the last index
     * whose key contains pkgName, or 0 when none does. Callers treat only a positive index as a
     * themed icon.
     */
    public int getThemeIconIndex(String pkgName) {
        themeInfo.clear();
        /////////////////        load data from database
        themeInfo = themeInfoDao.getAll();
        int pos = 0;
        for (int i = 0; i < themeInfo.size(); i++) {
            if (themeInfo.get(i).pkgName.contains(pkgName))
                pos = i;
        }
        return pos;
    }


    /**
     * Panel height 0 hides the taskbar panel while the file-manager fragment is shown; showDesktop
     * sets it back to 75 dp.
     */
    public void hideDesktop() {
        sliding_layout.setPanelHeight(0);
        grid_layout.setVisibility(View.GONE);
        fragment_layout.setVisibility(View.VISIBLE);
    }


    /**
     * Reuses the long-press popup layout with only one row left, relabelled "Hide Widgets".
     * Confirming opens a dialog bound to the settings toggle. After a hide, the toggle is synced
     * 600 ms later and the grid is refreshed so the widgets drop off.
     */
    public void hideDesktopWidgets(View view) {
        final LayoutInflater inflaterObj = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflaterObj.inflate(R.layout.grid_long_click_popup, null, false);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));

        RelativeLayout rl_open = layout.findViewById(R.id.rl_open);
        RelativeLayout rl_deleteShortcut = layout.findViewById(R.id.rl_deleteShortcut);
        RelativeLayout rl_hideShowApp = layout.findViewById(R.id.rl_uninstall);
        RelativeLayout rl_properties = layout.findViewById(R.id.rl_properties);
        RelativeLayout rl_changeApp = layout.findViewById(R.id.rl_changeApp);
        RelativeLayout rl_removeAllRecentApps = layout.findViewById(R.id.rl_removeAllRecentApps);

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
                ConfirmDialog removeWidgetDialog = new ConfirmDialog(MainActivity.this, getString(R.string.do_you_want_to_hide_desktop_widgets), getString(R.string.confirmation), (ToggleButton) findViewById(R.id.cb_hide_desktop_widget), true, false);
                removeWidgetDialog.showDialog();
                removeWidgetDialog.setOnViewClickListener(new OnHideWidgetListener() {
                    @Override
                    public void onHideWidget() {
                        ll_launcher_settings.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppSettings.getHideWidgetsEnabled(MainActivity.this)) {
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
        // Shown 120 dp below the top edge, near the desktop widgets.
        pw.showAtLocation(view, Gravity.TOP, 0, (int) LauncherUtils.convertDpToPixel(120, MainActivity.this));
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


    /**
     * Slides the settings menu out and restores the 75 dp panel. After 300 ms it hides the menu
     * and applies settings that may have changed: flags, a grid refresh 600 ms later, an app
     * reload when requested, the status bar, the weather and the ad counter.
     */
    public void hideLauncherSettingsMenu() {
        Animation slideOutRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        ll_launcher_settings.startAnimation(slideOutRight);
        sliding_layout.setPanelHeight(DesktopAppLocker.convertDpToPixel(MainActivity.this, 75));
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
                // The reload flag is set, for example, when the hidden-apps toggle is turned off,
                // so the next scan uses the new visibility setting.
                if (AppSettings.getReloadApps(MainActivity.this)) {
                    isShowHiddenApp = AppSettings.getShowHiddenApps(MainActivity.this);
                    loadApps(null);
                    AppSettings.setReloadApps(MainActivity.this, false);
                }
                showHideStatusInfo();

                WeatherInfo weatherData = LauncherUtils.retrieveWeatherInfo(MainActivity.this);
                if (weatherData != null && weatherWidget != null) {
                    weatherWidget.updateWeather(weatherData, MainActivity.this);
                }
                setDesktopWeatherValues(weatherData);

                checkAndShowAd();
            }
        }, 300);
    }


    /**
     * Reads the airplane-mode setting and sets the matching icon. A missing value counts as off.
     */
    public void showAirplaneModeState() {
        boolean isEnabled = Settings.System.getInt(this.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        if (isEnabled) {
            tv_airplane.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.airplane_select, 0, 0);
        } else {
            tv_airplane.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.airplane, 0, 0);
        }
    }


    /**
     * Changes system settings, so callers first check write permission or reach this from
     * onActivityResult code 31 after the permission screen.
     */
    public void toggleAutoRotate() {
        if (Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            isRotationOn = true;
        } else {
            isRotationOn = false;
        }
        // This toggles the setting: auto-rotate is switched on when it was read
        // as off and off when it was on, so the icon shows the new state rather than the state
        // just read.
        if (!isRotationOn)
        {
            LauncherUtils.setAutoOrientationEnabled(this,true);
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation_select, 0, 0);
        }
        else
        {
            LauncherUtils.setAutoOrientationEnabled(this, false);
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation, 0, 0);
        }

    }

    /**
     * Shows the stored flag only; it does not touch the camera.
     */
    public void showFlashState() {
        if (isFlashOn) {
            tv_flash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flashlight_select, 0, 0);
        } else
            tv_flash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flashlight, 0, 0);
    }


    /**
     * Location shows as on when either the GPS or the network provider is enabled.
     */
    public void showLocationState() {
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if(lm != null){
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        if(gps_enabled || network_enabled){
            tv_location.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.location_select,0,0);
        }else {
            tv_location.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.location,0,0);
        }
    }

    /**
     * Unlike toggleAutoRotate, this only shows the current state and changes nothing.
     */
    public void showRotationState() {
        if (LauncherUtils.isRotationOn(this)) {
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation_select, 0, 0);
        } else
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation, 0, 0);
    }


    /**
     * Launches the tapped start-menu app. For the listed labels the exact stored activity is
     * started, because getLaunchIntentForPackage names only one main activity per package.
     * Clearing the search text afterwards also restores the full list through the TextWatcher.
     */
    public void listClickListener(int position) {
        try {

            AppInfo app = appList.get(position);
            if (app.label.equals("Contacts") || app.label.equals("Dialler") || app.label.equals("Phone") || app.label.equals("Voice search")||
                    app.label.equals("Google")) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(app.pkg, app.info.name));
                startActivity(i);
            } else {
                Intent i = getPackageManager().getLaunchIntentForPackage(app.pkg);
                startActivity(new Intent(i));

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        searchBar.setText("");

    }


    /**
     * Long-press menu for a start-menu app: uninstall, desktop shortcut, hide or unhide,
     * properties, and pinning to a taskbar slot. Fullscreen flags are applied again 600 ms after
     * the menu closes.
     */
    public void listLongClickShowPopup(View view, final AppInfo appDetail,final int position) {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        final View popUpView = layoutInflater.inflate(R.layout.list_long_click_popup, null, false);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                210, getResources().getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(popUpView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));
        final TextView tv_hideApp = (TextView)popUpView.findViewById(R.id.tv_hideApp);
        if (appDetail.isHidden)
            tv_hideApp.setText(getString(R.string.unhide_app));

        popUpView.findViewById(R.id.rl_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // appToBeDeletedPkg comes from the last appList entry with the same label.
                // onActivityResult removes that package's desktop items once the uninstall
                // succeeds.
                for (int i = 0; i < appList.size(); i++) {

                    if (appList.get(i) !=null && appList.get(i).label !=null && appList.get(i).label.equals(appDetail.label)) {
                        appToBeDeletedPkg = appList.get(i).pkg;
                    }
                }
                uninstallApp(appDetail.pkg);
                searchBar.clearFocus();
                pw.dismiss();
            }
        });

        popUpView.findViewById(R.id.rl_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shortcut carries the themed icon name only for a positive theme index;
                // otherwise it is marked for theming without a name, or built plainly when no
                // theme is applied.
                if (pkgeName != null) {
                    int index = getThemeIconIndex(appDetail.pkg);
                    if(index > 0){
                         DesktopItem shortcut = new DesktopItem(appDetail.label, "AppIcon", appDetail.pkg, appDetail.info.name, appDetail.isHidden, 0, true, false, pkgeName, themeInfo.get(index).iconName);
                         addShortcut(shortcut);
                     }else {
                        DesktopItem shortcut = new DesktopItem(appDetail.label, "AppIcon", appDetail.pkg, appDetail.info.name, appDetail.isHidden, 0, true, true, pkgeName, null);
                        addShortcut(shortcut);
                 }
                } else {
                    DesktopItem shortcut = new DesktopItem(appDetail.label, "AppIcon", appDetail.pkg, appDetail.info.name, appDetail.isHidden, 0);
                    addShortcut(shortcut);
                }
                pw.dismiss();
            }
        });

        popUpView.findViewById(R.id.rl_hide_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_hideApp.getText().toString().equals(getString(R.string.hide_app))) {

                    // Hiding needs a PIN. Without one the PIN setup screen opens and nothing is
                    // hidden. position indexes appList as it was when the popup opened.
                    if (!sharedPreferences.getString("hideAppPin", "").isEmpty()) {

                        appList.remove(position);
                        hiddenAppDAO.save(appDetail.label,appDetail.pkg);
                        hiddenApps = hiddenAppDAO.getAll();
                        loadApps(null);
                        hideDesktopShortcuts();
                        desktopView.refreshAppGrid();

                    } else {
                        startActivity(new Intent(MainActivity.this, HideAppSetPin.class));
                        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                    }
                }
                else
                if (tv_hideApp.getText().toString().equals(getString(R.string.unhide_app))) {
                    // Unhiding deletes by package, and the rescan puts the app back; desktop
                    // shortcuts removed while it was hidden are not restored.
                    hiddenAppDAO.deleteItem(appDetail.pkg);
                    hiddenApps = hiddenAppDAO.getAll();
                    loadApps(null);
                }
                pw.dismiss();
            }
        });
        popUpView.findViewById(R.id.rl_pin_taskbar_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pinning only reveals the row of slot buttons; the choice happens in the
                // listeners below.
                popUpView.findViewById(R.id.ll_iv_icons).setVisibility(View.VISIBLE);
            }
        });

        popUpView.findViewById(R.id.rl_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + appDetail.pkg));
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(MainActivity.this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                    }
                }
                pw.dismiss();
            }
        });

        // The three slot buttons pin the app to the call, message and "chrome" slots, replacing
        // any earlier choice for that slot.
        popUpView.findViewById(R.id.rl_first_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskBarDao.deleteItem("call");
                taskBarDao.save("call",appDetail.pkg,appDetail.info.name,appDetail.label);
                replaceTaskBarApp();
                      pw.dismiss();
            }
        });
        popUpView.findViewById(R.id.rl_second_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskBarDao.deleteItem("message");
                taskBarDao.save("message",appDetail.pkg,appDetail.info.name,appDetail.label);
                replaceTaskBarApp();
                pw.dismiss();
            }
        });
        popUpView.findViewById(R.id.rl_third_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskBarDao.deleteItem("chrome");
                taskBarDao.save("chrome",appDetail.pkg,appDetail.info.name,appDetail.label);
                replaceTaskBarApp();
                pw.dismiss();
            }
        });
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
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


    /**
     * Applies the stored ad-removal flag. With ads on, it starts the interstitial and adds a
     * banner to adContainer, which is emptied if the banner fails to load. With ads removed, it
     * hides the ad views and deletes the desktop ad item.
     */
    void loadData() {

        // This is the activity's private preference file, not the default preferences held in the
        // field of the same name.
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        isAdRemoved = sharedPreferences.getBoolean("isAdRemoved", false);

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        if (!isAdRemoved) {

                initializeInterstitial();
                requestNewInterstitial();

            try {
                adContainer.setVisibility(View.VISIBLE);
                this.mAdView = new AdView(this);
                this.mAdView.setAdSize(AdSize.SMART_BANNER);
                this.mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                adContainer.addView(this.mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                this.mAdView.loadAd(adRequest);
                this.mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        adContainer.removeAllViews();
                    }
                });
            }catch (OutOfMemoryError oe) {
                        oe.printStackTrace();

                }
        }else {
            findViewById(R.id.ll_remove_ads).setVisibility(View.GONE);
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);

            //Removing attached ad from desktop
            List<FolderUtils> adsItem = FolderUtils.getAdsItem("Desktop");
            if(adsItem.size()>0){
                // deleteItem is given a DesktopItem built from the ad row, including its id and
                // positions.
                DesktopItem item = new DesktopItem();
                item.mID = adsItem.get(0).getId();
                item.xL = adsItem.get(0).xL;
                item.yL = adsItem.get(0).yL;
                item.xP = adsItem.get(0).xP;
                item.yP = adsItem.get(0).yP;
                item.pkg = adsItem.get(0).pkg;
                item.label = adsItem.get(0).label;
                item.type = adsItem.get(0).type;
                item.useMask = adsItem.get(0).useMask;
                item.widgetId = adsItem.get(0).widgetId;
                item.parentFolder = adsItem.get(0).parentFolder;
                item.useTheme = adsItem.get(0).useTheme;
                item.themePackage = adsItem.get(0).themePackage;
                item.themeResIdName = adsItem.get(0).themeResIdName;
                item.url  = adsItem.get(0).url;
                item.resIdName = adsItem.get(0).resIdName;
                item.time = adsItem.get(0).time;
                item.infoName = adsItem.get(0).infoName;
                item.noti_count = adsItem.get(0).noti_count;
                item.folderIconIndex = adsItem.get(0).folderIconIndex;
                item.isHidden = adsItem.get(0).isHidden;
                item.isSystemWidget = adsItem.get(0).isSystemWidget;

                FolderUtils.deleteItem(item);
                desktopView.refreshAppGrid();
            }
        }
        Log.d("InAppPurchase", "Loaded pkg: tank = "+String.valueOf(isAdRemoved));
    }

    /**
     * Wires the search field and the 5-column start-menu grid. The adapter is created over
     * appList, which the filter and loadApps refill in place.
     */
    public void loadListView() {

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Non-empty text filters the list and turns the separator and search icon white.
                // Empty text restores the full sorted list from apps and turns them back to gray.
                if (!cs.toString().equals("")) {
                    getFilteredList(cs.toString().toUpperCase());
                    findViewById(R.id.separator).setBackgroundColor(Color.WHITE);
                    EditText et_search = (EditText) findViewById(R.id.et_search);
                    et_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_white, 0, 0, 0);
                } else {
                    ArrayList<AppInfo> appListCopy = LauncherUtils.sortAppsAlphabetically(apps,false);
                    appList.clear();
                    appList.addAll(appListCopy);
                    startMenuGridAdapter.notifyDataSetChanged();
                    findViewById(R.id.separator).setBackgroundColor(Color.GRAY);
                    EditText et_search = (EditText) findViewById(R.id.et_search);
                    et_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBar.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Returning false lets the key event reach the EditText after the keyboard has
                // been hidden.
                if ((event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {
                    LauncherUtils.hideSoftKeyboard(MainActivity.this);
                    searchBar.clearFocus();

                    return false;
                }
                return false;
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        recyclerView_apps.setHasFixedSize(true);

        //add ItemDecoration
        recyclerView_apps.addItemDecoration(new CardSpacingDecoration(this, R.dimen.medium_margin));

        //set layoutManger
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView_apps.setLayoutManager(layoutManager);

        startMenuGridAdapter = new StartMenuGridAdapter(this, appList);
        recyclerView_apps.setAdapter(startMenuGridAdapter);
    }

    /**
     * Routes results by request code. Most cases return directly, and case 24 falls through to the
     * checkAndShowAd call at the end. Uncommon codes are handled by the if-chain in the default
     * branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case AppConstants.THEME_ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            if (bundle.getBoolean("isApplyDefaultTheme"))
                                applyDefaultTheme();
                        }
                    }
                }

                // The theme screen counts toward the ad counter whatever its result.
                checkAndShowAd();
                return;
            case AppConstants.APPS_LIST_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        // Only taskbar changes are saved here; the old row for the slot is deleted
                        // before the new one is saved, so each slot keeps one choice.
                        if (intent.getBooleanExtra("isTaskBar", false)) {
                            taskBarDao.deleteItem(intent.getStringExtra("name"));
                            taskBarDao.save(intent.getStringExtra("name"), intent.getStringExtra("pkg"), intent.getStringExtra("activity_info"), intent.getStringExtra("appName"));
                            replaceTaskBarApp();
                        }
                    }
                }
                return;


            // Case 100 is the photo capture started by captureImage; the file it wrote is decoded
            // and set as wallpaper, and the desktop is shown if the file manager was open.
            case 100:

                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        String path = LauncherUtils.getPathFromUri(this, imageUri);

                        if (scaledImage != null) {
                            scaledImage.recycle();
                            scaledImage = null;
                        }

                        if (path != null) {
                            scaledImage = LauncherUtils.decodeUprightBitmap(path, false, MainActivity.this);
                            if (grid_layout.getVisibility() == View.GONE) {
                                grid_layout.setVisibility(View.VISIBLE);
                                fragment_layout.setVisibility(View.GONE);
                                folder_opened.setBackgroundResource(0);
                            }
                            if (scaledImage != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    LauncherUtils.setMobWallpaper(MainActivity.this, scaledImage);
                                } else {
                                    LauncherUtils.setMobWallpaper(MainActivity.this, scaledImage);
                                }
                            } else {
                                Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                }
                // Runs whatever the result, releasing the orientation lock taken in captureImage.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }, 3000);

                return;
            // A picked gallery image goes through the same decode-and-set path as a camera photo.
            case AppConstants.GALLERY_CODE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage;
                    selectedImage = intent.getData();

                    if (selectedImage != null) {
                        String path = LauncherUtils.getPathFromUri(this, selectedImage);

                        if (scaledImage != null) {
                            scaledImage.recycle();
                            scaledImage = null;
                        }

                        if (path != null) {
                            scaledImage = LauncherUtils.decodeUprightBitmap(path, false, MainActivity.this);
                            if (grid_layout.getVisibility() == View.GONE) {
                                grid_layout.setVisibility(View.VISIBLE);
                                fragment_layout.setVisibility(View.GONE);
                                folder_opened.setBackgroundResource(0);
                            }
                            if (scaledImage != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    LauncherUtils.setMobWallpaper(MainActivity.this, scaledImage);
                                } else {
                                    LauncherUtils.setMobWallpaper(MainActivity.this, scaledImage);
                                }
                            } else
                                Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, R.string.unable_open_image, Toast.LENGTH_LONG).show();
                }

                return;

            case AppConstants.OPEN_DOCUMENT_TREE_ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    Uri treeUri = intent.getData();
                    int flags = (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        // The grant is persisted so the tree URI stays usable after a restart.
                        getContentResolver().takePersistableUriPermission(treeUri, flags);
                        List<UriPermission> permissionUri = getContentResolver().getPersistedUriPermissions();
                        // The primary storage root is refused; an SD card root is expected
                        if (!permissionUri.get(0).getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3A")) {
                            editor.putBoolean("isSDCardPermGranted", true);
                            editor.apply();
                            // completeSDCardsTask resumes the fragment's pending file task; on
                            // refusal the pending task is cleared instead.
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
                        // Recognition results come ordered by confidence, and only the top one is
                        // URL-encoded and opened as a web search. A failed encoding leaves enc
                        // null.
                        ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String spokenText = results.get(0);
                        String enc = null;

                        try {
                            enc = URLEncoder.encode(spokenText, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Uri webaddress = Uri.parse("http://www.google.com/#q=" + enc);
                        Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webaddress);
                        startActivity(gotoWeb);

                    } catch (Exception e) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            // Case 24 breaks out of the switch to the checkAndShowAd call at the end; every other
            // case returns first.
            case 24:
                break;
            case 14:
                // A PIN now exists, so the settings entry switches from setting a PIN to changing
                // it.
                if (!sharedPreferences.getString("hideAppPin", "").equals(""))
                    tv_pin_hide_app.setText(getString(R.string.change_pin));
                return;
            case AppConstants.ADD_APPS_TO_FOLDER_LIST_ACTIVITY:
                if (resultCode == RESULT_OK && intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        ArrayList<AppInfo> adapterFolderList = bundle.getParcelableArrayList("selectedApps");
                        String folderName = bundle.getString("folderName");
                        if (adapterFolderList != null) {
                            for (int i = 0; i < adapterFolderList.size(); i++) {
                                // Apps whose label is already in the target folder are skipped, so
                                // picking the same app twice adds it once.
                                if (FolderUtils.getItemByLabel(adapterFolderList.get(i).label, folderName).size() == 0)
                                    DesktopAppLocker.addToFolder(folderName, addAppsToFolder(adapterFolderList.get(i)));
                            }
                        }
                    }
                }
                return;
            case UNINSTALL_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (appToBeDeletedPkg != null) {
                        FolderUtils.deleteItemByPkg(appToBeDeletedPkg);
                        desktopView.refreshAppGrid();
                    }
                    // The rescan passes false, so no promotion check runs for an uninstall.
                    loadApps(false);
                }
                return;
            default:
                // Codes 31 and 32 come back from the system-write permission screen, and the
                // action runs only if the permission is now granted. Code 10001 is the purchase
                // flow and 16061 a location-settings return.
                if (requestCode == AppConstants.HOTSPOT_ACTIVITY_CODE || requestCode == AppConstants.DATA_ACTIVITY_CODE) {
                    updateDataAndHotSpot();
                } else if (requestCode == 31) {
                    if (LauncherUtils.checkSystemWritePermission(this)) {
                        toggleAutoRotate();
                    }
                } else if (requestCode == 32) {
                    if (LauncherUtils.checkSystemWritePermission(this)) {
                        setBrightness();
                    }
                } else if (requestCode == AppConstants.LOCATION_ACTIVITY_CODE) {
                    showLocationState();
                } else if (requestCode == 10001) {
                    if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, intent);
                } else if (requestCode == 16061) {
                    if (LauncherUtils.hasPermissions(this, LOCATION_PERMISSION)) {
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
        checkAndShowAd();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the launcher; it closes the topmost layer. In order that is the
        // expanded start menu, then the settings menu, then the file manager's selection mode, its
        // "more apps" view, a subfolder, and finally the fragment itself.
        if (sliding_layout != null &&
                (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            SlidingUpPanelLayout dragView = findViewById(R.id.sliding_layout);
            dragView.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            if (searchBar != null) {
                searchBar.setText("");
            }

        } else if (ll_launcher_settings.getVisibility() == View.VISIBLE) {
            hideLauncherSettingsMenu();
        } else if (fragment_layout != null && fragment_layout.getVisibility() == View.VISIBLE) {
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
            } else {
                removeFragment();
                showDesktop(true);
            }
        }
    }

    /**
     * Handles taps on the settings-menu and quick-settings views registered in onCreate; a view id
     * not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rate_us:
                new RatingDialog(this).showDialog();
                break;

            case R.id.iv_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the store link for this app's own package name as plain text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);
                startActivity(shareIntent);
                break;

            case R.id.rl_default_launcher_settings:
                try {
                    new DefaultLauncherHelper(this).launchHomeOrClearDefaultsDialog();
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
                Intent themesIntent = new Intent(this, ThemesActivity.class);
                themesIntent.putExtra("tab_pos", 0);
                startActivityForResult(themesIntent, AppConstants.THEME_ACTIVITY_CODE);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.rl_more_apps:
                Intent moreAppsIntent = new Intent(this, ThemesActivity.class);
                moreAppsIntent.putExtra("tab_pos", 2);
                startActivity(moreAppsIntent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.rl_lock_screen:
                Intent lockScreenIntent = new Intent(this, ThemesActivity.class);
                lockScreenIntent.putExtra("tab_pos", 1);
                startActivity(lockScreenIntent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.tv_background:
                startActivity(new Intent(this, BackgroundSelection.class));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;

            case R.id.tv_bluetooth:
                LauncherUtils.bluetoothOnOff(this, tv_bluetooth);
                break;

            case R.id.tv_wifi:

                LauncherUtils.wifiOnOff(this, tv_wifi);
                break;

            case R.id.tv_data:

                try {
                    // Create the Intent for Data Usage settings.
                    final Intent dataIntent = new Intent();
                    // The data-usage settings activity is named directly. When a device lacks it,
                    // the data roaming screen is tried, and then a message is shown.
                    dataIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    // Start the Settings UI based Activity.
                    startActivityForResult(dataIntent, AppConstants.DATA_ACTIVITY_CODE);
                } catch (Exception e1) {
                    try {
                        startActivityForResult(new Intent("android.settings.DATA_ROAMING_SETTINGS"), AppConstants.DATA_ACTIVITY_CODE);
                    } catch (Exception e2) {
                        Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_rotate:

                // Without system-write permission the permission screen opens with code 31, and
                // onActivityResult toggles rotation on return if it was granted.
                if (LauncherUtils.checkSystemWritePermission(this)) {
                    toggleAutoRotate();
                } else {
                    LauncherUtils.openAndroidPermissionsMenu(this, 31);
                }

                break;

            case R.id.tv_brightness:

                if (LauncherUtils.checkSystemWritePermission(this)) {
                    setBrightness();
                } else {
                    LauncherUtils.openAndroidPermissionsMenu(this, 32);
                }
                // Called in both branches; without write permission it shows the unchanged value.
                displayBrightness();
                break;

            case R.id.tv_sound:

                try {
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // From API 23, changing the sound mode needs notification-policy access, so
                    // the settings screen for it is opened instead when it is missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (notificationManager != null) {
                            if (notificationManager.isNotificationPolicyAccessGranted()) {
                                LauncherUtils.changeSoundMode(this, tv_sound, true);
                            } else {
                                // Open Settings screen to ask permission
                                Intent intent = new Intent(
                                        android.provider.Settings
                                                .ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);

                                startActivity(intent);
                            }
                        }
                    } else {
                        LauncherUtils.changeSoundMode(this, tv_sound, true);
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
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), AppConstants.LOCATION_ACTIVITY_CODE);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.tv_hotspot:
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The tethering settings activity is named directly; devices without it show a
                    // message instead.
                    final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                    intent.setComponent(cn);
                    startActivityForResult(intent, AppConstants.HOTSPOT_ACTIVITY_CODE);

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.tv_airplane:
                LauncherUtils.airplaneMode(this);
                break;

            // The grid-size dialog calls refreshGridSize on OK, which rebuilds the desktop if the
            // dialog set the refresh flag.
            case R.id.rl_grid_view:
                new GridSizeDialog(this, "grid_view_confirmation", new OkCallback() {
                    @Override
                    public void onOk() {
                        refreshGridSize();
                    }
                }).showDialog();
                break;

            case R.id.tv_pin_hide_app:
                // The label decides whether the PIN screen sets a new PIN or changes the current
                // one; code 14 updates the label on return.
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
                getLocationPermission(true);
                break;

        }
    }

    /**
     * Sets up views and listeners and loads the database lists, finishing the activity if that
     * fails. It then starts the first app scan and Remote Config and defers most wiring to a block
     * run 1000 ms later. The preferences and editor are opened before super.onCreate, so they
     * exist for everything after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        // Applied right after the layout is set, and again on every system UI visibility change,
        // because the system clears immersive flags when the bars are shown.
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

        LauncherUtils.changeSoundMode(MainActivity.this, tv_sound, false);

        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Above 0.1 the taskbar fades out while the search bar fades in; below 0.1 only
                // the taskbar shows. Above 0.9 the taskbar hides and the app grid gets a dark
                // backdrop. Example: offset 1.0 gives alpha 128 of 255.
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
                if (slideOffset > .9) {
                    bottom_layer.setVisibility(View.GONE);
                    findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
                    recyclerView_apps.setBackgroundColor(Color.argb((int) (128 * slideOffset), 0, 0, 0));
                }
                refreshWeather(false);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Leaving the expanded state clears the search, so the next opening starts with
                // the full list.
                if (previousState.equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                    if (searchBar != null) {
                        searchBar.setText("");
                    }
            }
        });

        // If any database list fails to load, the user is told to restart, finish() is called and
        // the rest of onCreate is skipped.
        try {
            desktopAppsDAO = new DesktopAppDAO();
            desktopDaoApps = desktopAppsDAO.getAll();  // all desktop apps retrieved from db
            desktopFolderAppsDAO = new DesktopFolderAppDAO();

            desktopFolderAppList = desktopFolderAppsDAO.getAll();

            taskBarDao = new TaskBarDAO();
            themeInfoDao = new ThemeInfoDAO();
            themeInfo = themeInfoDao.getAll();
            themeAppIconsDAO = new ThemeAppIconsDAO();
            themeAppIcons = themeAppIconsDAO.getAll();
            hiddenAppDAO = new HiddenAppDao();
            hiddenApps = hiddenAppDAO.getAll();
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Please restart your App", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // A failure loading the taskbar choices is retried once after 700 ms.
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
        FirebaseApp.initializeApp(this);
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        isShowHiddenApp = AppSettings.getShowHiddenApps(this);
        // The first app scan starts here, before the deferred block. parseAppsResponse, fetched
        // 3000 ms after onCreate, reads the allApps list this scan fills.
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
        showBluetoothState();
        showAirplaneModeState();
        // 100 ms after creation, a start-menu panel that is already open gets the search layout
        // instead of the taskbar.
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

        // Most setup runs 1000 ms after onCreate on the UI thread and ends with
        // arrangeDesktopItemsList, so views used there are wired before the desktop is built.
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {// for custom icon background
                // A custom icon background is taken from the "blank" drawable of the package
                // returned by LauncherUtils.getPkgName. Any failure, such as that package not being installed,
                // is printed and the default background is kept.
                pkgeName = LauncherUtils.getPkgName(MainActivity.this);
                if (pkgeName != null) {
                    try {
                        resources = getPackageManager()
                                .getResourcesForApplication(pkgeName);

                        bg_id = resources.getIdentifier("blank", "drawable", pkgeName);
                        desktopView.setIconBg(DesktopAppLocker.drawableToBitmap
                                (MainActivity.this, DesktopAppLocker.getDrawableFromPkg(MainActivity.this, pkgeName, bg_id), true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (gps == null) {
                    gps = new GpsTracker(MainActivity.this);
                }
                openDesiredNotificationActivity();


                // Billing setup starts on a new thread. Its callbacks call complain and loadData,
                // which touch views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
                        mHelper = new IabHelper(MainActivity.this, base64EncodedPublicKey);
                        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                            @Override
                            public void onIabSetupFinished(IabResult result) {

                                if (!result.isSuccess()) {
                                    // Oh noes, there was a problem.
                                    complain("Problem setting up in-app billing: " + result);
                                    return;
                                }

                                // Have we been disposed of in the meantime? If so, quit.
                                if (mHelper == null) return;

                                // Dynamically register for broadcast messages about updated purchases.
                                mBroadcastReceiver = new IabBroadcastReceiver(MainActivity.this);
                                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                registerReceiver(mBroadcastReceiver, broadcastFilter);

                                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                Log.d("InAppPurchase", "Setup successful. Querying inventory.");
                                try {
                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    complain("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });
                    }
                }).start();

                // setWaitScreen uses the dialog created here, so it cannot be called before this
                // block has run.
                pd_progressDialog = new ProgressDialog(MainActivity.this);
                pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd_progressDialog.setMessage(" Please wait...");
                pd_progressDialog.setCancelable(false);
                pd_progressDialog.setTitle("Loading");

                // The recycle-bin, documents and music folders are created on external storage if
                // missing; the recycle-bin icon and deleteDirectoryAndFile depend on the first of
                // them.
                if (!LauncherUtils.getRecycleBin().exists()) {
                    LauncherUtils.mkDir(MainActivity.this, "/sdcard", "Recycle Bin");
                }
                if (!LauncherUtils.getDocumentsFolder().exists()) {
                    LauncherUtils.mkDir(MainActivity.this, "/sdcard", "Documents");
                }
                if (!LauncherUtils.getMusicFolder().exists()) {
                    LauncherUtils.mkDir(MainActivity.this, "/sdcard", "Music");
                }
                // Restores the ad counter saved by checkAndShowAd and onItemClickListener.
                count = sharedPreferences.getInt("adCount", 0);
                loadListView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findViewById(R.id.rl_notification_settings).setVisibility(View.VISIBLE);
                }
                mPhoneStatelistener = new PhoneStateHandler();
                mPhoneStatelistener.setImageView(iv_gsmSignalInfo);
                //Get an instance of TelephonyManager to access mobile functions
                mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                //PhoneState Listener - Start Listening to signal strength changes
                if (mTelephonyManager != null) {
                    // Signal-strength updates go to the handler, which draws them into
                    // iv_gsmSignalInfo until onDestroy stops the listening.
                    mTelephonyManager.listen(mPhoneStatelistener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                    try {
                        String operatorName = mTelephonyManager.getNetworkOperatorName();

                        if (operatorName != null) {
                            TextView operator_name = (TextView) findViewById(R.id.tv_operator_name);
                            operator_name.setText(operatorName);
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                startMenuDAO = new StartMenuDAO();
                //setting values of brightness

                getBrightness();

                int timeDelay = 2000;

                // The promotion fetch and the battery widget update run 2000 ms later, 3000 ms
                // after onCreate.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchResponse("AppIconsLite");
                        if (batteryWidget != null && batteryIntent != null)
                            batteryWidget.batteryInfo(batteryIntent);
                    }
                }, timeDelay);


                // With no stored weather, a sync is attempted after 6000 ms with the tracker's
                // current coordinates; otherwise the cached weather is shown at once.
                if (sharedPreferences.getString("weather_date", "").isEmpty()) {

                    grid_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncData(gps.getLatitude(), gps.getLongitude());
                        }
                    }, timeDelay * 3);
                } else {
                    WeatherInfo weatherInfo = LauncherUtils.retrieveWeatherInfo(MainActivity.this);
                    if (weatherInfo != null) setDesktopWeatherValues(weatherInfo);
                }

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
                        // The long press is consumed, so lifting the finger does not also open the app.
                        return true;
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
                        return true;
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
                        return true;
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
                        return true;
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
                        return true;
                    }
                });
                // Storage permission is required first, and code 38 in onPermissionsGranted
                // continues to fileExplorerClick once granted. An open settings menu is closed
                // either way.
                folder_opened.setOnClickListener(new View.OnClickListener() {// folder button
                    @Override
                    public void onClick(View view) {
                        if (ll_launcher_settings.getVisibility() == View.VISIBLE)
                            hideLauncherSettingsMenu();

                        if (!LauncherUtils.hasPermissions(MainActivity.this, STORAGE_PERMISSION)) {
                            EasyPermissions.requestPermissions(MainActivity.this,
                                    getString(R.string.rationale_storage), 38, STORAGE_PERMISSION);
                        } else
                            fileExplorerClick();
                    }
                });
                final ToggleButton cb_nav_keys = (ToggleButton) findViewById(R.id.cb_nav_keys);
                if (AppSettings.getNavKeysEnabled(MainActivity.this))
                    cb_nav_keys.setChecked(true);
                cb_nav_keys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The dialog is shown only when the new state differs from the saved
                        // setting, so a state change that matches it does nothing.
                        if (AppSettings.getNavKeysEnabled(MainActivity.this) != b) {
                            if (b) {
                                new ConfirmDialog(MainActivity.this, getString(R.string.do_you_want_to_enable_nav_keys), getString(R.string.confirmation), cb_nav_keys, true, true).showDialog();
                            } else {
                                new ConfirmDialog(MainActivity.this, getString(R.string.do_you_want_to_disable_nav_keys), getString(R.string.confirmation), cb_nav_keys, false, true).showDialog();
                            }
                        }
                    }
                });

                final ToggleButton cb_hide_desktop_widget = (ToggleButton) findViewById(R.id.cb_hide_desktop_widget);
                if (AppSettings.getHideWidgetsEnabled(MainActivity.this))
                    cb_hide_desktop_widget.setChecked(true);
                cb_hide_desktop_widget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (AppSettings.getHideWidgetsEnabled(MainActivity.this) != b) {
                            if (b) {
                                new ConfirmDialog(MainActivity.this, getString(R.string.do_you_want_to_hide_desktop_widgets), getString(R.string.confirmation), cb_hide_desktop_widget, true, false).showDialog();
                            } else {
                                new ConfirmDialog(MainActivity.this, getString(R.string.do_you_want_to_show_desktop_widgets), getString(R.string.confirmation), cb_hide_desktop_widget, false, false).showDialog();
                            }
                        }
                    }
                });


                final ToggleButton cb_push_noti = (ToggleButton) findViewById(R.id.cb_push_noti);

                if (AppSettings.getPushNotiEnabled(MainActivity.this))
                    cb_push_noti.setChecked(true);
                cb_push_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            AppSettings.setPushNotiEnabled(MainActivity.this, true);
                        } else {
                            AppSettings.setPushNotiEnabled(MainActivity.this, false);
                        }
                    }
                });

                final ToggleButton cb_hide_apps = (ToggleButton) findViewById(R.id.cb_hide_apps);
                cb_hide_apps.setChecked(AppSettings.getShowHiddenApps(MainActivity.this));
                cb_hide_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (AppSettings.getShowHiddenApps(MainActivity.this) != b) {
                            // Showing hidden apps needs the PIN. With no PIN set, the toggle is
                            // switched back off and PIN setup opens. Turning it off also marks the
                            // apps for reload when the settings menu closes.
                            if (b && !sharedPreferences.getString("hideAppPin", "").equals("")) {
                                new PinEntryDialog(MainActivity.this, sharedPreferences, cb_hide_apps, true, "Please enter your pin to show the hidden apps.", true).showDialog();
                            } else if (b && sharedPreferences.getString("hideAppPin", "").equals("")) {
                                // no pin set yet: ask the user to set one first
                                cb_hide_apps.setChecked(false);
                                startActivityForResult(new Intent(MainActivity.this, HideAppSetPin.class).putExtra("isSetPin", true), 14);
                                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                            } else {
                                if (!b) {
                                    AppSettings.setReloadApps(MainActivity.this, true);
                                }
                                new PinEntryDialog(MainActivity.this, sharedPreferences, cb_hide_apps, true, "Please enter your pin to hide the hidden apps.", b).showDialog();
                            }
                        }
                    }
                });


                final ToggleButton cb_start_launcher = (ToggleButton) findViewById(R.id.cb_start_launcher);
                if (AppSettings.getStartLauncherEnabled(MainActivity.this))
                    cb_start_launcher.setChecked(true);
                cb_start_launcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            AppSettings.setStartLauncherEnabled(MainActivity.this, true);
                        } else {
                            AppSettings.setStartLauncherEnabled(MainActivity.this, false);
                        }
                    }
                });

                final ToggleButton cb_lock_file_manager = (ToggleButton) findViewById(R.id.cb_lock_file_manager);
                cb_lock_file_manager.setChecked(AppSettings.getLockFileManager(MainActivity.this));
                cb_lock_file_manager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (AppSettings.getLockFileManager(MainActivity.this) != b) {
                            // The file-manager lock follows the same PIN rules as the hidden-apps
                            // toggle, without the reload.
                            if (b && !sharedPreferences.getString("hideAppPin", "").equals("")) {
                                new PinEntryDialog(MainActivity.this, sharedPreferences, cb_lock_file_manager, false, "Please enter your pin to lock file manager", true).showDialog();
                            } else if (b && sharedPreferences.getString("hideAppPin", "").equals("")) {
                                // no pin set yet: ask the user to set one first
                                cb_lock_file_manager.setChecked(false);
                                startActivityForResult(new Intent(MainActivity.this, HideAppSetPin.class).putExtra("isSetPin", true), 14);
                                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                            } else {
                                new PinEntryDialog(MainActivity.this, sharedPreferences, cb_lock_file_manager, false, "Please enter your pin to unlock file manager", b).showDialog();
                            }
                        }
                    }
                });

                final ToggleButton cb_temp_unit = (ToggleButton) findViewById(R.id.cb_temp_unit);
                if (AppSettings.getFahrenheitUnit(MainActivity.this))
                    cb_temp_unit.setChecked(true);
                cb_temp_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            AppSettings.setFahrenheitUnit(MainActivity.this, true);
                        } else {
                            AppSettings.setFahrenheitUnit(MainActivity.this, false);
                        }
                    }
                });
                // Long-pressing the widget area, the clock or the weather all go to the same
                // hide-widgets action. The clock and weather consume the press, so their click
                // does not fire as well.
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
                        return true;
                    }
                });
                findViewById(R.id.ll_weather).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        hideDesktopWidgets(view);
                        return true;
                    }
                });
                // Runs last in the deferred block, after the taskbar, toggles and listeners are
                // set up.
                arrangeDesktopItemsList();
            }
        }, 1000);
    }


    /**
     * Each unregister is wrapped on its own, since unregistering a receiver that was never
     * registered throws IllegalArgumentException and would otherwise skip the rest of the cleanup.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(systemStateReceiver);
            unregisterReceiver(appInstallUninstallBr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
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
        if (mTelephonyManager != null) {
            // LISTEN_NONE stops the signal-strength updates started in the deferred onCreate
            // block.
            mTelephonyManager.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_NONE);
        }

        // If was playing music then stop it.
        if (mMusicWidget != null) {
            mMusicWidget.releaseMediaPlayer();
            mMusicWidget = null;
        }

        super.onDestroy();
    }

    /**
     * Handles a tap on a desktop item. A tap on Trash without storage permission requests it and
     * stores attributes for onPermissionsGranted. Non-app items without a time (system icons and
     * folders) open the theme screen or the folder in the file manager; apps are launched and
     * their badge is cleared.
     */
    public void onItemClickListener(final AppAttributes attributes, String pkgName) {
        if (attributes.name.equals("Trash")) {
            if (!LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) {
                EasyPermissions.requestPermissions(
                        this, getString(R.string.rationale_storage),
                        36, STORAGE_PERMISSION
                );
                this.attributes = attributes;
            }
        }
        if (!attributes.isApp && attributes.time == null) {
            if (attributes.name.equals("Theme")) {
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class)
                        .putExtra("tab_pos", 0), AppConstants.THEME_ACTIVITY_CODE);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);

            } else {
                // Without storage permission nothing opens here; for Trash the request above
                // completes the opening later.
                if (LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) {
                    // The lock dialog PinDialog is shown only when no fragment is open. A folder
                    // opened while another is showing skips it.
                    if (myFrag == null) {
                        if (AppSettings.getLockFileManager(this)) {
                            new PinDialog(this, attributes, sharedPreferences).showDialog();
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

                // These labels are launched by their exact activity when one is stored, since a
                // package launch intent names only one activity.
                if ((attributes.name.equals("Contacts") || attributes.name.equals("Dialler") || attributes.name.equals("Phone") || attributes.name.equals("Voice search") || attributes.name.equals("Google"))
                        && attributes.infoName != null && !attributes.infoName.isEmpty()) {
                    Intent toLaunch = new Intent();
                    toLaunch.setComponent(new ComponentName(attributes.pkg, attributes.infoName));
                    startActivity(toLaunch);
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage(attributes.pkg);
                    startActivity(new Intent(i));


                    // The badge is cleared only for items launched through their package; the
                    // explicit-component path leaves it.
                    List<FolderUtils> mList = FolderUtils.getItemByPkg(attributes.name, attributes.pkg, "Desktop");
                    if (mList.size() > 0) {
                        if (mList.get(0).noti_count > 0) {
                            mList.get(0).noti_count = 0;
                            mList.get(0).save();
                            desktopView.refreshAppGrid();
                        }
                    }
                }
            } catch (Exception e) {
                // Any launch failure is taken to mean the app is missing, and an install offer for
                // the package is shown.
                new InstallAppDialog(MainActivity.this, attributes.pkg,
                        R.drawable.transparent, pkgName, true).showDialog();
            }
            count++;
            editor.putInt("adCount", count);
            editor.apply();
        }
    }


    /**
     * A reused activity instance receives the new intent here. It opens any pending notification
     * screen and applies the theme again when onNewIntentCallTime is recent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openDesiredNotificationActivity();
        Log.d("hhhh","onNewIntent");
        String onNewIntentCalledTime = sharedPreferences.getString("onNewIntentCallTime","");
        if (!onNewIntentCalledTime.isEmpty()){
            long diff = LauncherUtils.calculateTimeDifference(onNewIntentCalledTime, false);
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


    /**
     * Permissions denied with "don't ask again" can only be granted in app settings, so that
     * dialog replaces the toast.
     */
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


    /**
     * Continues the action that asked for the permission, chosen by request code. Several codes
     * also prepare the music widget, since it reads storage.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 36://recycle_bin
                if (LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) {
                    changeRecycleBinIcon();
                    if (!LauncherUtils.getRecycleBin().exists()) {
                        LauncherUtils.mkDir(MainActivity.this, "/sdcard", "Recycle Bin");
                    }
                    if (!LauncherUtils.getDocumentsFolder().exists()) {
                        LauncherUtils.mkDir(MainActivity.this, "/sdcard", "Documents");
                    }
                    if (mMusicWidget != null) {
                        mMusicWidget.prepareWidget();
                    }
                    if (attributes != null) {
                        if (myFrag == null) {
                            if (AppSettings.getLockFileManager(MainActivity.this)) {
                                new PinDialog(MainActivity.this, attributes, sharedPreferences).showDialog();
                            } else {
                                fragmentTransaction(attributes.name, attributes.pkg);
                                // Unlike hideDesktop, the panel height is left unchanged here.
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
                if (LauncherUtils.hasPermissions(this, LOCATION_PERMISSION)) {
                    grid_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWeather(true);
                        }
                    }, 4000);
                }
                break;
            case 29://camera flashlight
                if (LauncherUtils.hasPermissions(this, CAMERA_PERMISSION)) {
                    turnFlashOnOff();
                }
                break;
            case 28://capture images
                if (LauncherUtils.hasPermissions(this, CAMERA_PERMISSION)) {
                    // A capture needs storage too; the second request (code 39) resumes the
                    // capture when it is granted.
                    if (!LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) {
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
                LauncherUtils.openGallery(this);
                if (mMusicWidget != null) {
                    mMusicWidget.prepareWidget();
                }
                break;
        }
    }


    /**
     * A declined rationale still refreshes the weather when location is already granted.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        if (LauncherUtils.hasPermissions(this, LOCATION_PERMISSION)) {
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
        // Shows the wait dialog and launches the ad-removal purchase flow with code 10001.
        // onActivityResult passes the result to mHelper, which calls mPurchaseFinishedListener.
        // The wait dialog is dismissed right after the launch, and on every error.
        Log.d("InAppPurchase", "Buy gas button clicked.");
        if (MainActivity.isAdRemoved) {
            complain(getString(R.string.ads_already_removed));
            return;
        }
        setWaitScreen(true);
        // launch the ads-remove purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        try {
            mHelper.launchPurchaseFlow(this, "no_ads", 10001,
                    mPurchaseFinishedListener, "");
            setWaitScreen(false);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
            setWaitScreen(false);
        } catch (Exception e) {
            complain("Error launching purchase flow." + "Please restart launcher and try again ");
            setWaitScreen(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }


    /**
     * Registers the system and package receivers, resumes the banner, and on API 19 and up
     * registers the local notification receiver.
     */
    @Override
    public void onResume() {
        super.onResume();

        appInstallReceiver();

        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Receives local broadcasts with the "Msg" action. The registration of an earlier
            // resume is dropped first, since each one would deliver the broadcast again.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
            LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));
        }

    }


    /**
     * Called by IabBroadcastReceiver when purchases change while the launcher is running; a new
     * inventory query applies the change.
     */
    @Override
    public void receivedBroadcast() {
        // Received broadcast notification that the inventory of items has changed
        Log.d("InAppPurchase", "Received broadcast notification. Querying inventory.");
        try {
            // Only one helper operation may run at a time. A busy helper raises
            // IabAsyncInProgressException and the query is skipped.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }


    /**
     * Removes the file-manager fragment without popping the back stack and resets myFrag to null,
     * so the next open recreates it.
     */
    public void removeFragment() {
        if (myFrag != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(myFrag);
            transaction.commitAllowingStateLoss();
            myFrag = null;
        }
    }


    /**
     * Clears the presence flag of the Theme or Trash icon, so makeDesktopAppsList leaves it out.
     * The first desktop row with that label is found, its on-screen slot is emptied and its icon
     * recycled, and then every row with the same package is deleted.
     */
    public void removeSysIconShortcut(String appName) {
        switch (appName) {
            case "Theme":
                editor.putBoolean("isThemesShortcutPresent", false);
                editor.commit();
                break;
            case "Trash":
                editor.putBoolean("isRecycleBinShortcutPresent", false);
                editor.commit();
                break;
        }
        List<FolderUtils> mList = FolderUtils.getItemByLabel(appName, "Desktop");
        if (mList.size() > 0) {
            for (int i = 0; i < desktopView.mViews.size(); i++) {
                if (mList.get(0).pkg.equals(desktopView.mViews.get(i).pkg)) {
                    desktopView.mViews.get(i).type = "AppEmpty";
                    if (desktopView.mViews.get(i).icon != null) {
                        desktopView.mViews.get(i).icon.recycle();
                        desktopView.mViews.get(i).icon = null;
                    }
                    break;
                }
            }
            FolderUtils.deleteItemByPkg(mList.get(0).pkg);
            desktopView.invalidate();
        }

    }


    /**
     * Writes the flag to the activity's private preferences, which loadData reads back.
     */
    void saveData() {
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        spe.putBoolean("isAdRemoved", isAdRemoved);

        spe.apply();
        Log.d("InAppPurchase", "Saved pkg: " + "tank" + " = " + String.valueOf(MainActivity.isAdRemoved));
    }


    /**
     * With navigation keys off, the window draws under the bars with a transparent status bar, and
     * sticky immersive mode hides both bars. With them on, those flags are cleared and the normal
     * system UI is shown. It is called again after dialogs and popups close.
     */
    public void setFlags() {

        if (!AppSettings.getNavKeysEnabled(this)) {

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


    /**
     * Relies on pd_progressDialog from the deferred onCreate block, which also starts the billing
     * setup.
     */
    void setWaitScreen(boolean set) {
        if (set) {
            pd_progressDialog.show();
        } else {
            pd_progressDialog.dismiss();
        }
    }


    /**
     * Restores the 75 dp taskbar panel and the desktop grid; showAd counts the return toward the
     * ad counter.
     */
    public void showDesktop(boolean showAd) {
        sliding_layout.setPanelHeight(DesktopAppLocker.convertDpToPixel(this, 75.0F));
        grid_layout.setVisibility(View.VISIBLE);
        fragment_layout.setVisibility(View.GONE);
        if (showAd) {
            checkAndShowAd();
        }

    }


    /**
     * Follows the saved hide-widgets setting.
     */
    public void showHideDesktopWidgets() {
        if (AppSettings.getHideWidgetsEnabled(this)) {
            findViewById(R.id.rl_desktop_widgets).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_desktop_widgets).setVisibility(View.VISIBLE);

        }
    }


    /**
     * Shows the settings menu with the current quick-settings states. The panel height drops to 0
     * while the menu is open, and the remove-ads row and banner are shown only while ads are on.
     */
    public void showLauncherSettingsMenu() {
        setButtonStates();
        sliding_layout.setPanelHeight(0);
        ll_launcher_settings.setVisibility(View.VISIBLE);
        Animation popup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
        ll_launcher_settings.startAnimation(popup);

        String pin = sharedPreferences.getString("hideAppPin", "");
        if (!pin.equals("")) {
            tv_pin_hide_app.setText(getString(R.string.change_pin));
        }

        if (!isAdRemoved) {
            findViewById(R.id.ll_remove_ads).setVisibility(View.VISIBLE);
            findViewById(R.id.adContainer).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.ll_remove_ads).setVisibility(View.GONE);
            findViewById(R.id.adContainer).setVisibility(View.GONE);

        }

    }


    /**
     * Schedules AlarmBroadcast the promotion's time in days from now. The cast to long comes
     * before the multiplication, so large day counts do not overflow int. Example: "3" gives 3 ×
     * 24 × 60 × 60 × 1000 = 259,200,000 ms. A non-numeric time throws and shows the error toast.
     */
    public void startAlarm() {
        try {
            Intent intent = new Intent(this, AlarmBroadcast.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 18,
                    intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                long firstAlarm = System.currentTimeMillis() +
                        (long) Integer.parseInt(appIconObj.AppIcons.get(0).time) * 24 * 60 * 60 * 1000;
                alarmManager.set(AlarmManager.RTC_WAKEUP, firstAlarm, pendingIntent);
                Toast.makeText(this, "Ads removed for " + appIconObj.AppIcons.get(0).time + " day(s)", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error Removing Ads " + appIconObj.AppIcons.get(0).time + " day(s)", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Saves the preview surface that acquireCamera attaches to the camera for the flashlight.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
    }


    /**
     * The camera cannot keep a preview without its surface, so it is released here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }


    /**
     * Requests the current weather for lat/lon through Volley, using a key picked at random from
     * WEATHER_API_KEY. The response is handled on a new thread; errors are shown as a toast.
     */
    public void syncData(final double lat, final double lon) {
        Random gen = new Random();
        String[] apiKeys = AppConstants.WEATHER_API_KEY;
        String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + lat + "&lon=" + lon +
                "&appid=" + apiKeys[gen.nextInt(apiKeys.length)];

        final Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            WeatherInfo weatherInfo = new WeatherInfo();
                            WeatherResponse weatherResponse = gson.fromJson(response,
                                    WeatherResponse.class);
                            // A missing or non-numeric temperature throws, and the whole update is
                            // dropped in the catch below.
                            float temperature = Float.parseFloat(weatherResponse.getMain().getTemp());

                            Geocoder geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                            // The Geocoder lookup blocks, which is one reason the parsing runs on
                            // its own thread rather than in the Volley callback.
                            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                            if (addresses != null && addresses.size() > 0) {
                                String city = addresses.get(0).getLocality();
                                // A sub-locality is preferred over the city name. With no address,
                                // the place name from the weather response is used.
                                String landMark = addresses.get(0).getSubLocality();
                                if (landMark != null) {
                                    weatherInfo.setLocation(landMark);
                                } else {
                                    weatherInfo.setLocation(city);
                                }
                            } else {
                                weatherInfo.setLocation(weatherResponse.getName());
                            }

                            String condition = weatherResponse.getWeather().get(0).getMain();

                            weatherInfo.setTemperature(String.valueOf(temperature));
                            weatherInfo.setWeatherConditionString(condition);
                            weatherInfo.setWeatherIcon(weatherResponse.getWeather().get(0).getIcon());

                            LauncherUtils.saveWeather(MainActivity.this, weatherInfo);

                            //set current time
                            Calendar calendar = Calendar.getInstance();
                            // weather_date uses this format, and refreshWeather hands it to
                            // LauncherUtils.calculateTimeDifference.
                            String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                            editor.putString("weather_date", formattedDate);
                            editor.apply();


                            // Views are updated on the UI thread from the stored copy that
                            // saveWeather just wrote; the RAM and storage widgets are refreshed at
                            // the same time.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WeatherInfo weatherInfo = LauncherUtils.
                                            retrieveWeatherInfo(MainActivity.this);
                                    setDesktopWeatherValues(weatherInfo);
                                    if (weatherWidget != null) {
                                        weatherWidget.updateWeather(weatherInfo, MainActivity.this);
                                    }

                                    if (ramWidget!=null){
                                        ramWidget.memoryInfo(MainActivity.this);
                                    }
                                    if (storageWidget!=null){
                                        storageWidget.updateStorageWidget();
                                    }


                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        stringRequest.setRetryPolicy(LauncherUtils.getRequestRetryPolicy());
        FileExplorerApp.getInstance().addToRequestQueue(stringRequest);


    }


    /**
     * EXTRA_RETURN_RESULT makes the uninstaller report RESULT_OK, which onActivityResult needs
     * before it deletes desktop items and rescans.
     */
    public void uninstallApp(String packageName) {
        try {
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            uninstallIntent.setData(Uri.parse("package:" + packageName));
            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(uninstallIntent, UNINSTALL_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG)
                    .show();
        }

    }


    /**
     * Forces a refresh when no weather is stored or the stored location is missing or "Earth";
     * otherwise refreshWeather syncs only stale data.
     */
    public void updateWeatherWidget() {
        WeatherInfo weatherInfo = LauncherUtils.
                retrieveWeatherInfo(this);
        if (weatherInfo == null || weatherInfo.getLocation() == null || weatherInfo.
                getLocation().equals("Earth")) {
            refreshWeather(true);
        } else {
            refreshWeather(false);
        }
        Toast.makeText(this, "Updating Weather", Toast.LENGTH_SHORT).show();

    }


    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

}

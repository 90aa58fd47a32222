/*
 * Collects the launcher's shared constants as static fields, so that the code starting activities,
 * asking for permissions, storing settings and showing labels all read the same values. The int
 * fields are request codes and identifiers, and Android hands a request code back with its result
 * or permission answer, which is then matched by value. The string fields are keys, tags, action
 * names, package-style identifiers and user-facing labels. There are no methods. Every field is
 * static, and all fields except BLUETOOTH_PERMISSION are final.
 */
package com.calroro.galaxylauncher.util;

public class AppConstants {

    /**
     * Request codes passed with activity launches. A returning result is routed by comparing its
     * code to these values. Every int in this class differs from every other, including the
     * permission codes further down, so a new code needs an unused number.
     */
    public static final int DATA_ACTIVITY_CODE = 34;
    public static final int LOCATION_ACTIVITY_CODE = 35;
    public static final int HOTSPOT_ACTIVITY_CODE = 33;
    public static final int FULL_SCREEN_VIEW_ACTIVITY = 10;
    public static final int HIDE_APP_PIN_ACTIVITY = 14;
    public static final int LAUNCHER_SETTINGS_ACTIVITY = 13;
    public static final int APPS_LIST_ACTIVITY = 12;
    public static final int ADD_APPS_TO_FOLDER_LIST_ACTIVITY = 41;
    public static final int REQUEST_CREATE_APPWIDGET = 17;
    public static final int SELECT_APPWIDGET = 16;
    public static final int REQUEST_ALARM = 18;
    /**
     * Named as a host id rather than a request code, but it draws from the same number range and
     * still differs from every other int here.
     */
    public static final int APPWIDGET_HOST_ID = 15;
    public static final int COLORS_ACTIVITY = 19;
    public static final int THEME_ACTIVITY_CODE = 20;
    public static final int OPEN_DOCUMENT_TREE_ACTIVITY_CODE = 21;
    public static final int BACKGROUND_ACTIVITY_CODE = 22;
    public static final int FULL_SCREEN_ACTIVITY_CODE = 23;
    public static final int WALLPAPER_CATEGORY_ACTIVITY_CODE = 24;
    public static final int COMPUTER_LAUNCHER_APPS_ACTIVITY_CODE = 25;
    public static final int RECOGNIZER_REQ_CODE = 48;
    public static final int REQUEST_BIND_APPWIDGET = 50;
    /**
     * Five separate codes for the folder picker let one result handler tell backup, restore, USB,
     * recycle bin and view-all picks apart by the code alone.
     */
    public static final int OPEN_DOCUMENT_TREE_BACKUP_ACTIVITY_CODE = 51;
    public static final int OPEN_DOCUMENT_TREE_RESTORE_ACTIVITY_CODE = 52;
    public static final int OPEN_DOCUMENT_TREE_USB_ACTIVITY_CODE = 53;
    public static final int OPEN_DOCUMENT_TREE_EMPTY_RECYCLE_BIN_ACTIVITY_CODE = 54;
    public static final int OPEN_DOCUMENT_TREE_VIEW_ALL_FILES_ACTIVITY_CODE = 55;
    public static final int CHOOSE_ACTION_ACTIVITY = 49;

    /**
     * Snake_case keys and tags. Code that compares them matches the string value, not the constant
     * name, so the value is what has to stay as it is.
     */
    public static final String APP = "app";
    public static final String APP_STATUS_KEY = "app_status";
    public static final String FUNCTION = "function";
    public static final String SHORTCUT = "shortcut";
    public static final String IS_LOCK_APP = "is_lock_app";
    public static final String LOCK_APP = "lock_app";
    public static final String IS_HIDE_APP = "is_hide_app";
    public static final String UNLOCK_APP = "unlock_app";
    public static final String IS_APP_UNINSTALL = "is_app_uninstall";
    public static final String UNLOCK_ALL_APPS = "unlock_all_apps";
    public static final String UNINSTALL_APP = "uninstall_app";
    public static final String CHANGE_PIN = "change_pin";
    public static final String SET_PIN = "set_pin";
    public static final String BACKUP_CONFIRMATION = "backup_confirmation";
    public static final String RESTORE_CONFIRMATION = "restore_confirmation";
    public static final String WALLPAPER_CONFIRMATION = "wallpaper_confirmation";
    public static final String FORMAT_CONFIRMATION = "format_confirmation";
    public static final String TOP_RECT = "top_rect";
    public static final String BOTTOM_RECT = "bootom_rect";
    public static final String LEFT_RECT = "left_rect";
    public static final String RIGHT_RECT = "right_rect";
    public static final String CHANGE_APP_TASKBAR_POPUP = "change_app_taskbar_popup";
    public static final String FILE_OPERATIONS_POPUP = "file_operations_popup";
    public static final String MORE_POPUP = "more_popup";
    public static final String ASC_ORDER = "ASC";
    public static final String APPEND_IMAGE_NAME = "append_image_name_here";
    public static final String BACKUP_DB = "WinX.db";
    public static final String FILE_MANAGER_PIN = "file_manager_pin";
    /**
     * Identifiers in package-name form for entries the launcher supplies itself. WALLPAPER_PKG and
     * the other launcher_* ids further down follow the same form.
     */
    public static final String THIS_PC_PKG = "computer.this.pc";
    public static final String RECYCLE_BIN_PKG = "computer.recycle.bin";
    public static final String THEME_PKG = "computer.theme";
    public static final String WIDGETS_PKG = "launcher_widgets";
    public static final String LAUNCHER_SETTINGS_PKG = "launcher_widget_setting";
    public static final String APP_PIN_DESKTOP = "app_pin_desktop";
    public static final String APP_PIN_START_MENU = "app_pin_start_menu";
    public static final String OK_BROADCAST = "xxx.yyy.zzz.ok";
    public static final String FROM_NOTIFICATION_SERVICE = "from_notification_service";
    /**
     * Short task names for a file operation, told apart by their exact value.
     */
    public static final String PASTE_TASK = "paste";
    public static final String DELETE_TASK = "delete";
    public static final String GRID_VIEW_CONFIRMATION = "grid_view_confirmation";
    public static final String REFRESH_DESKTOP_CONFIRMATION = "refresh_grid_view_confirmation";
    public static final String DRAWER_GRID_VIEW_CONFIRMATION = "_drawer_grid_view_confirmation";
    public static final String CREDENTIALS = "YOUR_USERNAME:YOUR_PASSWORD";

    /**
     * Keys for market sections. APP_MARKET_KEY carries a numeric suffix, and a different suffix
     * would make a different key.
     */
    public static final String APP_MARKET_KEY = "appMarket3";
    public static final String APPS_MARKET = "appsMarket";
    public static final String GAMES_MARKET = "gamesMarket";
    public static final String LOCK_MARKET = "lockMarket";
    public static final String THEME_MARKET = "themeMarket";

    /**
     * Human-readable labels with spaces and capitals, unlike the snake_case keys above. A
     * different text is a different value for any code that matches on it.
     */
    public static final String LAUNCHER_SETTINGS = "Launcher Settings";
    public static final String THEME = "Theme";
    public static final String MORE_APPS = "More Apps";
    public static final String WALLPAPERS = "Wallpapers";
    public static final String BACKUP_PREF = "WinXPref";
    /**
     * Keys for the total, free and used space of external memory.
     */
    public static final String EXTERNAL_MEMORY_TOTAL_SPACE = "external_memory_total_space";
    public static final String EXTERNAL_MEMORY_FREE_SPACE = "external_memory_free_space";
    public static final String EXTERNAL_MEMORY_USED_SPACE = "external_memory_used_space";
    /**
     * Each intent action string is followed by the label for the same command: power dialog, lock
     * screen and screenshot.
     */
    public static final String POWER_DIALOG_ACTION = "com.system.request.power.dialog";
    public static final String POWER_OFF = "Power off";
    public static final String LOCK_SCREEN_ACTION = "com.system.request.lock.screen";
    public static final String LOCK_SCREEN = "Lock screen";
    public static final String SCREEN_SHOT_ACTION = "com.system.request.screen.shot";
    public static final String SCREENSHOT = "Screenshot";
    /**
     * Four filter-mode values that name which of the hidden and locked folders are included.
     */
    public static final String INCLUDE_BOTH_FOLDERS = "include_both_folders";
    public static final String EXCLUDE_BOTH_FOLDERS = "exclude_both_folders";
    public static final String EXCLUDE_HIDDEN_FOLDER = "exclude_hidden_folder";
    public static final String EXCLUDE_LOCKED_FOLDER = "exclude_locked_folder";
    /**
     * Base address that ends in the lat= query parameter. A caller appends the latitude value,
     * then the remaining parameters, including a key from WEATHER_API_KEY.
     */
    public static final String WEATHER_API = "http://api.openweathermap.org/data/2.5/weather?lat=";
    /**
     * Keys for the weather API; one is picked at random per request. A placeholder: the weather
     * server this build talks to is the local stand-in, which takes any key.
     */
    public static final String[] WEATHER_API_KEY = {"PLACEHOLDER_WEATHER_API_KEY"};

    /**
     * Labels for the three system-bar display choices.
     */
    public static final String SHOW_STATUS_BAR = "Show Status Bar";
    public static final String SHOW_NAV_KEYS = "Show Navigation Keys";
    public static final String HIDE_NAV_BAR_STATUS_BAR = "Hide Nav Keys & Status Bar";

    /**
     * Gesture labels for one-finger and two-finger motions. The group after them, from
     * OPEN_RECENT_APPS to GOOGLE_VOICE_SEARCH, holds action labels.
     */
    public static final String GESTURE_DOUBLE_TAP = "Double tap";
    public static final String GESTURE_SWIPE_UP = "Swipe up";
    public static final String GESTURE_PINCH_OUT = "Pinch out";
    public static final String GESTURE_PINCH_IN = "Pinch in";
    public static final String GESTURE_SWIPE_DOWN = "Swipe down";
    public static final String GESTURE_TWO_FINGERS_SWIPE_UP = "Swipe up (two fingers)";
    public static final String GESTURE_TWO_FINGERS_SWIPE_DOWN = "Swipe down (two fingers)";
    public static final String GESTURE_TWO_FINGERS_CLOCKWISE = "Rotate clockwise (two fingers)";
    public static final String GESTURE_TWO_FINGERS_ANTI_CLOCKWISE = "Rotate anti clockwise (two fingers)";
    public static final String OPEN_RECENT_APPS = "Open recent apps";
    public static final String OPEN_CONTROL_CENTER = "Open control center";
    /**
     * A snake_case key sitting among the action labels, not a label itself.
     */
    public static final String OPEN_CONTROL_CENTER_CONFIRMATION = "open_control_center_confirmation";
    public static final String EXPAND_STATUS_BAR = "Expand status bar";
    public static final String CLOSE_CONTROL_CENTER = "Close control center";
    public static final String OPEN_SYSTEM_SETTINGS = "Open system settings";
    public static final String OPEN_LAUNCHER_SETTINGS = "Open launcher settings";
    public static final String OPEN_APP_DRAWER = "Open app drawer";
    public static final String GOOGLE_SEARCH = "Google search";
    public static final String GOOGLE_VOICE_SEARCH = "Google voice search";

    public static final String WALLPAPER_PKG = "launcher_wallpaper";
    public static final String HIDDEN_APPS_PKG = "launcher_app_hidden";
    public static final String LOCKED_APPS_PKG = "launcher_app_locked";
    public static final String BOOSTER_PKG = "launcher_booster";
    public static final String FLASH_PKG = "launcher_flash";
    public static final String TASKBAR_APP = "taskbar_app";
    public static final String BLUR_CONFIRMATION = "blur_confirmation";
    public static final String DELETE_PAGE_CONFIRMATION = "delete_page_confirmation";

    /**
     * Permission request codes. They share one number space with the activity codes above, and
     * CAPTURE_IMAGE_CODE and GALLERY_CODE, at 100 and 200, sit apart from the rest.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 36;
    public static final int EXPLORER_STORAGE_PERMISSION_REQUEST = 38 ;
    public static final int STORAGE_MUSIC_WIDGET_PERMISSION_REQUEST = 37;
    public static final int GALLERY_STORAGE_PERMISSION_REQUEST = 40;
    public static final int CAPTURE_IMAGE_CODE = 100;
    public static final int GALLERY_CODE = 200;
    public static final int BACKUP_STORAGE_PERMISSION_REQUEST = 42;
    public static final int RESTORE_STORAGE_PERMISSION_REQUEST = 43;
    public static final int Brightness_PERMISSION_REQUEST_CODE = 32;
    public static final int Rotate_PERMISSION_REQUEST_CODE = 31;
    public static final int BLUR_STORAGE_PERMISSION_REQUEST = 45;
    public static final int BLUETOOTH_PERMISSION_REQUEST = 47;
    public static final int USER_SETTINGS_PERMISSION_REQUEST = 46;
    /**
     * The only non-final field, so both the array reference and its single element can be
     * reassigned at run time. It holds the Android runtime permission for connecting to Bluetooth
     * devices.
     */
    public static String[] BLUETOOTH_PERMISSION = {"android.permission.BLUETOOTH_CONNECT"};
    public static final int REQ_CODE_VERSION_UPDATE = 44;

}

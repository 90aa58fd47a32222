/*
 * Holds a single SQLiteOpenHelper for launcher.db and hands its writable database to every DAO
 * through the static get. onCreate builds nine tables, each with an INTEGER PRIMARY KEY _id, which
 * the DAOs sort by to return rows in insertion order.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calroro.galaxylauncher.FileExplorerApp;

/**
 * The launcher's one database: desktop items, the old desktop app list, folder apps, the task bar,
 * the theme tables, hidden and locked apps and the gesture actions. The DAOs take no Context, so
 * it is opened with the running FileExplorerApp.
 */
public class LauncherDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "launcher.db";
    /**
     * SQLiteOpenHelper runs onCreate only for a database file that has no version yet; a raised
     * version goes to onUpgrade for existing files instead.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Cached helper, read and replaced only inside the synchronized get.
     */
    private static LauncherDatabase instance;
    private final Context context;

    private LauncherDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The database of the running application; a new application instance opens its own.
     */
    public static synchronized SQLiteDatabase get() {
        FileExplorerApp app = FileExplorerApp.getInstance();
        // Identity check: the cached helper is kept only while it was built with this very
        // application object.
        if (instance == null || instance.context != app) {
            instance = new LauncherDatabase(app);
        }
        // getWritableDatabase opens the file on first use, calling onCreate if it is new, and
        // returns the already open database on later calls to the same helper.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These names must match the columns FolderUtils reads with getColumnIndexOrThrow, or its
        // queries throw.
        db.execSQL("CREATE TABLE desktop_items (_id INTEGER PRIMARY KEY, label TEXT, type TEXT,"
                + " pkg TEXT, infoName TEXT, isHidden INTEGER, noti_count INTEGER, useTheme INTEGER,"
                + " useMask INTEGER, themePackage TEXT, themeResIdName TEXT, resIdName TEXT, url TEXT,"
                + " time TEXT, widgetId INTEGER, parentFolder TEXT, notiColor INTEGER,"
                + " folderIconIndex INTEGER, isSystemWidget INTEGER, xP INTEGER, yP INTEGER,"
                + " xL INTEGER, yL INTEGER)");
        db.execSQL("CREATE TABLE desktop_apps (_id INTEGER PRIMARY KEY, isApp INTEGER, name TEXT,"
                + " pkg TEXT, infoName TEXT, isHidden INTEGER, noti_count INTEGER,"
                + " folderIconIndex INTEGER)");
        // This table has only its _id column.
        db.execSQL("CREATE TABLE desktop_folder_apps (_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE task_bar (_id INTEGER PRIMARY KEY, name TEXT, pkg TEXT,"
                + " infoName TEXT, appName TEXT)");
        db.execSQL("CREATE TABLE theme_app_icons (_id INTEGER PRIMARY KEY, themePackage TEXT,"
                + " iconName TEXT, label TEXT, type TEXT)");
        db.execSQL("CREATE TABLE theme_info (_id INTEGER PRIMARY KEY, drawableID INTEGER,"
                + " pkgName TEXT, position INTEGER, iconName TEXT)");
        // hidden_apps and locked_apps share one layout; HiddenAppDao and LockedAppDao read them
        // with the same column names.
        db.execSQL("CREATE TABLE hidden_apps (_id INTEGER PRIMARY KEY, name TEXT, pkg TEXT,"
                + " isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE locked_apps (_id INTEGER PRIMARY KEY, name TEXT, pkg TEXT,"
                + " isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE gesture_data (_id INTEGER PRIMARY KEY, userId TEXT,"
                + " gestureName TEXT, type TEXT, appName TEXT, pkg TEXT, activityInfoName TEXT,"
                + " shortcutId TEXT, isLocked INTEGER, isCurrentUser INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

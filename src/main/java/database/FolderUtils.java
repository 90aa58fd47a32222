/*
 * Maps desktop_items rows to mutable objects with one public field per column, writes them with
 * save and reads them through the shared query helper. Every finder builds a selection with ?
 * placeholders and hands it to query, which sorts by _id so that insertion order is the default
 * order, and turns each cursor row into a new object with its id set. An object gets its id either
 * from query or from the insert in save, and once it has one, later saves overwrite that same row.
 * The deletes act on the table directly, by id, package or parent, and leave any loaded objects as
 * they are.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroro.galaxylauncher.model.DesktopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored desktop item: its row in desktop_items, and the queries on that table. parentFolder is
 * "Desktop", "Widgets" or the folder the item is in; rows come back in the order they were added.
 */
public class FolderUtils {

    /**
     * Column names used in save and query must match the desktop_items schema that
     * LauncherDatabase.onCreate builds.
     */
    public static final String TABLE = "desktop_items";

    /**
     * Row id, where 0 means not yet stored; with no setter it is set only by query or by the
     * insert in save, and save checks it to choose update over insert.
     */
    private long id;
    public String label;
    public String type;
    public String pkg;
    public String infoName;
    public boolean isHidden;
    public int noti_count;
    public int notiColor;
    public boolean useTheme;
    public boolean useMask;
    public String themePackage;
    public String themeResIdName;
    public String resIdName;
    public String url;
    public String time;
    public int widgetId;
    public String parentFolder;
    public int folderIconIndex;
    public boolean isSystemWidget;
    /**
     * Portrait (xP, yP) and landscape (xL, yL) coordinates; for a widget row, DesktopView uses the
     * pair for the current orientation as the view's left and top margins.
     */
    public int xP;
    public int yP;
    public int xL;
    public int yL;

    public long getId() {
        return id;
    }

    /**
     * Adds the row, or writes it over its stored self once it has an id.
     */
    public void save() {
        SQLiteDatabase db = LauncherDatabase.get();
        ContentValues values = new ContentValues();
        values.put("label", label);
        values.put("type", type);
        values.put("pkg", pkg);
        values.put("infoName", infoName);
        // Booleans go into ContentValues as Boolean and are bound as 1 or 0 in the INTEGER
        // columns, which query reads back with != 0.
        values.put("isHidden", isHidden);
        values.put("noti_count", noti_count);
        values.put("notiColor", notiColor);
        values.put("useTheme", useTheme);
        values.put("useMask", useMask);
        values.put("themePackage", themePackage);
        values.put("themeResIdName", themeResIdName);
        values.put("resIdName", resIdName);
        values.put("url", url);
        values.put("time", time);
        values.put("widgetId", widgetId);
        values.put("parentFolder", parentFolder);
        values.put("folderIconIndex", folderIconIndex);
        values.put("isSystemWidget", isSystemWidget);
        values.put("xP", xP);
        values.put("yP", yP);
        values.put("xL", xL);
        values.put("yL", yL);
        // A stored row is overwritten by _id with every column, positions included; an unstored
        // one is inserted.
        if (id > 0) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            // insert returns the new _id, or -1 on failure; -1 keeps id at or below 0, so the next
            // save inserts again and the getId() > 0 check in DesktopAppLocker.addItems reports
            // the failure.
            id = db.insert(TABLE, null, values);
        }
    }

    /**
     * The item's stored row, found by its mID.
     */
    public static void deleteItem(DesktopItem item) {
        // Only the database row goes; the DesktopItem object is unchanged, which is why
        // DesktopView marks it empty itself after this call.
        LauncherDatabase.get().delete(TABLE, "_id = ?", new String[]{String.valueOf(item.mID)});
    }

    /**
     * Every row of the package, wherever it is.
     */
    public static void deleteItemByPkg(String pkg) {
        // Removes rows of this package under every parent, desktop, folders and widgets alike.
        LauncherDatabase.get().delete(TABLE, "pkg = ?", new String[]{pkg});
    }

    /**
     * Only rows whose parent is exactly "Desktop" go; rows under folders and under "Widgets" stay.
     */
    public static void deleteAllDesktopItems() {
        LauncherDatabase.get().delete(TABLE, "parentFolder = ?", new String[]{"Desktop"});
    }

    /**
     * order is "ASC" (oldest first) or "DESC".
     */
    public static List<FolderUtils> getAll(String parent, String order) {
        // Any order other than "DESC" in any case, null included, sorts oldest first, as query
        // decides.
        return query("parentFolder = ?", new String[]{parent}, order);
    }

    public static List<FolderUtils> getItemByLabel(String label, String parent) {
        return query("label = ? AND parentFolder = ?", new String[]{label, parent}, "ASC");
    }

    /**
     * Matches only rows where label, pkg and parentFolder all equal the arguments.
     */
    public static List<FolderUtils> getItemByPkg(String label, String pkg, String parent) {
        return query("label = ? AND pkg = ? AND parentFolder = ?", new String[]{label, pkg, parent}, "ASC");
    }

    /**
     * Searches under every parent, so a label and type used in more than one place returns several
     * rows, oldest first.
     */
    public static List<FolderUtils> getFolderByLabel(String label, String type) {
        return query("label = ? AND type = ?", new String[]{label, type}, "ASC");
    }

    /**
     * Promoted rows under one parent, oldest first; DesktopAppLocker.addUpdateAdItem overwrites
     * the first of these.
     */
    public static List<FolderUtils> getAdsItem(String parent) {
        return query("type = ? AND parentFolder = ?", new String[]{"AppAdIcon", parent}, "ASC");
    }

    /**
     * Promoted rows of one package, under any parent.
     */
    public static List<FolderUtils> getAdItemByPkg(String pkg) {
        return query("type = ? AND pkg = ?", new String[]{"AppAdIcon", pkg}, "ASC");
    }

    /**
     * Values reach SQL only as bound args for the ? placeholders, never spliced into the selection
     * text.
     */
    static List<FolderUtils> query(String selection, String[] args, String order) {
        List<FolderUtils> rows = new ArrayList<>();
        // Sorting is always by _id: "DESC" in any case gives newest first, anything else oldest
        // first. Example: rows inserted with ids 3, 7 and 9 come back 9, 7, 3 for "desc".
        String sort = "DESC".equalsIgnoreCase(order) ? "_id DESC" : "_id ASC";
        Cursor c = LauncherDatabase.get().query(TABLE, null, selection, args, null, null, sort);
        try {
            while (c.moveToNext()) {
                FolderUtils row = new FolderUtils();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so a table lacking any of these columns fails the whole read rather than
                // yielding partial rows.
                row.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                row.label = c.getString(c.getColumnIndexOrThrow("label"));
                row.type = c.getString(c.getColumnIndexOrThrow("type"));
                row.pkg = c.getString(c.getColumnIndexOrThrow("pkg"));
                row.infoName = c.getString(c.getColumnIndexOrThrow("infoName"));
                row.isHidden = c.getInt(c.getColumnIndexOrThrow("isHidden")) != 0;
                row.noti_count = c.getInt(c.getColumnIndexOrThrow("noti_count"));
                row.notiColor = c.getInt(c.getColumnIndexOrThrow("notiColor"));
                row.useTheme = c.getInt(c.getColumnIndexOrThrow("useTheme")) != 0;
                row.useMask = c.getInt(c.getColumnIndexOrThrow("useMask")) != 0;
                row.themePackage = c.getString(c.getColumnIndexOrThrow("themePackage"));
                row.themeResIdName = c.getString(c.getColumnIndexOrThrow("themeResIdName"));
                row.resIdName = c.getString(c.getColumnIndexOrThrow("resIdName"));
                row.url = c.getString(c.getColumnIndexOrThrow("url"));
                row.time = c.getString(c.getColumnIndexOrThrow("time"));
                row.widgetId = c.getInt(c.getColumnIndexOrThrow("widgetId"));
                row.parentFolder = c.getString(c.getColumnIndexOrThrow("parentFolder"));
                row.folderIconIndex = c.getInt(c.getColumnIndexOrThrow("folderIconIndex"));
                row.isSystemWidget = c.getInt(c.getColumnIndexOrThrow("isSystemWidget")) != 0;
                row.xP = c.getInt(c.getColumnIndexOrThrow("xP"));
                row.yP = c.getInt(c.getColumnIndexOrThrow("yP"));
                row.xL = c.getInt(c.getColumnIndexOrThrow("xL"));
                row.yL = c.getInt(c.getColumnIndexOrThrow("yL"));
                rows.add(row);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws mid-read.
            c.close();
        }
        return rows;
    }
}

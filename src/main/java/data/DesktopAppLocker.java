package data;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import database.FolderUtils;
import database.LauncherDatabase;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.calroro.galaxylauncher.util.LauncherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores DesktopItems as database.FolderUtils rows and reads them back, and converts the theme
 * bitmaps and sizes the desktop uses.
 */
public class DesktopAppLocker {

    /**
     * Adds the items under parent in list order. Returns false when a row could not be stored.
     */
    public static boolean addItems(ArrayList<DesktopItem> items, String parent) {
        boolean isSaved = true;
        for (DesktopItem item : items) {
            FolderUtils row = new FolderUtils();
            copy(item, row);
            row.parentFolder = parent;
            row.xP = item.xP;
            row.yP = item.yP;
            row.xL = item.xL;
            row.yL = item.yL;
            row.save();
            item.mID = row.getId();
            isSaved &= row.getId() > 0;
        }
        return isSaved;
    }

    /**
     * Adds each item under the folder its parentFolder names.
     */
    public static void addItemsToFolder(ArrayList<DesktopItem> items) {
        for (DesktopItem item : items) {
            addToFolder(item.parentFolder, item);
        }
    }

    public static void addToFolder(String folder, DesktopItem item) {
        ArrayList<DesktopItem> items = new ArrayList<>();
        items.add(item);
        addItems(items, folder);
    }

    /**
     * The items under parent with their ids and positions; order is "ASC" (oldest first) or
     * "DESC".
     */
    public static ArrayList<DesktopItem> getData(String parent, String order) {
        ArrayList<DesktopItem> items = new ArrayList<>();
        for (FolderUtils row : FolderUtils.getAll(parent, order)) {
            DesktopItem item = new DesktopItem();
            item.mID = row.getId();
            item.label = row.label;
            item.type = row.type;
            item.pkg = row.pkg;
            item.infoName = row.infoName;
            item.isHidden = row.isHidden;
            item.noti_count = row.noti_count;
            item.notiColor = row.notiColor;
            item.useTheme = row.useTheme;
            item.useMask = row.useMask;
            item.themePackage = row.themePackage;
            item.themeResIdName = row.themeResIdName;
            item.resIdName = row.resIdName;
            item.url = row.url;
            item.time = row.time;
            item.widgetId = row.widgetId;
            item.parentFolder = row.parentFolder;
            item.folderIconIndex = row.folderIconIndex;
            item.isSystemWidget = row.isSystemWidget;
            item.xP = row.xP;
            item.yP = row.yP;
            item.xL = row.xL;
            item.yL = row.yL;
            items.add(item);
        }
        return items;
    }

    /**
     * Gives every stored item of that label and type the theme's icon.
     */
    public static void updateItem(String themePkg, String icon, String label, String type) {
        LauncherDatabase.get().update(FolderUtils.TABLE, themeValues(themePkg, icon),
                "label = ? AND type = ?", new String[]{label, type});
    }

    /**
     * Gives every stored folder of that type the theme's folder icon.
     */
    public static void updateFolderIcon(String themePkg, String icon, String type) {
        LauncherDatabase.get().update(FolderUtils.TABLE, themeValues(themePkg, icon),
                "type = ?", new String[]{type});
    }

    /**
     * Writes the item over the stored row; the row keeps its place (parent and positions).
     */
    public static void updateDBItem(FolderUtils row, DesktopItem item) {
        copy(item, row);
        row.save();
    }

    /**
     * Clears the positions of the items under parent, so the desktop lays them out again in
     * their stored order.
     */
    public static void setDefaultPositions(String parent, String order) {
        ContentValues values = new ContentValues();
        values.put("xP", 0);
        values.put("yP", 0);
        values.put("xL", 0);
        values.put("yL", 0);
        LauncherDatabase.get().update(FolderUtils.TABLE, values, "parentFolder = ?", new String[]{parent});
    }

    /**
     * The promoted app has one icon under parent: a new one replaces the stored one in place.
     */
    public static void addUpdateAdItem(DesktopItem item, String parent) {
        List<FolderUtils> adsItem = FolderUtils.getAdsItem(parent);
        if (adsItem.size() > 0) {
            updateDBItem(adsItem.get(0), item);
        } else {
            ArrayList<DesktopItem> items = new ArrayList<>();
            items.add(item);
            addItems(items, parent);
        }
    }

    /**
     * A widget has one row: saving it again moves it to its new position.
     */
    public static void saveWidgets(ArrayList<DesktopItem> widgets) {
        for (DesktopItem widget : widgets) {
            LauncherDatabase.get().delete(FolderUtils.TABLE, "parentFolder = ? AND widgetId = ?",
                    new String[]{widget.parentFolder, String.valueOf(widget.widgetId)});
            addToFolder(widget.parentFolder, widget);
        }
    }

    /**
     * The drawable resId of the package pkg, or null when the package or drawable is missing.
     */
    public static Drawable getDrawableFromPkg(Context context, String pkg, int resId) {
        try {
            return context.getPackageManager().getResourcesForApplication(pkg).getDrawable(resId, null);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the drawable into a bitmap, at the launcher's icon size when toIconSize is true and at
     * its own size otherwise.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean toIconSize) {
        if (drawable == null) {
            return null;
        }
        int size = -1;
        if (toIconSize || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            size = am.getLauncherLargeIconSize();
        }
        return LauncherUtils.drawableToBmp(context, drawable, size);
    }

    public static int convertDpToPixel(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static void copy(DesktopItem item, FolderUtils row) {
        row.label = item.label;
        row.type = item.type;
        row.pkg = item.pkg;
        row.infoName = item.infoName;
        row.isHidden = item.isHidden;
        row.noti_count = item.noti_count;
        row.notiColor = item.notiColor;
        row.useTheme = item.useTheme;
        row.useMask = item.useMask;
        row.themePackage = item.themePackage;
        row.themeResIdName = item.themeResIdName;
        row.resIdName = item.resIdName;
        row.url = item.url;
        row.time = item.time;
        row.widgetId = item.widgetId;
        row.folderIconIndex = item.folderIconIndex;
        row.isSystemWidget = item.isSystemWidget;
    }

    private static ContentValues themeValues(String themePkg, String icon) {
        ContentValues values = new ContentValues();
        values.put("useTheme", true);
        values.put("useMask", false);
        values.put("themePackage", themePkg);
        values.put("themeResIdName", icon);
        return values;
    }
}
